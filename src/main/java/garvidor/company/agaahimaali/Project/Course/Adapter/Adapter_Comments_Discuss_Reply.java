/*
 * Shows a list of reply messages, each with the sender's avatar, name and text, plus an optional
 * button for an attached image, video or voice file. The list comes from setData and must be set
 * before RecyclerView counts or binds rows. Each file path is stored encrypted. A click decrypts
 * it with decrypte_link, then opens an image viewer, starts the video player, or saves the voice
 * URL to shared preferences and starts Dialog_Play_Voice. If PlayerService is already running,
 * video and voice go through showdialog_stop instead, which can stop the service and then open the
 * file. Click handlers write decrypted links into fields shared by all rows, so these fields
 * reflect the last button pressed.
 */
package garvidor.company.agaahimaali.Project.Course.Adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import garvidor.company.agaahimaali.BaseModels.Obj_Message;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Act_ShowPic_adpter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Play_Voice;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerService;
import garvidor.company.agaahimaali.utils.TYPE_VIDEO;

public class Adapter_Comments_Discuss_Reply extends RecyclerView.Adapter<Adapter_Comments_Discuss_Reply.ItemViewHolder> {
    /**
     * Null until setData is called; getItemCount, clear and binding all dereference it, so setData
     * must come first.
     */
    private List<Obj_Message> listinfo;
    private Context continst;
    private ClsSharedPreference sharedPreference;
    /**
     * Last decrypted file link. For video it holds BASE_URL_FILE plus the link and is read again
     * by showdialog_stop; for voice it holds the bare decrypted link and is only checked for null.
     */
    private String token_file;
    /**
     * Type of the file in the row bound most recently: 0 for image, 1 for video, 2 for voice, as
     * the switch in setFile reads it.
     */
    private int typefile;
    private String link_video;
    private String link_voice;

    /**
     * Holds the dialog built in showdialog_stop so its own button listeners can dismiss it; each
     * call replaces it.
     */
    private Dialog_Custom Dialog_CustomeInst;
    private String urlImage;
    public Adapter_Comments_Discuss_Reply(Context continst) {

        this.continst = continst;
        sharedPreference = new ClsSharedPreference(continst);
    }

    public List<Obj_Message> getData() {
        return listinfo;
    }


    /**
     * Keeps a reference to the given list and makes no notify call, so the caller must trigger the
     * refresh.
     */
    public void setData(List<Obj_Message> items) {
        this.listinfo = items;
    }

