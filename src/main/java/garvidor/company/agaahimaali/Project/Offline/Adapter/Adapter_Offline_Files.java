/*
 * Shows the downloaded files of one course as a RecyclerView list and opens, plays or deletes each
 * one from local storage. Each row shows a title, a thumbnail loaded through Glide and a label
 * whose wording depends on the item type. A click passes a permission check and then dispatches on
 * type: type 2 audio goes to PlayerService and Act_PlayFile, type 1 opens Act_VideoPlayer, and
 * type 3 copies the PDF and opens it in an external viewer. If PlayerService is already running,
 * non-audio items first pass through a dialog that stops it. The fields position_file and
 * type_file carry the chosen item from the click to the dialog and to show_pdffile, so they must
 * be set before either runs.
 */
package garvidor.company.agaahimaali.Project.Offline.Adapter;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.ProviderPermission;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.PlayFile.Activity.Act_PlayFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerService;

public class Adapter_Offline_Files extends RecyclerView.Adapter<Adapter_Offline_Files.ItemViewHolder> {

    private Context continst;
    private List<Obj_File> listinfo;
    private ClsSharedPreference sharedpref;
    /**
     * Index of the item being opened. The click handlers and dialog_stopservice write it, and
     * show_pdffile and the dialog's OK handler read it instead of taking a parameter.
     */
    int position_file;
    /**
     * Set only by setData. It is the course key for the last-played record in insert_last_play and
     * is forwarded to Act_PlayFile together with uuid_training.
     */
    String uuid_course;
    String uuid_training;
    /**
     * Type of the item waiting in the stop-playback dialog, read when its OK button is pressed.
     */
    int type_file;
    /**
     * Holds the most recently created dialog, so each button listener can dismiss it through this
     * field.
     */
    private Dialog_Custom Dialog_CustomeInst;
    DbAdapter dbAdapter;

    /**
     * The preference and database helpers are built once here. The database is opened and closed
     * around each separate operation.
     */
    public Adapter_Offline_Files(Context continst) {
        this.continst = continst;
        sharedpref = new ClsSharedPreference(this.continst);
        dbAdapter = new DbAdapter(continst);
    }

    /**
     * Shifts every later item down by one, so a stale index held elsewhere now points at a
     * different file.
     */
    public void removeItem(int position) {
        listinfo.remove(position);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }


    /**
     * Swaps in the list reference without notifying the RecyclerView, so the caller must refresh
     * it. The adapter cannot show rows until this has run, because getItemCount calls size() on
     * the list.
     */
    public void setData(List<Obj_File> listInfo, String uuid_training, String uuid_course) {
        this.listinfo = listInfo;
        this.uuid_training = uuid_training;
        this.uuid_course = uuid_course;
    }

    /**
     * Returns the live list, so changes the caller makes to it also change what the adapter binds.
     */
    public List<Obj_File> getData() {
        return listinfo;
    }

