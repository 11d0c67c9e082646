/*
 * Binds a course level's items to rows, choosing the icon, length text, lock, status and download
 * button from each item's type and token. It also looks up this user's row for the item in the
 * files table. Row taps and the download button call open and download on the hosting Act_Course,
 * which passes itself as the context. Status text therefore changes only after a rebind, such as
 * the one the host triggers on each download broadcast.
 */
package garvidor.company.agaahimaali.Project.Course.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.R;

/**
 * The rows of a course level: folders and files with their type, length, lock and download status
 * (read from the files table at each bind). The host is an Act_Course.
 */
public class Adapter_Course_Files extends RecyclerView.Adapter<Adapter_Course_Files.ItemViewHolder> {

    /**
     * Indexed by file type as Act_Course handles them: 0 folder, 1 video, 2 voice, 3 pdf. A type
     * outside 0–3 throws on bind.
     */
    private static final int[] TYPE_ICONS = {R.drawable.ic_folder, R.drawable.ic_video_tab, R.drawable.ic_voice_tab, R.drawable.ic_pdf_tab};
    /**
     * Indexed by a files-table row's status 0–3; status 2 is the one Act_Course treats as
     * downloaded.
     */
    private static final int[] STATUS_TEXT = {R.string.safe_download_sample, R.string.stop_do_downlaod_sample,
            R.string.download_done_sample, R.string.keep_download_sample};
    private Context continst;
    private List<Obj_File> listinfo;
    private ClsSharedPreference sharedPreference;
    private DbAdapter dbAdapter;

    public Adapter_Course_Files(Context continst) {
        this.continst = continst;
        sharedPreference = new ClsSharedPreference(continst);
        dbAdapter = new DbAdapter(continst);
    }

    public void setData(List<Obj_File> listinfo) {
        this.listinfo = listinfo;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(continst).inflate(R.layout.item_course_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final Obj_File file = listinfo.get(position);
        holder.tv_name.setText(file.getName());
        holder.iv_type.setImageResource(TYPE_ICONS[file.getType()]);
        // Locked means a non-folder file the server gave no token.
        holder.iv_lock.setVisibility(file.getType() != 0 && file.getToken() == null ? View.VISIBLE : View.GONE);
        // Example: a pdf (type 3) with time 12 shows the pages string filled with 12, and a voice
        // file shows the minutes string; folders show nothing.
        if (file.getType() == 0) {
            holder.tv_time.setText("");
        } else if (file.getType() == 3) {
            holder.tv_time.setText(continst.getString(R.string.course_pages, file.getTime()));
        } else {
            holder.tv_time.setText(continst.getString(R.string.course_minutes, file.getTime()));
        }
        // The database is opened and closed on every bind, so each row reflects the current
        // download state.
        dbAdapter.open();
        Obj_File row = dbAdapter.SELECT_File(file.getId(), sharedPreference.get_uuid());
        dbAdapter.close();
        holder.tv_status.setVisibility(row == null ? View.GONE : View.VISIBLE);
        if (row != null) holder.tv_status.setText(STATUS_TEXT[row.getStatus()]);
        // The download button appears only for an unlocked file with no row yet. Once the file is
        // queued, the status text takes its place.
        holder.iv_download.setVisibility(file.getType() != 0 && file.getToken() != null && row == null ? View.VISIBLE : View.GONE);
        // The casts require the context to be an Act_Course, or a tap throws ClassCastException.
        holder.ll_item.setOnClickListener(v -> ((Act_Course) continst).open(file));
        holder.iv_download.setOnClickListener(v -> ((Act_Course) continst).download(file));
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView iv_type, iv_lock, iv_download;
        TextView tv_name, tv_time, tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            ll_item = itemView.findViewById(R.id.ll_item);
            iv_type = itemView.findViewById(R.id.iv_type);
            iv_lock = itemView.findViewById(R.id.iv_lock);
            iv_download = itemView.findViewById(R.id.iv_download);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
