/*
 * Shows payment details that can be requested, one Ser_Pay_Detail.obj_detail per card, with a
 * round avatar, the user and product, and this user's share. setData must supply the list before
 * the RecyclerView counts or binds rows. Tapping a card opens Dialog_RequestPayDetail through the
 * activity's framework fragment manager, passing the item's id in the arguments under "id". The
 * adapter holds an Activity rather than a plain Context, because it must check the activity's
 * lifecycle and needs its fragment manager.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Request_Pay.Dialog_RequestPayDetail;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Pay_Detail;
import garvidor.company.agaahimaali.R;

public class Adapter_UnRequestPayDetails extends RecyclerView.Adapter<Adapter_UnRequestPayDetails.ViewHolder> {

    private Activity activity;
    /**
     * Null until setData is called; every bind and the item count read it directly.
     */
    private List<Ser_Pay_Detail.obj_detail> listinfo;
    private Number_Formater_Aln number_aln;

    public Adapter_UnRequestPayDetails(Activity activity) {
        this.activity = activity;
        this.number_aln = new Number_Formater_Aln();
    }

    @Override
    public Adapter_UnRequestPayDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_request_pay_details, parent, false);
        return new Adapter_UnRequestPayDetails.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Title is the user name, then the product name in parentheses on a second line.
        holder.tv_title_item.setText(listinfo.get(position).getNameUser() + "\n (" + listinfo.get(position).getNameProduct() + ") ");
        // The share is turned into a string before formatting, then the currency suffix is
        // appended.
        holder.tv_myprice_item.setText(Number_Formater_Aln.GetMoneyFormat(String.valueOf(listinfo.get(position).getMyPrice())) + " تومان");

        // The avatar is cached on disk in both original and transformed form. It is cropped into a
        // circle and then center-cropped, with a user placeholder until loading ends.
        Glide.with(activity).load(Global.BASE_URL_FILE + listinfo.get(position).getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_placeholder_user)
                .transform(new CircleCrop(), new CenterCrop()).dontAnimate()
                .into(holder.userImage);

        // The listener is replaced on each bind, so a recycled card opens the dialog for the row
        // it was last bound to.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A dialog is shown only while the activity is alive, since committing a fragment
                // to a finishing or destroyed activity can fail.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    Dialog_RequestPayDetail dialog = new Dialog_RequestPayDetail();
                    Bundle bundle = new Bundle();
                    // The dialog receives only the item id under the key "id" and must look up
                    // everything else from it.
                    bundle.putInt("id", listinfo.get(position).getId());
                    dialog.setArguments(bundle);
                    dialog.setCancelable(true);
                    // getFragmentManager is the framework manager, so the dialog class must be a
                    // framework DialogFragment; toString gives each instance its own tag.
                    dialog.show(activity.getFragmentManager(), dialog.toString());
                }
            }
        });

    }

    public List<Ser_Pay_Detail.obj_detail> getData() {
        return listinfo;
    }

    public void setData(List<Ser_Pay_Detail.obj_detail> listinfo) {
        this.listinfo = listinfo;
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_myprice_item;
        TextView tv_title_item;
        ImageView userImage;
        CardView parent;


        public ViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);

        }

        private void _bindViews(View itemView) {
            tv_myprice_item = itemView.findViewById(R.id.tv_myprice_item);
            userImage = itemView.findViewById(R.id.iv_user_item_request_pay_detail);
            tv_title_item = itemView.findViewById(R.id.tv_title_item);
            parent = itemView.findViewById(R.id.cv_parent_request_pay_detail);
        }
    }
}