    @NonNull
    @Override
    public Adapter_Offline_Files.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_file, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Empties the shared list but does not notify the view.
     */
    public void clear() {
        listinfo.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull final Adapter_Offline_Files.ItemViewHolder holder, final int position) {

        holder.tv_title.setText(listinfo.get(position).getName());

        // Sizes the thumbnail from Global.getSizeScreen: a quarter of it for width and a fifth for
        // height. If it returns 1080, the image is 270 by 216.
        ViewGroup.LayoutParams layoutParams = holder.iv_type.getLayoutParams();
        layoutParams.width = Global.getSizeScreen(continst) / 4;
        layoutParams.height = Global.getSizeScreen(continst) / 5;
        holder.iv_type.setLayoutParams(layoutParams);

        // tv_free appears only when is_free is exactly 0, and any other value hides it. Both
        // branches are needed because holders are recycled.
        if (listinfo.get(position).getIs_free() == 0) {
            holder.tv_free.setVisibility(View.VISIBLE);
        } else {
            holder.tv_free.setVisibility(View.GONE);
        }

        // The URL is Global.BASE_URL_FILE plus the item's image path. Corners are rounded by 15
        // px, and DiskCacheStrategy.ALL keeps both the fetched data and the transformed result on
        // disk.
        Glide.
                with(continst).load(Global.BASE_URL_FILE + listinfo.get(position).getImg()).placeholder(R.drawable.ic_placholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_type);

        // Types 1 and 2 show getTime under one label with the play icon, and type 3 shows it under
        // another label with the PDF icon. Any other type leaves tv_time and iv_play as a recycled
        // holder last had them.
        if (listinfo.get(position).getType() == 1) {
            holder.tv_time.setText("مدت: " + listinfo.get(position).getTime() + " دقیقه");
            holder.iv_play.setImageResource(R.drawable.ic_play_file);
        } else if (listinfo.get(position).getType() == 2) {
            holder.tv_time.setText("مدت: " + listinfo.get(position).getTime() + " دقیقه");
            holder.iv_play.setImageResource(R.drawable.ic_play_file);
        } else if (listinfo.get(position).getType() == 3) {
            holder.tv_time.setText("تعداد صفحات: " + listinfo.get(position).getTime() + " صفحه");
            holder.iv_play.setImageResource(R.drawable.ic_view_pdf);
        }


        // The delete icon is made visible on every row in this adapter.
        holder.iv_delete.setVisibility(View.VISIBLE);
        // The row and the play icon run the same logic. If the permission check fails, nothing
        // happens. Otherwise a running PlayerService chooses the path that can hand over or stop
        // current playback.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProviderPermission.instance().checkPermissionCheckEnvoirmentHide(continst)) {
                    if (isMyServiceRunning(PlayerService.class)) {
                        position_file = position;
                        play_file_whenservicerun(position);
                    } else {
                        position_file = position;
                        play_file(position);
                    }
                }
            }
        });
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProviderPermission.instance().checkPermissionCheckEnvoirmentHide(continst)) {
                    if (isMyServiceRunning(PlayerService.class)) {
                        position_file = position;
                        play_file_whenservicerun(position);
                    } else {
                        position_file = position;
                        play_file(position);
                    }
                }
            }
        });
        // Deletion only asks for confirmation here. The work is done in the dialog's OK handler.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProviderPermission.instance().checkPermissionCheckEnvoirmentHide(continst)) {
                    showdialog_delete(position);
                }
            }
        });
    }

    /**
     * Used while PlayerService is running. An audio item is saved as the last played file and sent
     * with the init action so the running service switches to it. The course id is stored as
     * current, and Act_PlayFile opens in offline mode. Any other type must stop playback first, so
     * it goes through dialog_stopservice.
     */
    private void play_file_whenservicerun(int position) {
        if (listinfo.get(position).getType() == 2) {
            insert_last_play(position, listinfo.get(position).getToken());
            Intent serviceIntent = new Intent(continst, PlayerService.class);
            serviceIntent.setAction("garvidor.company.agaahimaali.component.action.init");
            serviceIntent.putExtra("idfile", listinfo.get(position).getId());
            serviceIntent.putExtra("course_id", listinfo.get(position).getId_course());
            serviceIntent.putExtra("course_img", listinfo.get(position).getCourse_img());
            serviceIntent.putExtra("train_img", listinfo.get(position).getImg_train());
            serviceIntent.putExtra("time_file", listinfo.get(position).getTime());
            serviceIntent.putExtra("size_file", listinfo.get(position).getSize());
            sharedpref.setIdClassCurrent(listinfo.get(position).getId_course());
            continst.startService(serviceIntent);
            Intent intent = new Intent(continst, Act_PlayFile.class);
            intent.putExtra("uuid_training", uuid_training);
            intent.putExtra("uuid_course", uuid_course);
            intent.putExtra("type_introduce", "offline");
            continst.startActivity(intent);
        } else {
            dialog_stopservice(position, listinfo.get(position).getType());
        }
    }

    /**
     * Stores position and type in fields that the OK listener reads later. OK stops the service if
     * it is still running, checking again because it may have stopped while the dialog was open.
     * Then it opens video for type 1 or the PDF for type 3, and other types get nothing after the
     * stop. Cancel only dismisses, so playback continues.
     */
    private void dialog_stopservice(int position, int type) {
        position_file = position;
        type_file = type;
        Dialog_CustomeInst = new Dialog_Custom(continst, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_CustomeInst.dismiss();
                if (isMyServiceRunning(PlayerService.class)) {
                    Intent intent = new Intent(continst, PlayerService.class);
                    intent.setAction("garvidor.company.agaahimaali.component.action.stopservicep");
                    continst.startService(intent);
                }
                if (type_file == 1) {
                    Intent intent = new Intent(continst, Act_VideoPlayer.class);
                    intent.putExtra("file_name", listinfo.get(position_file).getToken());
                    intent.putExtra("name_course", listinfo.get(position_file).getName_course());
                    intent.putExtra("name_train", listinfo.get(position_file).getName_train());
                    // name_file and id_file read position while the other extras read
                    // position_file. This method sets the two equal on entry.
                    intent.putExtra("name_file", listinfo.get(position).getName());
                    intent.putExtra("id_file", listinfo.get(position).getId());
                    intent.putExtra("id_train", listinfo.get(position_file).getId_train());
                    intent.putExtra("id_course", listinfo.get(position_file).getId_course());
                    intent.putExtra("train_img", listinfo.get(position_file).getImg_train());
                    intent.putExtra("course_img", listinfo.get(position_file).getCourse_img());
                    intent.putExtra("img_file", listinfo.get(position_file).getImg());
                    continst.startActivity(intent);
                } else if (type_file == 3) {
                    show_pdffile();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_CustomeInst.dismiss();
            }
        });
        Dialog_CustomeInst.setTitle("توقف پخش");
        Dialog_CustomeInst.setMessag("پخش فایل صوتی متوقف شود؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setCancelText("نه،ادامه بده");
        Dialog_CustomeInst.show();
    }

    /**
     * Opens the file at position_file. The stored PDF is copied into a "file" subfolder, and the
     * copy is renamed to the display name so the viewer shows that name. The file under the stored
     * name stays where it was. A failed copy gets the error toast and opens nothing.
     */
    private void show_pdffile() {
        // The stored name is Global.namefileEncrtput applied to the token, the same name that
        // showdialog_delete removes.
        File storedFile = new File(Global.GET_DIRECTORY_FILE_pdf, Global.namefileEncrtput(listinfo.get(position_file).getToken()));
        if (storedFile.exists()) {
            String inputPath = Global.GET_DIRECTORY_FILE_pdf + "/";
            String outputPath = Global.GET_DIRECTORY_FILE_pdf + "/file/";
            if (!this.copyFile(inputPath, Global.namefileEncrtput(listinfo.get(position_file).getToken()), outputPath)) {
                Toast.makeText(continst, "اشکال در اجرای فایل", Toast.LENGTH_SHORT).show();
                return;
            }
            // After the copy, the file under the stored name in the subfolder is renamed to
            // getName(), and that renamed file is what gets shared.
            File file = new File(Global.GET_DIRECTORY_FILE_pdf + "/file/", Global.namefileEncrtput(listinfo.get(position_file).getToken()));
            File to = new File(Global.GET_DIRECTORY_FILE_pdf + "/file/", listinfo.get(position_file).getName());
            file.renameTo(to);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Get URI and MIME type of file
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(
                        continst,
                        "garvidor.company.agaahimaali.provider",
                        to);
                intent.setDataAndType(uri, "application/pdf");
            } else {
                Uri uri = Uri.fromFile(to);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            // Start Intent
            Intent chooser = Intent.createChooser(intent, " نمایش فایل متنی با");
            try {
                continst.startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(continst, "نرم افزار برای نمایش فایل متنی یافت نشد", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(continst, "اشکال در اجرای فایل", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keyed by the user uuid from preferences and uuid_course. An existing course record gets its
     * last file id updated with "0". Otherwise a new record is inserted, and only that branch uses
     * token.
     */
    public void insert_last_play(int position, String token) {
        dbAdapter.open();
        if (dbAdapter.getExistedCourse(sharedpref.get_uuid(), uuid_course)) {
            dbAdapter.UPDATE_Last_File(uuid_course, listinfo.get(position).getId(), "0");
        } else
            dbAdapter.INSERT_Last_File(sharedpref.get_uuid(), uuid_course, listinfo.get(position).getId(), "0", token);
        dbAdapter.close();
    }

    /**
     * Used when PlayerService is not running. Audio starts it with the startservicep action
     * instead of init, with the same extras, last-play record and player screen as
     * play_file_whenservicerun. Video and PDF open directly without a dialog, and types other than
     * 1, 2 and 3 do nothing.
     */
    private void play_file(int position) {
        if (listinfo.get(position).getType() == 2) {
            insert_last_play(position, listinfo.get(position).getToken());
            Intent intent = new Intent(continst, PlayerService.class);
            intent.setAction("garvidor.company.agaahimaali.component.action.startservicep");
            intent.putExtra("idfile", listinfo.get(position).getId());
            intent.putExtra("course_id", listinfo.get(position).getId_course());
            intent.putExtra("course_img", listinfo.get(position).getCourse_img());
            intent.putExtra("train_img", listinfo.get(position).getImg_train());
            intent.putExtra("time_file", listinfo.get(position).getTime());
            intent.putExtra("size_file", listinfo.get(position).getSize());
            sharedpref.setIdClassCurrent(listinfo.get(position).getId_course());
            continst.startService(intent);
            Intent playerIntent = new Intent(continst, Act_PlayFile.class);
            playerIntent.putExtra("uuid_training", uuid_training);
            playerIntent.putExtra("uuid_course", uuid_course);
            playerIntent.putExtra("type_introduce", "offline");
            continst.startActivity(playerIntent);
        } else if (listinfo.get(position).getType() == 1) {
            Intent intent = new Intent(continst, Act_VideoPlayer.class);
            intent.putExtra("file_name", listinfo.get(position).getToken());
            // These reads use position_file. The click handler sets it to position just before
            // this call, so they match position.
            intent.putExtra("name_course", listinfo.get(position_file).getName_course());
            intent.putExtra("name_train", listinfo.get(position_file).getName_train());
            intent.putExtra("name_file", listinfo.get(position).getName());
            intent.putExtra("id_file", listinfo.get(position).getId());
            intent.putExtra("id_train", listinfo.get(position_file).getId_train());
            intent.putExtra("id_course", listinfo.get(position_file).getId_course());
            intent.putExtra("train_img", listinfo.get(position_file).getImg_train());
            intent.putExtra("course_img", listinfo.get(position_file).getCourse_img());
            intent.putExtra("img_file", listinfo.get(position_file).getImg());
            continst.startActivity(intent);
        } else if (listinfo.get(position).getType() == 3) {
            // show_pdffile takes its item from position_file, which the caller has already set.
            show_pdffile();
        }
    }

    /**
     * The index is captured when the dialog is built and used unchanged when OK is pressed.
     */
    private void showdialog_delete(final int position) {
        Dialog_CustomeInst = new Dialog_Custom(continst, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_CustomeInst.dismiss();
                // Playback is stopped before any deletion whenever the service runs, even if it is
                // playing a different file.
                if (isMyServiceRunning(PlayerService.class)) {
                    Intent intent = new Intent(continst, PlayerService.class);
                    intent.setAction("garvidor.company.agaahimaali.component.action.stopservicep");
                    continst.startService(intent);
                }
                File file;
                // The folder depends on type: 2 uses the voice folder, 1 the encrypted folder, and
                // every other type the PDF folder.
                if (listinfo.get(position).getType() == 2) {
                    file = new File(Global.GET_DIRECTORY_FILE_voice, Global.namefileEncrtput(listinfo.get(position).getToken()));
                } else if (listinfo.get(position).getType() == 1) {
                    file = new File(Global.GET_DIRECTORY_FILE_encrypt, Global.namefileEncrtput(listinfo.get(position).getToken()));
                } else {
                    file = new File(Global.GET_DIRECTORY_FILE_pdf, Global.namefileEncrtput(listinfo.get(position).getToken()));
                }
                if (file.exists()) {
                    // The toast appears only if the file existed and delete succeeded. The
                    // database row and the list item below are removed in either case.
                    if (file.delete()) {
                        Toast.makeText(continst, "فایل حذف شد", Toast.LENGTH_SHORT).show();
                    }
                }
                dbAdapter.open();
                dbAdapter.DELETE_BYID_File(listinfo.get(position).getId());
                dbAdapter.close();
                removeItem(position);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_CustomeInst.dismiss();
            }
        });
        Dialog_CustomeInst.setTitle("حذف فایل ");
        Dialog_CustomeInst.setMessag("آیا مایل به حذف فایل هستید؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setCancelText("نه");
        Dialog_CustomeInst.show();
    }

    /**
     * Scans every service the ActivityManager reports (Integer.MAX_VALUE sets no limit) and
     * matches the fully qualified class name. The first match returns true.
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

    /**
     * Views are looked up once per holder. Any exception during lookup is printed, and fields not
     * yet assigned stay null.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_type;
        TextView tv_title, tv_time, tv_free;
        ImageView iv_delete, iv_play;
        RelativeLayout rl_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            try {
                _bindViews(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void _bindViews(View itemView) {
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_free = itemView.findViewById(R.id.tv_free);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_play = itemView.findViewById(R.id.iv_play);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Paths are joined by plain concatenation, so inputPath and outputPath must end with "/".
     * Both streams are closed either way. A failure is logged and returns false, so the caller
     * opens no missing or partial copy.
     */
    private boolean copyFile(String inputPath, String fileName, String outputPath) {
        try {
            // create output directory if it doesn't exist
            File directory = new File(outputPath);
            // The mkdirs result is not checked. If the folder still cannot be created, the
            // FileOutputStream below throws FileNotFoundException and the method returns false.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            try (InputStream in = new FileInputStream(inputPath + fileName);
                 OutputStream out = new FileOutputStream(outputPath + fileName)) {
                // Copies in 1024-byte chunks, and read gives the count actually filled. A
                // 2500-byte file is read as 1024, 1024 and 452 bytes, then -1 ends the loop.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // write the output file
                out.flush();
            }
            return true;
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return false;
    }

    /**
     * Needs setData to have run, since it calls size() on the list.
     */
    @Override
    public int getItemCount() {
        return listinfo.size();
    }
}
