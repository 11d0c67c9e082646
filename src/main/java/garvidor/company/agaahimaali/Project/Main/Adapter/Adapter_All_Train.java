/*
 * RecyclerView adapter for training items: each row shows a title and an image loaded from
 * BASE_URL_FILE plus the item's path, with rounded corners. Tapping a row opens Act_Train_Single
 * with that item's uuid. The image height is always a fifth of the screen size. When type is
 * "main", each card's width is also fixed to two fifths of it. setData must be called before the
 * list is first measured, since getItemCount reads the list directly.
 */
package garvidor.company.agaahimaali.Project.Main.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle.Act_Train_Single;
import garvidor.company.agaahimaali.R;

public class Adapter_All_Train extends RecyclerView.Adapter<Adapter_All_Train.ViewHolder> {

    private Context continst;
    private List<Obj_Data> listinfo;
    private ClsSharedPreference sharedPreference;
    private DbAdapter dbAdapter;
    /**
     * Not read anywhere in this adapter, nor are the other fields between here and type; only
     * continst, listinfo, sharedPreference and type feed its behaviour.
     */
    private String price;
    private Number_Formater_Aln number_formater_aln;
    boolean percent_Active;
    String type;

    /**
     * type is compared with "main" on every bind, so a null type throws NullPointerException in
     * onBindViewHolder.
     */
    public Adapter_All_Train(Context continst, String type) {
        this.continst = continst;
        this.type = type;
        sharedPreference = new ClsSharedPreference(continst);
    }

    public List<Obj_Data> getData() {
        return listinfo;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the new list to be
     * displayed.
     */
    public void setData(List<Obj_Data> infoList) {
        this.listinfo = infoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_all_train, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new formatter is created on every bind, although this method never uses it.
        number_formater_aln = new Number_Formater_Aln();

        ViewGroup.LayoutParams layoutParams = holder.iv_train.getLayoutParams();
        // Integer division is applied before the multiplication; if getSizeScreen returns 1080,
        // the height is 216 and, in "main" mode, the width is (1080/5)*2 = 432.
        layoutParams.height=Global.getSizeScreen(continst)/5;
        holder.iv_train.setLayoutParams(layoutParams);

        if (type.equals("main")){
            ViewGroup.LayoutParams layoutParams1 = holder.cl_Item.getLayoutParams();
            layoutParams1.width=(Global.getSizeScreen(continst)/5)*2;
            holder.cl_Item.setLayoutParams(layoutParams1);
        }

        holder.tv_title.setText(listinfo.get(position).getTitle());

        // DiskCacheStrategy.ALL keeps both the original download and the rounded result on disk,
        // and the placeholder shows until loading finishes.
        Glide
                .with(continst)
                .load(Global.BASE_URL_FILE+listinfo.get(position).getImagePath())
                .placeholder(R.drawable.ic_placholder_large)
                .transform(new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.iv_train);

        // The listener captures the position from this bind, so it opens the item that was at that
        // index when the row was last bound.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(continst, Act_Train_Single.class);
                intent.putExtra("product_uuid",listinfo.get(position).getUuid());
                continst.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setData has not been called with a non-null list.
        return listinfo.size();
    }

    /**
     * Inner rather than static, so every holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_train;
        TextView  tv_title;
        ConstraintLayout cl_Item;
        LinearLayout ll_click;
        public ViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View view) {
            iv_train = (ImageView) view.findViewById(R.id.iv_image);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            cl_Item = view.findViewById(R.id.cl_Item);
            ll_click=view.findViewById(R.id.ll_click);
        }
    }
}
