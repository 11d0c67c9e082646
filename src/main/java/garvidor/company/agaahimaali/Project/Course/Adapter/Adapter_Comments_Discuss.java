package garvidor.company.agaahimaali.Project.Course.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Message;

public class Adapter_Comments_Discuss extends RecyclerView.Adapter<Adapter_Comments_Discuss.ItemViewHolder> {
    private List<Obj_Message> listinfo;
    private Context continst;

    public Adapter_Comments_Discuss(Context continst) {
        this.continst = continst;
    }

    public void setData(List<Obj_Message> items) {
        this.listinfo = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new View(continst));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View v) {
            super(v);
        }
    }
}
