/*
 * Shows banks as a row of logo cards, one of which is highlighted as selected, and reports the
 * selected bank's uuid to the host activity. The Context passed in must be that host: when type is
 * "wallet" it is cast to Act_WalletCharge, otherwise to ActivityPayment_codeoff. setData must be
 * called before the adapter is attached, since getItemCount reads the list it stores.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff.ActivityPayment_codeoff;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge.Act_WalletCharge;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Obj_Bank;
import garvidor.company.agaahimaali.R;

@SuppressWarnings("ALL")
public class Adapter_Bank extends RecyclerView.Adapter<Adapter_Bank.ItemViewHolder> {

    private List<Obj_Bank> listinfo;
    private ClsSharedPreference sharedPreferences;
    private Context continst;

    public Adapter_Bank(Context ctx) {
        this.continst = ctx;
        sharedPreferences = new ClsSharedPreference(continst);

    }

    public List<Obj_Bank> getData() {
        return listinfo;
    }
    /**
     * Keeps the caller's list reference rather than a copy, and stores type, which decides which
     * activity receives select_link.
     */
    public void setData(List<Obj_Bank> data,String type) {
        this.listinfo = data;
        this.type = type;

    }

    String type;



    public void clear() {
        listinfo.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(continst).inflate(R.layout.item_bank, parent, false);
        return new ItemViewHolder(v);
    }
    /**
     * Index of the highlighted row. It starts at 0, so the first bank is highlighted and reported
     * as soon as it is bound, giving a default selection.
     */
    int row_index;


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        setSize(holder);
        holder.tv_title.setText(listinfo.get(position).getTitle());
        // Logo path is appended to Global.BASE_URL_FILE, cached on disk, cropped with 15px rounded
        // corners, and shows a placeholder until loaded.
        Glide.with(continst).load(Global.BASE_URL_FILE+listinfo.get(position).getImage())
               .diskCacheStrategy(DiskCacheStrategy.ALL)
               .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .placeholder(R.drawable.ic_placholder)
               .dontAnimate()
               .into(holder.iv_bank);

        holder.rl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click and reports the uuid. notifyDataSetChanged then rebinds every
                // row so the previous highlight is cleared.
                row_index = position;
                if (type.equals("wallet")){
                    ((Act_WalletCharge)continst).select_link(listinfo.get(position).getUuid());
                }else {
                    ((ActivityPayment_codeoff)continst).select_link(listinfo.get(position).getUuid());
                }
                notifyDataSetChanged();
            }
        });
        // Reporting again on bind keeps the host's stored uuid matching the highlighted row after
        // a list refresh.
        if (row_index == position) {
            if (type.equals("wallet")){
                ((Act_WalletCharge)continst).select_link(listinfo.get(position).getUuid());
            }else {
                ((ActivityPayment_codeoff)continst).select_link(listinfo.get(position).getUuid());

            }
            holder.root.setBackground(continst.getResources().getDrawable(R.drawable.border_red_radius));
        } else {
            holder.root.setBackground(continst.getResources().getDrawable(R.drawable.border_shadow_radius));
        }

    }
    @Override
    public int getItemCount() {
        return listinfo.size();
    }


    public static  class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bank;
        RelativeLayout rl_click ,root;
        TextView tv_title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);


        }

        private void _bindViews(View view ) {
            iv_bank=view.findViewById(R.id.iv_bank);
            rl_click=view.findViewById(R.id.rlClick);
            root=view.findViewById(R.id.root);
            tv_title=view.findViewById(R.id.tv_title);


        }
    }
    /**
     * Sizes both logo height and card width to a sixth of Global.getSizeScreen. For example, 1080
     * gives 180.
     */
    public void setSize(ItemViewHolder holder){
        ViewGroup.LayoutParams params = holder.iv_bank.getLayoutParams();
        params.height= (Global.getSizeScreen(continst)/6);
        holder.iv_bank.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = holder.root.getLayoutParams();
        params2.width=(Global.getSizeScreen(continst)/6);
        holder.root.setLayoutParams(params2);



    }
}
