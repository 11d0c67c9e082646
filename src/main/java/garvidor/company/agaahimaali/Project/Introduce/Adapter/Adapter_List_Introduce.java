/*
 * Renders Obj_Introduce entries into rows inflated from item_introduce. setData keeps the caller's
 * list by reference, so the caller's clear or addAll takes effect after a notify. A row whose name
 * or phone is empty shows the rl_ban overlay instead of setting its texts.
 */
package garvidor.company.agaahimaali.Project.Introduce.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.Project.Introduce.Model.Obj_Introduce;
import garvidor.company.agaahimaali.R;

public class Adapter_List_Introduce extends RecyclerView.Adapter<Adapter_List_Introduce.ItemViewHolder> {
    /**
     * setData must be called before the adapter is attached to a RecyclerView, because
     * getItemCount and onBindViewHolder read this list directly.
     */
    private List<Obj_Introduce> listinfo;
    private Context continst;

    public List<Obj_Introduce> getData() {
        return listinfo;
    }

    public void setData(List<Obj_Introduce> listinfo) {
        this.listinfo = listinfo;
    }


    public Adapter_List_Introduce(Context continst) {
        this.continst = continst;
    }


    @NonNull
    @Override
    public Adapter_List_Introduce.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(continst).inflate(R.layout.item_introduce, viewGroup, false);
        return new Adapter_List_Introduce.ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_List_Introduce.ItemViewHolder holder, final int position) {
        // An empty name or an empty phone selects the overlay branch; only when both are non-empty
        // are the texts written. rl_ban visibility is set in both branches because holders are
        // recycled between rows.
        if (listinfo.get(position).getName().equals("") || listinfo.get(position).getTel().equals("")) {
            holder.rl_ban.setVisibility(View.VISIBLE);
        } else {
            holder.tv_nameuser.setText(listinfo.get(position).getName());
            holder.tv_phoneuser.setText(listinfo.get(position).getTel());
            holder.rl_ban.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding only sets their text and
     * visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_phoneuser, tv_nameuser;
        RelativeLayout rl_ban;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            tv_phoneuser = itemView.findViewById(R.id.tv_phoneuser);
            tv_nameuser = itemView.findViewById(R.id.tv_nameuser);
            rl_ban = itemView.findViewById(R.id.rl_ban);
        }
    }
}
