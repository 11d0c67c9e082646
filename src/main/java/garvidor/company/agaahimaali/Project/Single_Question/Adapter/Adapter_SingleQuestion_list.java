/*
 * Binds each Obj_Message to a row showing the asker and the question, plus either the answer block
 * or a status label, chosen by whether the answer has a uuid. Playback and publishing go through
 * OnclickListener, which the host must set before any row is tapped, because clicks call it
 * without a null check. The supporter flag from shared preferences decides whether the publish
 * switch and the answer and edit-answer menu items appear. The sheet starts the answer and edit
 * screens with the message uuid and the title uuid given to setData.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import rm.com.audiowave.AudioWaveView;

import garvidor.company.agaahimaali.BaseModels.Obj_Message;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Dialog_answer.Dialog_Answer_Question;
import garvidor.company.agaahimaali.Project.Single_Question.Dialog.Dialog_Edit_Question;
import garvidor.company.agaahimaali.R;

/**
 * The messages of one question title, each with its answer. An answer's voice plays in its row
 * (through the host); the one who answers publishes an answer with the row's switch, and a row's
 * menu opens a bottom sheet to answer, or to edit the question or the answer.
 */
public class Adapter_SingleQuestion_list extends RecyclerView.Adapter<Adapter_SingleQuestion_list.ItemViewHolder> {

    /**
     * Static, so it holds the most recently shown sheet beyond this adapter; each menu tap
     * replaces it with a new sheet.
     */
    public static BottomSheetDialog mBottomSheetDialog;
    private List<Obj_Message> listinfo;
    /**
     * Set together with the list and sent with every answer and edit intent.
     */
    private String messageTitle_uuid;
    private OnclickListener listener;
    private Context continst;
    /**
     * Read on every bind for the supporter flag, so a change shows up on the next bind.
     */
    private ClsSharedPreference sharedPreference;

    public Adapter_SingleQuestion_list(Context continst) {
        this.continst = continst;
        sharedPreference = new ClsSharedPreference(continst);
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Obj_Message> listinfo, String messageTitle_uuid) {
        // Keeps the caller's list object, not a copy; setData triggers no redraw.
        this.listinfo = listinfo;
        this.messageTitle_uuid = messageTitle_uuid;
    }

    public void clear() {
        // Empties the caller's list as well, since it is the same object, and does not notify.
        listinfo.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(continst).inflate(R.layout.item_single_question, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Obj_Message message = listinfo.get(position);
        // Supporter means getIs_Supporter() equals exactly 1; any other value hides the supporter
        // controls.
        boolean supporter = sharedPreference.getIs_Supporter() == 1;
        // An answer object whose uuid is null counts as unanswered, so the row shows the status
        // label instead.
        boolean answered = message.getAnswer() != null && message.getAnswer().getUuid() != null;
        holder.tv_name.setText(message.getUser().getFull_name());
        holder.tv_question.setText(message.getDescription());
        if (answered) {
            holder.ll_answer.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.GONE);
            holder.tv_name_teacher.setText(message.getAnswer().getAdmin().getFull_name());
            holder.tv_answer.setText(message.getAnswer().getDescription());
            // Only an answer file that has a path and has type 2 gets the play control.
            if (message.getAnswer().getFile() != null && message.getAnswer().getFile().getPath() != null
                    && message.getAnswer().getFile().getType() == 2) {
                holder.rl_play.setVisibility(View.VISIBLE);
                // The icon follows the message's status_play, with 1 showing pause. A recycled row
                // therefore shows the state stored on its own message, not the previous row's.
                holder.iv_play.setImageResource(message.getStatus_play() == 1 ? R.drawable.ic_pause_item_gray : R.drawable.ic_play_item_gray);
                // Hands the host this row's player views and the file path, with the position from
                // this bind.
                holder.rl_play.setOnClickListener(v -> listener.Onclick(position, message.getAnswer().getFile().getPath(),
                        holder.iv_play, holder.AVLoading, holder.wave, holder.tvPlayeFile_firstTime, holder.tvPlayeFile_finalTime, holder.rl_play));
            } else {
                // Rows are recycled, so every branch sets visibility explicitly; otherwise a row
                // reused from a voice answer would keep its play control.
                holder.rl_play.setVisibility(View.GONE);
            }
        } else {
            holder.ll_answer.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
        }

        // Only the one who answers publishes, and only an answered question.
        holder.ll_channel.setVisibility(supporter && answered ? View.VISIBLE : View.GONE);
        // setChecked does not fire a click listener, so binding the saved state sends no request.
        holder.sw_screenchanel.setChecked(message.getPublic_msg() == 1);
        holder.sw_screenchanel.setOnClickListener(v -> {
            // The host's toast reads public_msg, so it is set before the request.
            message.setPublic_msg(holder.sw_screenchanel.isChecked() ? 1 : 0);
            // The new value goes to the host together with the whole list, the position, the
            // switch and its spinner.
            listener.Onclick_check(position, listinfo, holder.sw_screenchanel, holder.pb_switch, message.getPublic_msg());
        });
        // The menu's visibility rules use supporter and answered as they were at this bind.
        holder.iv_more.setOnClickListener(v -> showOptions(message, supporter, answered));
    }

