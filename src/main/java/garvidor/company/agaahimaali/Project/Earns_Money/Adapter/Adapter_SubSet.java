/*
 * Shows a list of subset members, one Ser_Subset.Obj_Subset per row. Each row has a round avatar,
 * the full name, the buy-month value and a percentage shown both as text and as progress. setData
 * must provide the list before the RecyclerView asks for the item count. On each bind, the avatar
 * view is resized from Global.getSizeScreen before the image loads into it through Glide.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Subset;
import garvidor.company.agaahimaali.R;

public class Adapter_SubSet extends RecyclerView.Adapter<Adapter_SubSet.ItemViewHolder> {
    private Context continst;
    private ClsSharedPreference sharedPreference;
    /**
     * Null until setData is called; getItemCount reads it directly.
     */
    private List<Ser_Subset.Obj_Subset> listinfo;

    public Adapter_SubSet(Context continst) {
        this.continst = continst;
        this.sharedPreference = new ClsSharedPreference(continst);
    }


    public List<Ser_Subset.Obj_Subset> getData() {
        return listinfo;
    }

    public void setData(List<Ser_Subset.Obj_Subset> listinfo) {
        this.listinfo = listinfo;
    }

    @Override
    public Adapter_SubSet.ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v = LayoutInflater.from(continst).inflate(R.layout.item_subset, parent, false);

        return new Adapter_SubSet.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Adapter_SubSet.ItemViewHolder hlder, final int position) {

        // The avatar size is set on each bind, because the layout's own size is replaced by a
        // value derived from the screen.
        ViewGroup.LayoutParams params = hlder.iv_user.getLayoutParams();

        // Integer division by 7 gives a square: if getSizeScreen returns 1080, width and height
        // both become 154 pixels.
        params.width = Global.getSizeScreen(continst) / 7;
        params.height = Global.getSizeScreen(continst) / 7;

        // The params must be set back on the view for the new size to take effect.
        hlder.iv_user.setLayoutParams(params);


        // Name and family are joined with one space; a null part would show as the text "null".
        hlder.tv_name.setText(listinfo.get(position).getName() + " " + listinfo.get(position).getFamily());
        hlder.tv_level_buy.setText(listinfo.get(position).getBuyMonth());
        // The percent sign is placed before the number, so a value of 40 shows as "%40".
        hlder.tv_present.setText("%" + listinfo.get(position).getPercent());
        // The same percent drives the bar, so the text and the bar always show one value.
        hlder.progressbar.setProgress(listinfo.get(position).getPercent());

        // The image path is appended to Global.BASE_URL_FILE. The circle crop makes the avatar
        // round, the placeholder shows while loading, and dontAnimate skips the fade-in.
        Glide.with(continst).load(Global.BASE_URL_FILE + listinfo.get(position).getImage()).transform(new CircleCrop())
                .dontAnimate()
                .placeholder(R.drawable.ic_placeholder_user)
                .into(hlder.iv_user);


    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_present, tv_name, tv_level_buy;
        ImageView iv_user;
        ProgressBar progressbar;
        LinearLayout ll_main;

        public ItemViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);

        }

        private void _bindViews(View itemView) {
            ll_main = itemView.findViewById(R.id.ll_main);
            iv_user = itemView.findViewById(R.id.iv_user);

            tv_present = itemView.findViewById(R.id.tv_present);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_level_buy = itemView.findViewById(R.id.tv_level_buy);
            progressbar = itemView.findViewById(R.id.progressbar);
        }


    }
}