    /**
     * Empties the list that setData received, so the caller's list is emptied too.
     */
    public void clear() {
        listinfo.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_comments_reply, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // The last row hides its separator view and every other row shows it; setting both
        // branches also resets recycled holders.
        if (position == listinfo.size() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // The avatar is square, an eighth of Global.getSizeScreen on each side: a value of 1080
        // gives 135 by 135 px.
        ViewGroup.LayoutParams lp = holder.iv_user.getLayoutParams();
        lp.width = Global.getSizeScreen(continst) / 8;
        lp.height = Global.getSizeScreen(continst) / 8;
        holder.iv_user.setLayoutParams(lp);

        holder.tv_name.setText(listinfo.get(position).getUser().getFull_name());
        holder.tv_desc.setText(listinfo.get(position).getDescription());

        // The avatar path is relative and is prefixed with BASE_URL_FILE; the placeholder shows
        // while the image loads.
        Glide.with(continst).load(Global.BASE_URL_FILE+listinfo.get(position).getUser().getImage()).
                circleCrop().dontAnimate().placeholder(R.drawable.ic_placeholder_user)
                .into(holder.iv_user);

        // Configures the file button for this row; its click listener captures this position.
        setFile(holder.cl_play_file, holder.tv_play_file, position);
    }


    /**
     * Shows the button only when the message's file has a path, so getFile() must not return null.
     * The button's colour, label, icon and click action all follow the file type.
     */
    public void setFile(ConstraintLayout cl, TextView tv, int position) {
        if (listinfo.get(position).getFile().getPath() != null) {
            typefile = listinfo.get(position).getFile().getType();
            tv.setVisibility(View.VISIBLE);
            cl.setVisibility(View.VISIBLE);
            switch (typefile) {
                case 0: //img
                    tv.setText("باز کردن عکس");
                    cl.setBackground(continst.getResources().getDrawable(R.drawable.bg_btn_border_purple_radius));
                    tv.setTextColor(continst.getResources().getColor(R.color.purple_630460));
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, continst.getResources().getDrawable(R.drawable.ic_img_purple), null);

                    // The image URL is the decrypted path alone, without BASE_URL_FILE. It is
                    // passed to the viewer as a one-item list opened at index 0.
                    tv.setOnClickListener(v -> {

                        // A link that cannot be read opens nothing, not the last image opened.
                        urlImage = null;
                        try {
                            String path=listinfo.get(position).getFile().getPath();
                            urlImage = decrypte_link(path);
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
                        if (urlImage == null) return;
                        ArrayList<String> listimage = new ArrayList<>();

                        listimage.add(urlImage);
                        Intent intent = new Intent(continst, Act_ShowPic_adpter.class);
                        intent.putExtra("img_count", 1);
                        intent.putExtra("img_position", 0);
                        intent.putStringArrayListExtra("img_url", listimage);
                        continst.startActivity(intent);
                    });
                    break;
                case 1: //video
                    // Clears link_video first, so a failed decryption ends the click instead of
                    // reusing an earlier link.
                    tv.setOnClickListener(v -> {
                        link_video = null;
                        try {
                            String path=listinfo.get(position).getFile().getPath();
                            link_video = decrypte_link(path);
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
                        if (link_video == null) return;
                        // Keeps the full URL in token_file because showdialog_stop reads it if the
                        // user agrees to stop the player.
                        token_file = Global.BASE_URL_FILE + link_video;
                        // Opens the player directly only when PlayerService is not running;
                        // otherwise the user is asked to stop it first.
                        if (!isMyServiceRunning(PlayerService.class)) {
                            Intent intent = new Intent(continst, Act_VideoPlayer.class);

                            intent.putExtra("file_name", token_file);
                            intent.putExtra("type", TYPE_VIDEO.online.name());
                            continst.startActivity(intent);
                        }else {
                            showdialog_stop(listinfo.get(position).getFile().getType());
                        }
                    });

                    tv.setText("پخش ویدئو");
                    cl.setBackground(continst.getResources().getDrawable(R.drawable.bg_btn_border_green));
                    tv.setTextColor(continst.getResources().getColor(R.color.green_27ae60));
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, continst.getResources().getDrawable(R.drawable.ic_video), null);
                    break;
                case 2: //voice
                    tv.setOnClickListener(v -> {
                        // The decrypted voice link is saved to shared preferences with
                        // BASE_URL_FILE prepended, and Dialog_Play_Voice is then started with no
                        // extras.
                        link_voice=listinfo.get(position).getFile().getPath();
                        token_file = null;
                        try {
                            token_file= decrypte_link(link_voice);

                            // Runs only if decryption succeeded. On failure the earlier saved link
                            // stays in preferences, token_file stays null and the click returns.
                            sharedPreference.setLinkVoiceComment(Global.BASE_URL_FILE+token_file);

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

                        if (!isMyServiceRunning(PlayerService.class)) {
                            Intent intent = new Intent(continst, Dialog_Play_Voice.class);
                            continst.startActivity(intent);
                        }else {
                            showdialog_stop(listinfo.get(position).getFile().getType());
                        }
                    });

                    tv.setText("پخش صدا");
                    tv.setTextColor(continst.getResources().getColor(R.color.blue_003471));
                    cl.setBackground(continst.getResources().getDrawable(R.drawable.bg_btn_border_radius_blue));
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, continst.getResources().getDrawable(R.drawable.ic_voice_blue), null);
                    break;
            }
        } else {
            // With no attachment, both the label and its container are hidden.
            tv.setVisibility(View.INVISIBLE);
            cl.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the user to close the running player. OK dismisses the dialog and stops PlayerService
     * through its custom action if it is still running. It then opens the voice dialog for type 2,
     * or the video player with token_file for any other type. Cancel only dismisses.
     */
    private void showdialog_stop(int typefilee) {

        Dialog_CustomeInst = new Dialog_Custom(continst, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_CustomeInst.dismiss();

                // Checked again because the service may have stopped while the dialog was open.
                if (isMyServiceRunning(PlayerService.class)) {
                    Intent intent = new Intent(continst, PlayerService.class);
                    intent.setAction("garvidor.company.agaahimaali.component.action.stopservicep");
                    continst.startService(intent);
                }
                if (typefilee==2) {
                    Intent intent = new Intent(continst, Dialog_Play_Voice.class);
                    continst.startActivity(intent);
                } else {
                    Intent intent = new Intent(continst, Act_VideoPlayer.class);

                    intent.putExtra("file_name", token_file);
                    intent.putExtra("type", TYPE_VIDEO.online.name());
                    continst.startActivity(intent);
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog_CustomeInst.dismiss();
            }
        });

        Dialog_CustomeInst.setMessag("برای پخش صوت ابتدا بایستی به صورت کامل پخش کننده فایل را ببندید ، آیا مایل به بستن پخش کننده فایل میباشید؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setTitle("بستن پخش کننده فایل");
        Dialog_CustomeInst.setCancelText("فعلا نه");
        Dialog_CustomeInst.show();
    }
    /**
     * Base64-decodes the link with DEFAULT flags and decrypts it with AES in CBC mode with PKCS5
     * padding, using a key and IV built from fixed string literals. It then trims zero bytes and
     * decodes the rest as UTF-8. A null link, bad Base64, a wrong ciphertext length or bad padding
     * makes it throw.
     */
    public String decrypte_link(String link) throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        byte[] decodeds = null;

        // getBytes uses the platform default charset, which is UTF-8 on Android; Base64 text is
        // ASCII, so the bytes match the characters.
        byte[] stringlink = link.getBytes();
        byte[] key = "AES_KEY_16_BYTES".getBytes();
        byte[] vec = "0000000000000000".getBytes();
        IvParameterSpec ivSpec = new IvParameterSpec(vec);

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

        byte[] cipher_text = cipher.doFinal(Base64.decode(stringlink, Base64.DEFAULT));
        decodeds = cipher_text;

        // drop as many bytes from the end as there are zero bytes in the result
        if (decodeds.length > 0) {
            // Worked example: decrypted bytes 'a', 'b', 0, 0 give count 2, so the copy keeps the
            // first two bytes and returns "ab".
            int i = decodeds.length - 1;
            int count = 0;
            for (; i >= 0; i--) {
                if (decodeds[i] == 0)
                    count++;
            }

            if (count > 0) {
                byte[] temp = new byte[decodeds.length - count];
                System.arraycopy(decodeds, 0, temp, 0, decodeds.length - count);
                decodeds = temp;
            }
        }

        return new String(decodeds, "UTF-8");
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Asks for every running service; a match on the fully qualified class name means the
        // service is running.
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
        // Throws if setData was never called.
        return listinfo.size();
    }


    /**
     * Caches each row's views once, so binding does no view lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_play_file;
        TextView tv_play_file;
        ImageView iv_user;
        TextView tv_name;
        TextView tv_desc;
        View view;

        public ItemViewHolder(View v) {

            super(v);
            _bindViews(v);

        }

        private void _bindViews(View view) {
            iv_user = view.findViewById(R.id.iv_user);
            tv_name = view.findViewById(R.id.tv_name);
            tv_desc = view.findViewById(R.id.tv_desc);
            cl_play_file = view.findViewById(R.id.cl_play_file);
            tv_play_file = view.findViewById(R.id.tv_play_file);
            // The view with id view, which onBindViewHolder hides on the last row.
            this.view = view.findViewById(R.id.view);

        }

    }

}
