/*
 * Fills the wallet history table, one row per transaction, with the date, formatted price, a
 * 1-based row number and a type label whose colour marks credit or debit. setData keeps the
 * caller's list reference, so rows the activity later appends to that list show up after it calls
 * notifyDataSetChanged. The list starts empty, so the adapter reports zero rows before any data
 * arrives.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Obj_History_Wallet;
import garvidor.company.agaahimaali.R;

@SuppressWarnings("ALL")
public class Adapter_History_Wallet extends RecyclerView.Adapter<Adapter_History_Wallet.ItemViewHolder> {


    private List<Obj_History_Wallet> listinfo;
    private Context continst;
    private Number_Formater_Aln number_formater_aln;

    public Adapter_History_Wallet(Context ctx) {
        this.continst = ctx;
        listinfo = new ArrayList<>();
        number_formater_aln = new Number_Formater_Aln();
    }

    public List<Obj_History_Wallet> getData() {
        return listinfo;
    }

    /**
     * No notify here; the caller attaches the adapter or calls notifyDataSetChanged itself.
     */
    public void setData(List<Obj_History_Wallet> data) {
        this.listinfo = data;

    }



    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(continst).inflate(R.layout.item_table_history_wallet, parent, false);
        return new ItemViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.tv_date.setText(listinfo.get(position).getDate());
        holder.tv_price_table.setText(Number_Formater_Aln.GetMoneyFormat(listinfo.get(position).getPrice()));
        // Numbering is position plus one, so the first row shows 1 and the count continues across
        // loaded pages.
        holder.tv_row_table.setText((position+1)+"");
        // Types 0 and 1 are shown green, and 2, 3 and 5 red. Any other type shows no label and the
        // price in the date's colour.
        switch (listinfo.get(position).getType()){
            case 0:
                holder.tv_type_payment.setText(" دعوت کاربر ");
                holder.tv_price_table.setTextColor(continst.getResources().getColor(R.color.green_00c617));

                break;
            case 1:
                holder.tv_type_payment.setText(" شارژ کیف پول ");
                holder.tv_price_table.setTextColor(continst.getResources().getColor(R.color.green_00c617));

                break;
            case 2:
                holder.tv_type_payment.setText(" خرید با کیف پول ");
                holder.tv_price_table.setTextColor(continst.getResources().getColor(R.color.red_d84126));

                break;
            case 3:
                holder.tv_type_payment.setText(" خرید با کد معرف شما ");
                holder.tv_price_table.setTextColor(continst.getResources().getColor(R.color.red_d84126));

                break;
            case 5:
                holder.tv_type_payment.setText(" خرید پرسش و پاسخ ");
                holder.tv_price_table.setTextColor(continst.getResources().getColor(R.color.red_d84126));

                break;
            default:
                holder.tv_type_payment.setText("");
                // Resetting the colour matters because recycled row views would otherwise keep the
                // green or red set for an earlier transaction.
                holder.tv_price_table.setTextColor(holder.tv_date.getTextColors());
                break;
        }
    }
    @Override
    public int getItemCount() {
        return listinfo.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_payment, tv_price_table,tv_date,tv_row_table;

        public ItemViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);


        }

        private void _bindViews(View view ) {
            // The price field is bound from R.id.tv_price, while the row number, type and date use
            // ids matching their field names.
            tv_row_table = (TextView) view.findViewById(R.id.tv_row_table);
            tv_type_payment = (TextView) view.findViewById(R.id.tv_type_payment);
            tv_price_table = (TextView) view.findViewById(R.id.tv_price);
            tv_date = (TextView) view.findViewById(R.id.tv_date);


        }
    }


}
