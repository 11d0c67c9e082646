/*
 * Binds the user's favourite-file rows to item_favfile views and routes their play and delete
 * taps. Each row shows the name and content text, a waveform drawn from one fixed byte array with
 * progress set from the saved time over the final time, and both times as minutes and seconds.
 * Delete taps and audio play taps go back to the hosting screen through OnclickListener. Rows of
 * any type other than 2 open Act_VideoPlayer with the file's ids and names. Before playing audio,
 * the adapter checks whether PlayerService is running and, if it is, asks through Dialog_Custom
 * whether to stop it first.
 */
package garvidor.company.agaahimaali.Project.Fav_File.Adapter;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rm.com.audiowave.AudioWaveView;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerService;

public class Adapter_FavFile extends RecyclerView.Adapter<Adapter_FavFile.ItemViewHolder> {
    /**
     * Held by reference, not copied, so the hosting activity and this adapter work on the same
     * list.
     */
    private List<Obj_FavFile> listinfo;
    /**
     * Must be set with setListener before any row is tapped, because the click handlers call it
     * without a null check.
     */
    private OnclickListener listener;
    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private DbAdapter dbAdapter;
    private Dialog_Custom Dialog_CustomeInst;
    int PERMISSION_ALL=1;
    /**
     * One fixed array is handed to every row's waveform view, so all rows draw the same shape and
     * differ only in progress.
     */
    final byte[] data = {96, 0, 15, 91, 49, 77, 1, 1, 122, 96, 10, 38, 121, 14, 37, 29, 92, 18, 24, 21, 64, 6, 61, 25, 10, 95, 25, 21, 19, 19, 89, 113, 14, 34, 92, 105, 65, 49, 22, 120, 3, 18, 124, 2, 45, 23, 90, 32, 0, 122, 1, 14, 13, 99, 36, 21, 123, 18, 32, 60, 87, 98, 78, 31, 13, 72, 38, 5, 76, 18, 65, 67, 12, 20, 15, 15, 105, 51, 91, 8, 54, 78, 105, 62, 63, 50, 16, 78, 9, 56, 66, 25, 51, 95, 55, 5, 67, 65, 99, 57, 126, 113, 71, 37, 28, 71, 101, 37, 20, 67, 9, 11, 117, 15, 108, 33, 10, 5, 99, 60, 102, 68, 49, 117, 25, 24, 34, 60, 112, 126, 93, 7, 30, 65, 18, 124, 2, 45, 23, 90, 32, 0, 122, 1, 14, 13, 99, 36, 21, 123, 18, 32, 60, 87, 98, 78, 31, 13, 72, 38, 5, 76, 18, 65, 67};
    /**
     * Permission names in the varargs form that hasPermissions accepts.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK
    };


    /**
     * Implemented by the hosting screen. changeview receives the row's own views so the caller can
     * update the progress and the play icon directly.
     */
    public interface OnclickListener {
        void changeview(int position, AudioWaveView wave, TextView tv_firsttime, TextView tv_finaltime, ImageView ic_play);
        void delete_note(ImageView iv_delete,int position);
    }


    public Adapter_FavFile(Context contInst) {
        this.contInst = contInst;
        sharedPreference = new ClsSharedPreference(contInst);
        dbAdapter = new DbAdapter(contInst);

    }
    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    public List<Obj_FavFile> getData(){
        return listinfo;
    }


