/*
 * Shows a numbered list of requestable payment details, one Ser_Pay_Detail.obj_detail per row.
 * Each row shows the buyer and product, the product price, this user's share and the payment time.
 * The item type is the same one Adapter_UnRequestPayDetails uses, but the rows are inflated from
 * item_requestable and have no click handling. setData must supply the list before the
 * RecyclerView asks for the item count.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Pay_Detail;
import garvidor.company.agaahimaali.R;

public class Adapter_requestpay_detail extends RecyclerView.Adapter<Adapter_requestpay_detail.ViewHolder> {

    private Context context;
    /**
     * Null until setData is called; getItemCount and onBindViewHolder read it without a check.
     */
    private List<Ser_Pay_Detail.obj_detail> listinfo;
    private Number_Formater_Aln number_aln;

    public Adapter_requestpay_detail(Context context) {
        this.context = context;
        this.number_aln = new Number_Formater_Aln();
    }

    @Override
    public Adapter_requestpay_detail.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_requestable, parent, false);
        return new Adapter_requestpay_detail.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The name and product are split over two lines, with the product in parentheses.
        holder.tv_title_item.setText(listinfo.get(position).getNameUser() + "\n (" + listinfo.get(position).getNameProduct() + ") ");
        // Both prices are turned into strings before GetMoneyFormat, and the currency suffix is
        // added after each.
        holder.tv_price_item.setText(Number_Formater_Aln.GetMoneyFormat(String.valueOf(listinfo.get(position).getPriceProduct())) + " تومان");
        holder.tv_myprice_item.setText(Number_Formater_Aln.GetMoneyFormat(String.valueOf(listinfo.get(position).getMyPrice())) + " تومان");
        holder.tv_time_item.setText(listinfo.get(position).getTimePayment());
        // One-based numbering: the first row, at position 0, shows "1".
        holder.tv_row_item.setText((position + 1) + "");

    }

    public List<Ser_Pay_Detail.obj_detail> getData() {
        return listinfo;
    }

    /**
     * Only replaces the reference; the rows change once the caller notifies the adapter.
     */
    public void setData(List<Ser_Pay_Detail.obj_detail> listinfo) {
        this.listinfo = listinfo;
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_price_item;
        TextView tv_myprice_item;
        TextView tv_time_item;
        TextView tv_title_item;
        TextView tv_row_item;


        public ViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            tv_price_item = itemView.findViewById(R.id.tv_price_item);
            tv_myprice_item = itemView.findViewById(R.id.tv_myprice_item);
            tv_time_item = itemView.findViewById(R.id.tv_time_item);
            tv_title_item = itemView.findViewById(R.id.tv_title_item);
            tv_row_item = itemView.findViewById(R.id.tv_row_item);

        }

    }
}
