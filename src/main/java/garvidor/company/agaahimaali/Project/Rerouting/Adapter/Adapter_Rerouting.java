/*
 * Shows each ListData row in a RecyclerView as a title, a value and a signed percent change. The
 * list given to setData is read directly on every bind and count, so it has to be set before the
 * adapter is attached, and clear empties that same list in place. Each row's percent is green when
 * it is zero or above and red when it is below zero, and it is hidden when it can't be parsed as a
 * number.
 */
package garvidor.company.agaahimaali.Project.Rerouting.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.Project.Rerouting.Model.Ser_Rerouting;
import garvidor.company.agaahimaali.R;

public class Adapter_Rerouting extends RecyclerView.Adapter<Adapter_Rerouting.ItemViewHolder> {

    /**
     * Used only to resolve the green and red colors for the percent text.
     */
    private Context continst;
    private List<Ser_Rerouting.ListData> listinfo;

    public Adapter_Rerouting(Context context) {
        continst = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and does not notify, so the caller
     * refreshes the view.
     */
    public void setData(List<Ser_Rerouting.ListData> listinfo) {
        this.listinfo = listinfo;
    }

    public List<Ser_Rerouting.ListData> getData() {
        return listinfo;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rerouting, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Empties the list passed to setData in place and does not notify observers.
     */
    public void clear() {
        listinfo.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int position) {
        // A TextView only runs marquee scrolling while selected, so this lets a long title scroll
        // if the layout enables it.
        itemViewHolder.tvName.setSelected(true);

        itemViewHolder.tvName.setText(listinfo.get(position).title);
        itemViewHolder.tvPrice.setText(listinfo.get(position).value);
        try {
            // Holders are recycled, and an earlier bind may have hidden this view, so it is made
            // visible again before each attempt.
            itemViewHolder.tvPercent.setVisibility(View.VISIBLE);
            itemViewHolder.tvPercent.setText(listinfo.get(position).percent_difference + " %");
            // For example, "0" and "2.5" show green and "-1.5" shows red.
            if (Float.parseFloat(listinfo.get(position).percent_difference) >= 0) {
                itemViewHolder.tvPercent.setTextColor(continst.getResources().getColor(R.color.green_009e4e));
            } else {
                itemViewHolder.tvPercent.setTextColor(continst.getResources().getColor(R.color.red_c0392b));
            }
        } catch (Exception e) {
            // Reached when percent_difference is null (NullPointerException) or not numeric
            // (NumberFormatException). The text was already set, so hiding the view is what keeps
            // it off screen.
            itemViewHolder.tvPercent.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvPercent;


        public ItemViewHolder(View view) {
            super(view);
            // If any lookup throws, the exception is only printed and the remaining fields stay
            // null.
            try {
                _bindViews(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void _bindViews(View view) {
            tvName = view.findViewById(R.id.tvName);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvPercent = view.findViewById(R.id.tvPercent);

        }
    }
}