    private void showOptions(Obj_Message message, boolean supporter, boolean answered) {
        View view = LayoutInflater.from(continst).inflate(R.layout.dialog_question_option, null);
        // Answer appears only for a supporter on an unanswered message, and edit-answer only on an
        // answered one; edit-question keeps the visibility set in the layout.
        view.findViewById(R.id.tv_answer_question).setVisibility(supporter && !answered ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_edit_answer).setVisibility(supporter && answered ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_answer_question).setOnClickListener(v -> {
            Intent intent = new Intent(continst, Dialog_Answer_Question.class);
            intent.putExtra("message_uuid", message.getUuid());
            intent.putExtra("messageTitle_uuid", messageTitle_uuid);
            continst.startActivity(intent);
        });
        view.findViewById(R.id.tv_edit_question).setOnClickListener(v ->
                edit("question", message.getUuid(), message.getDescription()));
        // This item is reachable only when the message is answered, since it is hidden otherwise,
        // so getAnswer() is not null here.
        view.findViewById(R.id.tv_edit_answer).setOnClickListener(v ->
                edit("answer", message.getAnswer().getUuid(), message.getAnswer().getDescription()));
        mBottomSheetDialog = new BottomSheetDialog(continst);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    /**
     * type is "question" with a message uuid or "answer" with an answer uuid, matching what the
     * two menu items pass; the title uuid and the current text go along.
     */
    private void edit(String type, String message_uuid, String desc) {
        Intent intent = new Intent(continst, Dialog_Edit_Question.class);
        intent.putExtra("type", type);
        intent.putExtra("message_uuid", message_uuid);
        intent.putExtra("messageTitle_uuid", messageTitle_uuid);
        intent.putExtra("desc", desc);
        continst.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // setData must come before the adapter is attached, because listinfo starts null.
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_question, tv_name_teacher, tv_answer, tv_status;
        TextView tvPlayeFile_firstTime, tvPlayeFile_finalTime;
        LinearLayout ll_answer, ll_channel;
        RelativeLayout rl_play;
        ImageView iv_play, iv_more;
        AVLoadingIndicatorView AVLoading, pb_switch;
        AudioWaveView wave;
        Switch sw_screenchanel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_name_teacher = itemView.findViewById(R.id.tv_name_teacher);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            tv_status = itemView.findViewById(R.id.tv_status);
            tvPlayeFile_firstTime = itemView.findViewById(R.id.tvPlayeFile_firstTime);
            tvPlayeFile_finalTime = itemView.findViewById(R.id.tvPlayeFile_finalTime);
            ll_answer = itemView.findViewById(R.id.ll_answer);
            ll_channel = itemView.findViewById(R.id.ll_channel);
            rl_play = itemView.findViewById(R.id.rl_play);
            iv_play = itemView.findViewById(R.id.iv_play);
            iv_more = itemView.findViewById(R.id.iv_more);
            AVLoading = itemView.findViewById(R.id.AVLoading);
            pb_switch = itemView.findViewById(R.id.pb_switch);
            wave = itemView.findViewById(R.id.wave);
            sw_screenchanel = itemView.findViewById(R.id.sw_screenchanel);
        }
    }

    /**
     * Onclick handles a tap on a voice row and Onclick_check a tap on the publish switch; both
     * receive the row's views so the host can update that row directly.
     */
    public interface OnclickListener {
        void Onclick(int position, String token_file, ImageView iv_play, AVLoadingIndicatorView AVLoading, AudioWaveView wave, TextView tvPlayeFile_firstTime, TextView tvPlayeFile_finalTime, RelativeLayout rl_play);

        void Onclick_check(int position, List<Obj_Message> listinfo, Switch sw_screenchanel, AVLoadingIndicatorView pb_switch, int swchanel);
    }
}
