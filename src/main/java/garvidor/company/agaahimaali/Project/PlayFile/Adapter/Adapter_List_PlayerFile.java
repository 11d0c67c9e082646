/*
 * RecyclerView adapter for a course's file list on the player screen; the context must be an
 * Act_PlayFile, because clicks cast it to refresh that screen's speed view. setData supplies the
 * list and course uuid. Each bound row shows its number, name and duration, and a row whose play
 * status is 1 is highlighted with a pause icon. A click resets the playback speed to 1.0 and sends
 * PlayerService an intent carrying the file id and course id. The action is pause, init or
 * startservicep, chosen by whether the service is running and by the row's play status and status.
 * Before init, the file is stored in the database as the course's last played file.
 */
package garvidor.company.agaahimaali.Project.PlayFile.Adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.PlayFile.Activity.Act_PlayFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerService;

public class Adapter_List_PlayerFile extends RecyclerView.Adapter<Adapter_List_PlayerFile.ItemViewHolder> {

    ClsSharedPreference sharedPreference;
    String uuid_course;
    private Context continst;
    private List<Obj_File> listinfo;
    private boolean change = true;
    /**
     * current_position is overwritten on every bind, so it holds the last bound position, not a
     * selection; posfile holds the last bound row whose status is playing.
     */
    private int current_position,posfile;
    private DbAdapter dbInst;

    public Adapter_List_PlayerFile(Context continst) {
        this.continst = continst;
        dbInst = new DbAdapter(this.continst);
        sharedPreference = new ClsSharedPreference(continst);

    }

    /**
     * Must be called before the adapter is attached, since getItemCount and binding read the list,
     * and insert_last_play reads uuid_course.
     */
    public void setData(List<Obj_File> list, String uuid_course) {
        this.listinfo = list;
        this.uuid_course = uuid_course;
    }

    public List<Obj_File> getData() {
        return listinfo;
    }

