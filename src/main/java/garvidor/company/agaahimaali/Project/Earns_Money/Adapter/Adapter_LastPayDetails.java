/*
 * Shows a numbered list of past payment requests, one row per Ser_Last_Pay.obj_detail, with the
 * requested amount, the date and a status icon chosen from the item's status code. The list is not
 * passed to the constructor: setData must supply it before the RecyclerView asks for a count or
 * binds a row. onCreateViewHolder inflates item_last_pay_details, and the ViewHolder looks up its
 * views once. onBindViewHolder then fills them for each position. For a paid row that has a file,
 * tapping the factor link opens Act_ShowPic_adpter with that file as the only image.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Project.Act_ShowPic_adpter;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Last_Pay;
import garvidor.company.agaahimaali.R;

public class Adapter_LastPayDetails extends RecyclerView.Adapter<Adapter_LastPayDetails.ViewHolder> {

    private Context context;
    /**
     * Stays null until setData is called; getItemCount and onBindViewHolder both read it without a
     * null check.
     */
    private List<Ser_Last_Pay.obj_detail> listinfo;
    private Number_Formater_Aln number_aln;

    public Adapter_LastPayDetails(Context context) {
        this.context = context;
        this.number_aln = new Number_Formater_Aln();
    }

    @Override
    public Adapter_LastPayDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_last_pay_details, parent, false);
        return new Adapter_LastPayDetails.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Row numbers start at one: position 0 shows "1", position 4 shows "5".
        holder.tv_row_item.setText((position + 1) + "");

        // Status 1 shows the paid amount with the ok icon, 0 shows the pending icon, and any other
        // value shows the ignore icon. Only a paid row with a file shows the factor link.
        if (listinfo.get(position).getStatus() == 1) {
            // Only paid rows show an amount here, using the paid price rather than the requested
            // price.
            holder.tv_get.setText(Number_Formater_Aln.GetMoneyFormat(listinfo.get(position).getPayedPrice()) + " تومان");
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ok_request, 0);

            // The factor link is shown only when the server sent a file for this paid row.
            if (listinfo.get(position).getFile() == null) {
                holder.ll_show_factor.setVisibility(View.GONE);
            } else {
                holder.ll_show_factor.setVisibility(View.VISIBLE);
            }
        } else if (listinfo.get(position).getStatus() == 0) {
            // Pending and other non-paid rows show a fixed placeholder string instead of an
            // amount.
            holder.tv_get.setText("\u0640\u0640");
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_request, 0);
            holder.ll_show_factor.setVisibility(View.GONE);
        } else {
            holder.tv_get.setText("\u0640\u0640");
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ignore_request, 0);
            holder.ll_show_factor.setVisibility(View.GONE);
        }
        // The date and requested amount are filled for every status, after the status branch.
        holder.tv_created_date.setText(listinfo.get(position).getPayedDate());
        holder.tv_price_request.setText(Number_Formater_Aln.GetMoneyFormat(listinfo.get(position).getRequestPrice()) + " تومان");

        // The listener is set on every bind, so a recycled row's previous listener is replaced
        // rather than kept.
        holder.tv_show_factor.setOnClickListener(view -> {
            // The image viewer takes a list of URLs, so the single file is wrapped in a
            // one-element list; img_count 1 and img_position 0 tell the viewer to start on that
            // only image.
            final ArrayList<String> images = new ArrayList<>();
            images.add(listinfo.get(position).getFile());
            Intent i = new Intent(context, Act_ShowPic_adpter.class);
            i.putExtra("img_count", 1);
            i.putExtra("img_position", 0);
            i.putStringArrayListExtra("img_url", images);
            context.startActivity(i);
        });

    }

    public List<Ser_Last_Pay.obj_detail> getData() {
        return listinfo;
    }

    /**
     * Only swaps the list reference; rows are redrawn only after the caller notifies the adapter.
     */
    public void setData(List<Ser_Last_Pay.obj_detail> listinfo) {
        this.listinfo = listinfo;
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_row_item;
        TextView tv_get;
        TextView tv_price_request;
        TextView tv_created_date;

        LinearLayout ll_show_factor;
        TextView tv_status;
        TextView tv_show_factor;

        public ViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);

        }

        /**
         * Every id must exist in item_last_pay_details, because the bind code uses each field
         * without a null check.
         */
        private void _bindViews(View itemView) {
            tv_status = itemView.findViewById(R.id.tv_status);

            ll_show_factor = itemView.findViewById(R.id.ll_show_factor);
            tv_show_factor = itemView.findViewById(R.id.tv_show_factor);

            tv_price_request = itemView.findViewById(R.id.tv_price_request);
            tv_created_date = itemView.findViewById(R.id.tv_created_date);
            tv_row_item = itemView.findViewById(R.id.tv_row_item);
            tv_get = itemView.findViewById(R.id.tv_get);


        }

    }
}
