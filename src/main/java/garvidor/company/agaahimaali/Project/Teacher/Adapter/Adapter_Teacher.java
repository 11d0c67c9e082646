/*
 * Shows a list of questions with their teacher answers as RecyclerView rows, and lets the user
 * play an answer's voice file. onBindViewHolder fills each row from the Obj_Data list given to
 * setData and, for answered rows, calls setFile to wire the play button. A click decrypts the file
 * path with decrypte_link, stores the full URL in shared preferences, then either opens the voice
 * player screen or, if PlayerService is already running, asks through showdialog_stop to stop it
 * first. The fields typefile, link_voice and token_file are shared by every row and hold whatever
 * the last bind or click wrote.
 */
package garvidor.company.agaahimaali.Project.Teacher.Adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Play_Voice;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerService;
import garvidor.company.agaahimaali.utils.TYPE_VIDEO;

public class Adapter_Teacher extends RecyclerView.Adapter<Adapter_Teacher.ItemViewHolder> {
    /**
     * Null until setData is called, so setData must come before the adapter is attached;
     * getItemCount and clear dereference it directly.
     */
    private List<Obj_Data> listinfo;
    private Context continst;
    private String link_video, link_voice;
    private int typefile;
    ClsSharedPreference sharedPreference;
    /**
     * Written by the last play click and read later by showdialog_stop's video branch, so it
     * belongs to whichever row was clicked most recently.
     */
    private String token_file;
    private Dialog_Custom Dialog_CustomeInst;

    public Adapter_Teacher(Context context) {
        continst = context;
        sharedPreference = new ClsSharedPreference(context);
    }

    public List<Obj_Data> getData() {
        return listinfo;
    }

    public void setData(List<Obj_Data> ListInfo) {
        listinfo = ListInfo;
    }

    public void clear() {
        listinfo.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(continst).inflate(R.layout.item_teacher, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Each item is assumed to carry a non-null user and a non-null answer object; an
        // unanswered question is marked by a null answer uuid, not by a null answer.
        holder.tv_name_user.setText(listinfo.get(position).getUser().getFull_name());
        holder.tv_title_question.setText(listinfo.get(position).getTitle());
        holder.tv_question.setText(listinfo.get(position).getDescription());
        // Both branches set the visibility of ll_answer and tv_status, so a recycled holder never
        // keeps the previous row's answered or pending state.
        if (listinfo.get(position).getAnswer().getUuid() != null) {
            holder.ll_answer.setVisibility(View.VISIBLE);
            holder.tv_name_teacher.setText(listinfo.get(position).getAnswer().getAdmin().getFull_name());
            holder.tv_answer.setText(listinfo.get(position).getAnswer().getDescription());
            holder.tv_status.setVisibility(View.GONE);
            // Only answered rows reach setFile; in unanswered rows the whole answer block,
            // including the play button, is hidden.
            setFile(holder.cl_play_file, holder.tv_play_file, position);
        } else {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.ll_answer.setVisibility(View.GONE);
        }
    }

    public void setFile(ConstraintLayout cl_play_file, TextView tv_play_file, int position) {
        // A null path means the answer has no attachment, and the button is hidden in the final
        // else.
        if (listinfo.get(position).getAnswer().getFile().getPath() != null) {
            typefile = listinfo.get(position).getAnswer().getFile().getType();
            tv_play_file.setVisibility(View.VISIBLE);
            cl_play_file.setVisibility(View.VISIBLE);
            // Type 2 is the voice type; any other type hides the button instead of playing.
            if (typefile == 2) {
                //set type voice
                tv_play_file.setOnClickListener(v -> {
                    // The path is read again from the list at click time rather than captured at
                    // bind time, so it reflects the list as it is when the user taps.
                    link_voice = listinfo.get(position).getAnswer().getFile().getPath();
                    // An undecryptable link opens nothing, not the voice stored for an earlier row.
                    token_file = null;
                    try {
                        token_file = decrypte_link(link_voice);
                        // The player screen gets no extras; the URL goes to shared preferences
                        // before any screen starts, so it must be saved first.
                        sharedPreference.setLinkVoiceComment(Global.BASE_URL_FILE + token_file);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    }
                    if (token_file == null) return;
                    // A second player is not started while PlayerService runs; the user is asked
                    // to stop it first.
                    if (!isMyServiceRunning(PlayerService.class)) {
                        Intent intent = new Intent(continst, Dialog_Play_Voice.class);
                        continst.startActivity(intent);
                    } else {
                        showdialog_stop(listinfo.get(position).getAnswer().getFile().getType());
                    }
                });
                // Text, colour, background and icon are set on every voice bind so a recycled row
                // always looks like a voice button.
                tv_play_file.setText("پخش صدا");
                tv_play_file.setTextColor(continst.getResources().getColor(R.color.blue_003471));
                cl_play_file.setBackground(continst.getResources().getDrawable(R.drawable.bg_btn_border_radius_blue));
                tv_play_file.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, continst.getResources().getDrawable(R.drawable.ic_voice_blue), null);
            } else {
                // Only a voice plays here; a recycled row would keep another row's button.
                tv_play_file.setVisibility(View.INVISIBLE);
                cl_play_file.setVisibility(View.GONE);
            }
        } else {
            tv_play_file.setVisibility(View.INVISIBLE);
            cl_play_file.setVisibility(View.GONE);
        }

    }

