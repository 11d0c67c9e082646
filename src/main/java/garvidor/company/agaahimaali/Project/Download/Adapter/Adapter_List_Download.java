/*
 * Binds a list of Obj_File download entries to cards showing the name, the getName_train text, a
 * human-readable size and a status label whose text and color depend on the entry's status code 0
 * to 3. Tapping a card while online opens Dialog_Clickdl for a result through the hosting
 * Activity, passing the status and file id, plus the name for statuses 0 and 1. The list comes
 * from setData and must be set before the RecyclerView asks for items, because getItemCount and
 * binding read it directly.
 */
package garvidor.company.agaahimaali.Project.Download.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Download.Dialog.Dialog_Clickdl;
import garvidor.company.agaahimaali.R;

public class Adapter_List_Download extends RecyclerView.Adapter<Adapter_List_Download.ItemViewHolder> {
    private Context continst;
    private List<Obj_File> listinfo;
    /**
     * Pixel padding read once from R.dimen.padding_bit and applied to every row's type icon.
     */
    private int padding_bit;
    /**
     * The context must be an Activity, because click handling casts it in order to start
     * Dialog_Clickdl for a result.
     */
    public Adapter_List_Download(Context continst) {
        this.continst = continst;
        padding_bit= continst.getResources().getDimensionPixelSize(R.dimen.padding_bit);
    }
    /**
     * Keeps a reference to the caller's list rather than a copy and notifies nothing, so the
     * caller must trigger a notify call afterwards.
     */
    public void setData(List<Obj_File> listinfo){
        this.listinfo=listinfo;

    }
    public List<Obj_File> getData(){
        return listinfo;

    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_list_download, parent, false);
        return new ItemViewHolder(view);
    }
    /**
     * Empties that same shared list, so the caller's list is cleared too; no change is notified.
     */
    public void clear(){
        listinfo.clear();

    }
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {

            // Status picks both label and background: 0 orange, 1 gray, 2 primary, 3 blue; any
            // other value leaves whatever label and background the recycled holder showed last.
            switch (listinfo.get(position).getStatus()) {
            case 0:
                holder.statusDl.setText(continst.getResources().getString(R.string.safe_download_sample));
                holder.status_ll.setBackgroundDrawable(continst.getResources().getDrawable(R.drawable.btn_orange_low_radius));
                break;
            case 1:
                holder.statusDl.setText(continst.getResources().getString(R.string.stop_do_downlaod_sample));
                holder.status_ll.setBackgroundDrawable(continst.getResources().getDrawable(R.drawable.btn_gray_low_radius));
                break;
            case 2:
                holder.statusDl.setText(continst.getResources().getString(R.string.download_done_sample));
                holder.status_ll.setBackgroundDrawable(continst.getResources().getDrawable(R.drawable.btn_primary_low_radius));
                break;
            case 3:
                holder.statusDl.setText(continst.getResources().getString(R.string.keep_download_sample));
                holder.status_ll.setBackgroundDrawable(continst.getResources().getDrawable(R.drawable.btn_blue_low_radius));
                break;
        }

        // Set on every bind because holders are reused between rows.
        holder.imgtype.setPadding(padding_bit,padding_bit,padding_bit,padding_bit);

            holder.nameDl.setText(listinfo.get(position).getName());
            holder.descDl.setText(listinfo.get(position).getName_train());
            // The size string is parsed as a byte count and formatted with false as the second
            // argument; a null or non-numeric size throws NumberFormatException during binding.
            holder.sizeDl.setText(Global.humanReadableByteCount(Long.parseLong(listinfo.get(position).getSize()),false));
            // The listener captures the bind-time position and reads the entry again at click
            // time.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Global.NetworkConnection()) {
                        // Statuses 0 and 1 open the dialog with status, id and name; status 3
                        // sends status and id only; status 2 or any other value does nothing on
                        // tap.
                        if (listinfo.get(position).getStatus()==0||listinfo.get(position).getStatus()==1) {
                            Activity parent = (Activity) continst;
                            Intent intent = new Intent(continst, Dialog_Clickdl.class);
                            intent.putExtra("statu_dl", listinfo.get(position).getStatus());
                            intent.putExtra("id_file", listinfo.get(position).getId());
                            intent.putExtra("name_file", listinfo.get(position).getName());
                            // Request code 1 is the code the hosting Activity receives with this
                            // dialog's result.
                            parent.startActivityForResult(intent, 1);
                        }
                        else if (listinfo.get(position).getStatus()==3){
                            Activity parent = (Activity) continst;
                            Intent intent = new Intent(continst, Dialog_Clickdl.class);
                            intent.putExtra("statu_dl", listinfo.get(position).getStatus());
                            intent.putExtra("id_file", listinfo.get(position).getId());
                            parent.startActivityForResult(intent, 1);
                        }

                    }else {
                        Toast.makeText(continst, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        return listinfo.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder  {
        TextView  nameDl, descDl,sizeDl,statusDl;
        ImageView imgtype;
        LinearLayout status_ll;
        CardView card_view;

        public ItemViewHolder(View v) {
            super(v);
            // Any exception while looking up views is printed and swallowed, so constructing a
            // holder does not throw; fields not yet found stay null.
            try {
                _bindViews(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void _bindViews(View v) {
            card_view =(CardView) v.findViewById(R.id.card_view_media);
            nameDl = (TextView) v.findViewById(R.id.tvItemDl_name);
            descDl = (TextView) v.findViewById(R.id.tvItemDl_desc);
            sizeDl = (TextView) v.findViewById(R.id.tvItemDl_size);
            statusDl = (TextView) v.findViewById(R.id.tvItemDl_status);
            imgtype =(ImageView) v.findViewById(R.id.imgItemDl_type);
            status_ll =(LinearLayout) v.findViewById(R.id.llItemDl_status);
        }
    }

}