    /**
     * Empties the same list object passed to setData and sends no change notification to the
     * RecyclerView.
     */
    public void clear() {
        listinfo.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v0 = LayoutInflater.from(continst).inflate(R.layout.item_player_all, parent, false);
        return new ItemViewHolder(v0);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        setCurrent_position(position);
        // The last row gets a bottom margin of a third of the screen height, e.g. 600 px on a 1800
        // px screen; other rows reset it to 0, because recycled holders keep their old margin.
        if (listinfo.size() - 1 == position) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.ll_Item.getLayoutParams();
            params.bottomMargin = Global.getSizeScreenHeight(continst) / 3;
            holder.ll_Item.setLayoutParams(params);

        } else if (listinfo.size() - 1 != position) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.ll_Item.getLayoutParams();
            params.bottomMargin = 0;
            holder.ll_Item.setLayoutParams(params);
        }
        // A status-play of 1 marks the playing row: pause icon plus primary colour; every other
        // row gets the play icon and white text.
        if (listinfo.get(position).getStatusPlay() == 1) {
            holder.ivPlay.setImageResource(R.drawable.ic_pause_white);

            holder.tvName.setTextColor(continst.getResources().getColor(R.color.colorPrimary));
            holder.tv_number.setTextColor(continst.getResources().getColor(R.color.colorPrimary));
            // Numbers are one-based with a leading dot, so position 0 shows ".1".
            holder.tv_number.setText("." + (position + 1));
            holder.tvTime.setCompoundDrawablePadding((int) continst.getResources().
                    getDimension(R.dimen.padding_bit));
            posfile=position;
        } else {
            holder.tvName.setTextColor(continst.getResources().getColor(R.color.white));
            holder.tv_number.setTextColor(continst.getResources().getColor(R.color.white));
            holder.ivPlay.setImageResource(R.drawable.ic_play_white);
            holder.tv_number.setText("." + (position + 1));
            holder.tvTime.setCompoundDrawablePadding((int) continst.getResources().
                    getDimension(R.dimen.padding_bit));
        }


        holder.tvName.setText(listinfo.get(position).getName());
        // The duration is wrapped in a fixed Persian label with a minutes suffix around getTime().
        holder.tvTime.setText("مدت: " + listinfo.get(position).getTime() + " دقیقه ");

        holder.ll_Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running-service check decides whether the service is told about the file or
                // started fresh with it.
                if (isMyServiceRunning(PlayerService.class)){
                    sharedPreference.set_play_speed(1.0F);
                    ((Act_PlayFile) continst).changeviewspeed();
                    // Tapping the playing row sends pause and redraws it at once as stopped,
                    // without waiting for the list to be rebound.
                    if (listinfo.get(position).getStatusPlay()==1) {
                        Intent intentTemp = new Intent(continst, PlayerService.class);
                        intentTemp.setAction("garvidor.company.agaahimaali.component.action.pause");
                        intentTemp.putExtra("idfile", listinfo.get(position).getId());
                        intentTemp.putExtra("course_id",listinfo.get(position).getId_course());
                        continst.startService(intentTemp);
                        holder.ivPlay.setImageResource(R.drawable.ic_play_white);
                        holder.tvName.setTextColor(continst.getResources().getColor(R.color.white));
                        holder.tv_number.setTextColor(continst.getResources().getColor(R.color.white));
                    } else  {
                        // The row of the service's current file (status -2), now shown as stopped,
                        // gets the same pause action and is redrawn as playing.
                        if (listinfo.get(position).getStatus()==-2){
                            Intent intentTemp = new Intent(continst, PlayerService.class);
                            intentTemp.setAction("garvidor.company.agaahimaali.component.action.pause");
                            intentTemp.putExtra("idfile", listinfo.get(position).getId());
                            intentTemp.putExtra("course_id",listinfo.get(position).getId_course());
                            continst.startService(intentTemp);
                            holder.ivPlay.setImageResource(R.drawable.ic_pause_white);
                            holder.tvName.setTextColor(continst.getResources().getColor(R.color.colorPrimary));
                            holder.tv_number.setTextColor(continst.getResources().getColor(R.color.colorPrimary));
                        }else {
                            // Any other row is first stored as the course's last played file, then
                            // the service is asked to init that file.
                            insert_last_play(position,listinfo.get(position).getToken());
                            Intent intent = new Intent(continst, PlayerService.class);
                            intent.setAction("garvidor.company.agaahimaali.component.action.init");
                            intent.putExtra("idfile", listinfo.get(position).getId());
                            intent.putExtra("course_id",listinfo.get(position).getId_course());
                            continst.startService(intent);
                        }
                    }
                }else {
                    sharedPreference.set_play_speed(1.0F);
                    ((Act_PlayFile) continst).changeviewspeed();
                    Intent intent = new Intent(continst, PlayerService.class);
                    intent.setAction("garvidor.company.agaahimaali.component.action.startservicep");
                    intent.putExtra("idfile", listinfo.get(position).getId());
                    intent.putExtra("course_id",listinfo.get(position).getId_course());
                    continst.startService(intent);
                }

            }
        });


    }
    /**
     * Opens the database, then updates the existing last-file record of this user and course, or
     * inserts a new one with the token. Either way the file's position value is stored as "0", and
     * the database is closed again.
     */
    public  void insert_last_play(int position, String token) {
        dbInst.open();

            if (dbInst.getExistedCourse(sharedPreference.get_uuid(), uuid_course)) {
                dbInst.UPDATE_Last_File(uuid_course, listinfo.get(position).getId(), "0");
            } else {
                dbInst.INSERT_Last_File(sharedPreference.get_uuid(), uuid_course, listinfo.get(position).getId(), "0",token);
            }

        dbInst.close();

    }
    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public int getCurrent_position() {
        return current_position;
    }

    public void setCurrent_position(int current_position) {
        this.current_position = current_position;
    }

    /**
     * Scans every running service reported by ActivityManager and returns true on the first one
     * whose class name matches.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) continst.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime,tv_number;
        ImageView ivPlay, iv_type;
        LinearLayout ll_Item;
        public ItemViewHolder(View v0) {
            super(v0);
            // A failed lookup is only logged, so the holder can exist with some views left null.
            try {
                _bindViews(v0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void _bindViews(View v0) {
            ll_Item = (LinearLayout) v0.findViewById(R.id.ll_Item);
            tvName = (TextView) v0.findViewById(R.id.tvName);
            tvTime = (TextView) v0.findViewById(R.id.tvTime);
            ivPlay = (ImageView) v0.findViewById(R.id.ivPlay);
            tv_number = (TextView)v0.findViewById(R.id.tv_number);
            iv_type = (ImageView)v0.findViewById(R.id.iv_type);
        }
    }
}