    /**
     * The OK handler stops the running service with a custom action and then starts the new
     * player; cancel only dismisses. setFile calls this only from the voice listener, where the
     * type is 2, so in that path the video branch is not taken.
     */
    private void showdialog_stop(int typefilee) {
        Dialog_CustomeInst = new Dialog_Custom(continst,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_CustomeInst.dismiss();
                        if (isMyServiceRunning(PlayerService.class)) {
                            Intent myService = new Intent(continst, PlayerService.class);
                            myService.setAction("garvidor.company.agaahimaali.component.action.stopservicep");
                            continst.startService(myService);
                        }
                        //start new
                        if (typefilee == 2) {
                            Intent intent = new Intent(continst, Dialog_Play_Voice.class);
                            continst.startActivity(intent);
                        }
                        else {
                            Intent intent = new Intent(continst, Act_VideoPlayer.class);
                            // The video player receives the decrypted token, not the full URL
                            // built for voice playback.
                            intent.putExtra("file_name", token_file);
                            intent.putExtra("type", TYPE_VIDEO.online.name());
                            continst.startActivity(intent);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_CustomeInst.dismiss();
                    }
                }
        );

        Dialog_CustomeInst.setMessag("برای پخش صوت ابتدا بایستی به صورت کامل پخش کننده فایل را ببندید ، آیا مایل به بستن پخش کننده فایل میباشید؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setTitle("بستن پخش کننده فایل");
        Dialog_CustomeInst.setCancelText("فعلا نه");
        Dialog_CustomeInst.show();
    }

    /**
     * Base64-decodes the link, decrypts it with AES in CBC mode and PKCS5 padding using a fixed
     * key and IV, and returns the result as UTF-8 text. Any decoding or cipher failure is thrown
     * to the caller, which then leaves token_file null.
     */
    public String decrypte_link(String link) throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] message = link.getBytes();
        byte[] ivBytes;
        byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes();
        String ivSpec = "0000000000000000";
        ivBytes = ivSpec.getBytes();
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

        SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivParameterSpec);
        // Base64.decode runs on the raw bytes of the link before decryption; the decrypted length
        // is whatever the padding removal leaves.
        byte[] plainText = cipher.doFinal((Base64.decode(message, Base64.DEFAULT)));
        // drop as many trailing bytes as there are zero bytes in the result
        if (plainText.length > 0) {
            int len = plainText.length;
            int endByte = 0;
            for (int i = len - 1; i >= 0; i--) {
                if (plainText[i] == 0x00) {
                    endByte++;
                }
            }
            if (endByte > 0) {
                byte[] fixDecrypted = new byte[len - endByte];
                System.arraycopy(plainText, 0, fixDecrypted, 0, len - endByte);
                plainText = fixDecrypted;
            }
        }
        return new String(plainText, "UTF-8");
    }

    /**
     * Checks by class name against the services ActivityManager reports, so the check is true only
     * if a service with exactly that class name is listed.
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

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    /**
     * Looks up every child view once at creation, so binding does no findViewById calls.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_answer, tv_question, tv_name_teacher;
        TextView tv_status, tv_name_user, tv_title_question;
        LinearLayout ll_answer;
        ConstraintLayout cl_play_file;
        TextView tv_play_file;

        public ItemViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            tv_answer = itemView.findViewById(R.id.tv_answer);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_name_teacher = itemView.findViewById(R.id.tv_name_teacher);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_name_user = itemView.findViewById(R.id.tv_name_user);
            tv_title_question = itemView.findViewById(R.id.tv_title_question);
            ll_answer = itemView.findViewById(R.id.ll_answer);
            cl_play_file = itemView.findViewById(R.id.cl_play_file);
            tv_play_file = itemView.findViewById(R.id.tv_play_file);
        }
    }

}
