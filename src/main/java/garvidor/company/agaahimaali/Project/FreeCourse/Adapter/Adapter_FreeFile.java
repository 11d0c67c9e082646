/*
 * Shows a list of free-product files as rows and, on a tap, builds an Intent that depends on the
 * file's type and starts it from the adapter's context. setData only replaces the list; it does
 * not notify the RecyclerView, so the caller must refresh it. listinfo stays null until setData
 * runs, and getItemCount reads its size, so setData must come before the list is first laid out.
 * The row label and the click branch test the type in the same order, so the two always agree.
 */
package garvidor.company.agaahimaali.Project.FreeCourse.Adapter;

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

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.Project.Act_ShowPic_adpter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Main.Model.Obj_FreeProduct;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Play_Voice;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.utils.TYPE_VIDEO;

/**
 * Files of a free product. A tap opens the file from the server: 0 an image in the picture viewer,
 * 1 a video in the video player, 2 a voice in the voice player (which reads the link from the
 * preferences).
 */
public class Adapter_FreeFile extends RecyclerView.Adapter<Adapter_FreeFile.ViewHolder> {
    /**
     * Used both to inflate rows and to start activities, so it must be an Activity context:
     * startActivity is called without FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    private List<Obj_FreeProduct> listinfo;

    public Adapter_FreeFile(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up on the
     * next bind.
     */
    public void setData(List<Obj_FreeProduct> infoList) {
        this.listinfo = infoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_free_course_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Obj_FreeProduct file = listinfo.get(position);
        holder.tvTitle.setRichText(file.getTitle());
        // 0 is an image and 1 is a video; every other value, such as 5, is labelled and handled as
        // a voice.
        holder.tvType.setText(file.getType() == 0 ? "باز کردن عکس" : file.getType() == 1 ? "پخش ویدئو" : "پخش صدا");
        holder.llParent.setOnClickListener(v -> {
            // The URL is built at tap time from the file-server base plus the relative path.
            String url = Global.BASE_URL_FILE + file.getPath();
            Intent intent;
            if (file.getType() == 0) {
                // The picture viewer takes a list, so one image becomes a one-element list with a
                // count of 1 and a start position of 0.
                ArrayList<String> images = new ArrayList<>();
                images.add(url);
                intent = new Intent(context, Act_ShowPic_adpter.class);
                intent.putExtra("img_count", 1);
                intent.putExtra("img_position", 0);
                intent.putStringArrayListExtra("img_url", images);
            } else if (file.getType() == 1) {
                intent = new Intent(context, Act_VideoPlayer.class);
                intent.putExtra("file_name", url);
                // Carries the enum constant's name as a string, not its ordinal.
                intent.putExtra("type", TYPE_VIDEO.online.name());
            } else {
                // The voice dialog gets no extras and reads the link from preferences, so this
                // write must happen before startActivity.
                new ClsSharedPreference(context).setLinkVoiceComment(url);
                intent = new Intent(context, Dialog_Play_Voice.class);
            }
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llParent;
        RichText tvTitle;
        TextView tvType;

        public ViewHolder(View itemView) {
            super(itemView);
            llParent = itemView.findViewById(R.id.ll_parent);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }
}
