package garvidor.company.agaahimaali.Project.Single_Question.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import rm.com.audiowave.AudioWaveView;

import garvidor.company.agaahimaali.BaseModels.Obj_Message;

public class Adapter_SingleQuestion_list extends RecyclerView.Adapter<Adapter_SingleQuestion_list.ItemViewHolder> {

    public static BottomSheetDialog mBottomSheetDialog;
    private List<Obj_Message> listinfo;
    private String messageTitle_uuid;
    private OnclickListener listener;
    private Context continst;

    public Adapter_SingleQuestion_list(Context continst) {
        this.continst = continst;
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Obj_Message> listinfo, String messageTitle_uuid) {
        this.listinfo = listinfo;
        this.messageTitle_uuid = messageTitle_uuid;
    }

    public void clear() {
        listinfo.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new View(continst));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnclickListener {
        void Onclick(int position, String token_file, ImageView iv_play, AVLoadingIndicatorView AVLoading, AudioWaveView wave, TextView tvPlayeFile_firstTime, TextView tvPlayeFile_finalTime, RelativeLayout rl_play);

        void Onclick_check(int position, List<Obj_Message> listinfo, Switch sw_screenchanel, AVLoadingIndicatorView pb_switch, int swchanel);
    }
}