    public void setData(List<Obj_FavFile> listinfo) {
        // Does not notify the RecyclerView. Callers follow it with notifyDataSetChanged or
        // setAdapter, and it must be called before the adapter is attached, because listinfo
        // starts null.
        this.listinfo=listinfo;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(contInst).inflate(R.layout.item_favfile, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {



        holder.wave.setScaledData(data);
        holder.tv_namefile.setText(listinfo.get(position).getName_file());
        holder.tv_content.setText(listinfo.get(position).getContent());
        // time and final_time are millisecond strings that must parse as integers, and final_time
        // must be nonzero. For example, 30000 of 120000 gives 3000000 / 120000 = 25 percent. The
        // multiply is done in int, so a time above 21474836 ms overflows.
        holder.wave.setProgress((Integer.parseInt(listinfo.get(position).getTime()) * 100) / Integer.parseInt(listinfo.get(position).getFinal_time()));
        // An is_playing value of 1 shows the pause icon; any other value shows the play icon.
        if (listinfo.get(position).getIs_playing() == 1) {
            holder.tv_play.setImageResource(R.drawable.ic_pause_note);
        } else {
            holder.tv_play.setImageResource(R.drawable.ic_play_note);

        }
        // Shows whole minutes, then the leftover seconds, without padding. For example, 125000 ms
        // gives 2 minutes and 125 − 120 = 5 seconds, shown as "2 : 5".
        holder.tv_firsttime.setText(
                String.format("%d : %d",
                        TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(listinfo.get(position).getTime())),
                        TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(listinfo.get(position).getTime())) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(listinfo.get(position).getTime())))
                )
        );
        holder.tv_finaltime.setText(
                String.format("%d : %d",
                        TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(listinfo.get(position).getFinal_time())),
                        TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(listinfo.get(position).getFinal_time())) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(listinfo.get(position).getFinal_time())))
                )
        );


        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed unchanged to the listener.
                listener.delete_note(holder.iv_delete,position);
            }
        });

        // listen file
        holder.tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Type 2 rows are audio and are played in place through the listener; every
                    // other type opens the video player screen.
                    if (listinfo.get(position).getType() == 2) {
                    if (isMyServiceRunning(PlayerService.class)) {
                        dialog_stopservice(position, holder);
                    } else {
                        listener.changeview(position, holder.wave, holder.tv_firsttime, holder.tv_finaltime, holder.tv_play);
                    }
                    }else{
                // When PlayerService is running and Global.isplaying is set, the service is first
                // sent the pause action. The video intent built afterwards is the same in both
                // branches.
                if(isMyServiceRunning(PlayerService.class)&&Global.isplaying){
                        Intent stopIntent = new Intent(contInst, PlayerService.class);
                        stopIntent.setAction("garvidor.company.agaahimaali.component.action.pause_channel");
                        contInst.startService(stopIntent);
                    Intent intent = new Intent(contInst, Act_VideoPlayer.class);
                    intent.putExtra("file_name", listinfo.get(position).getToken());
                    intent.putExtra("name_course", listinfo.get(position).getName_course());
                    intent.putExtra("name_train", listinfo.get(position).getName_train());
                    intent.putExtra("name_file", listinfo.get(position).getName_file());
                    intent.putExtra("id_file", listinfo.get(position).getId_file());
                    intent.putExtra("id_train", listinfo.get(position).getId_train());
                    intent.putExtra("id_course", listinfo.get(position).getId_course());
                    intent.putExtra("time_file", listinfo.get(position).getTime());
                    contInst.startActivity(intent);
                }else {
                    Intent intent = new Intent(contInst, Act_VideoPlayer.class);
                    intent.putExtra("file_name", listinfo.get(position).getToken());
                    intent.putExtra("name_course", listinfo.get(position).getName_course());
                    intent.putExtra("name_train", listinfo.get(position).getName_train());
                    intent.putExtra("name_file", listinfo.get(position).getName_file());
                    intent.putExtra("id_file", listinfo.get(position).getId_file());
                    intent.putExtra("id_train", listinfo.get(position).getId_train());
                    intent.putExtra("id_course", listinfo.get(position).getId_course());
                    intent.putExtra("time_file", listinfo.get(position).getTime());
                    contInst.startActivity(intent);
                }
                    }
            }
        });



    }

    /**
     * Returns true below API 23, or when context or permissions is null, without checking
     * anything. Otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public int getItemCount() {
        // Throws if setData was never called, because listinfo starts null.
        return listinfo.size();
    }

    /**
     * The OK handler dismisses the dialog, sends the stop action only if the service is still
     * running after the user answered, and then starts playback through changeview. Cancel only
     * dismisses the dialog.
     */
    private void dialog_stopservice(int position, ItemViewHolder holder) {
        (Dialog_CustomeInst = new Dialog_Custom(contInst, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_CustomeInst.dismiss();
                if (isMyServiceRunning(PlayerService.class)) {
                    Intent stopIntent = new Intent(contInst, PlayerService.class);
                    stopIntent.setAction("garvidor.company.agaahimaali.component.action.stopservicep_delete");
                    contInst.startService(stopIntent);
                }
                listener.changeview(position, holder.wave, holder.tv_firsttime, holder.tv_finaltime, holder.tv_play);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_CustomeInst.dismiss();
            }
        })).setTitle("توقف پخش");
        Dialog_CustomeInst.setMessag("پخش فایل صوتی متوقف شود؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setCancelText("نه،ادامه بده");
        Dialog_CustomeInst.show();
    }


    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Walks each running-service entry the system reports and matches it by fully qualified
        // class name.
        ActivityManager manager = (ActivityManager) contInst.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_item;
        ImageView tv_play;
        ImageView iv_delete;
        AudioWaveView wave;
        TextView tv_namefile;
        TextView tv_content;
        TextView tv_finaltime;
        TextView tv_firsttime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // A failed lookup is only printed. Fields after the failure stay null, and the holder
            // is still created.
            try {
                _bindViews(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void _bindViews(View itemView) {
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_play = (ImageView) itemView.findViewById(R.id.tv_play);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tv_namefile = (TextView) itemView.findViewById(R.id.tv_namefile);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_finaltime = (TextView) itemView.findViewById(R.id.tv_finaltime);
            tv_firsttime = (TextView) itemView.findViewById(R.id.tv_firsttime);
            wave = (AudioWaveView) itemView.findViewById(R.id.wave);

        }
    }
}
