/*
 * Shows a numbered list of earnings entries (Obj_Detail), one row per item. Each row shows the
 * buyer and product, the product price, this user's share and the payment time. The list is given
 * to the constructor, so the adapter can be attached right away; setData can later replace it. The
 * ViewHolder looks up its views once, and onBindViewHolder fills them by position.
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
import garvidor.company.agaahimaali.Project.Earns_Money.model.Obj_Detail;
import garvidor.company.agaahimaali.R;

public class Adapter_MyEarns extends RecyclerView.Adapter<Adapter_MyEarns.ViewHolder> {

    private Context context;
    private List<Obj_Detail> listinfo;
    private Number_Formater_Aln number_aln;

    /**
     * The list reference is stored as given, so later changes to it show only after the adapter is
     * notified.
     */
    public Adapter_MyEarns(Context context, List<Obj_Detail> listinfo) {
        this.context = context;
        this.listinfo = listinfo;
        this.number_aln = new Number_Formater_Aln();
    }

    public List<Obj_Detail> getData() {
        return listinfo;
    }

    /**
     * Replaces the reference only; the caller must notify the adapter for rows to refresh.
     */
    public void setData(List<Obj_Detail> listinfo) {
        this.listinfo = listinfo;
    }

    @Override
    public Adapter_MyEarns.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_detail_earns_payment, parent, false);
        return new Adapter_MyEarns.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Title has two lines: the user name, then the product name in parentheses on the next
        // line.
        holder.tv_title_item.setText(listinfo.get(position).getNameUser() + "\n (" + listinfo.get(position).getNameProduct() + ") ");
        // The numeric price is turned into a string before GetMoneyFormat, then the currency
        // suffix is appended.
        holder.tv_price_item.setText(Number_Formater_Aln.GetMoneyFormat(String.valueOf(listinfo.get(position).getPriceProduct())) + " تومان");
        holder.tv_myprice_item.setText(Number_Formater_Aln.GetMoneyFormat(String.valueOf(listinfo.get(position).getMyPrice())) + " تومان");
        holder.tv_time_item.setText(listinfo.get(position).getTimePayment());
        // One-based row number, for example position 2 shows "3".
        holder.tv_row_item.setText((position + 1) + "");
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
