/*
 * Renders the messages of one ticket as a list of three row kinds: date separators, messages whose
 * admin has a full name, and other messages shown with the user's details. getItemViewType picks
 * the kind for each Obj_Message, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills the text, a round avatar loaded by Glide and sized to an eighth of
 * Global.getSizeScreen, and an optional attachment button through setFile. Attachment paths are
 * stored encrypted, and each button decrypts its path with decrypte_link only when tapped, then
 * opens an image viewer, the video player or the voice screen. If PlayerService is running, video
 * and voice taps first go through showdialog_stop, which shares token_file with the handlers.
 */
package garvidor.company.agaahimaali.Project.Tiket.Adapter;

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
import garvidor.company.agaahimaali.utils.TYPE_MESSAGE;
import garvidor.company.agaahimaali.utils.TYPE_VIDEO;

public class Adapter_Single_Tiket extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by reference through setData, which must happen before the RecyclerView calls
     * getItemCount, getItemViewType or onBindViewHolder.
     */
    private List<Obj_Message> listinfo;
    private Context continst;
    private static final int VIEW_USER = 0;
    private static final int VIEW_ADMIN = 1;
    private static final int VIEW_DATE = 2;
    private ClsSharedPreference sharedPreference;
    private Dialog_Custom Dialog_CustomeInst;
    /**
     * Values written by the click handlers in setFile. token_file also carries the last video URL
     * into showdialog_stop, so it reflects whichever button was tapped last.
     */
    private String link_voice,link_video,urlImage,token_file;
    /**
     * setFile overwrites this on every bind with a file type, while the click handlers and
     * showdialog_stop read the row's type from listinfo instead.
     */
    private int typefile;

    public Adapter_Single_Tiket(Context continst) {
        this.continst = continst;
        sharedPreference = new ClsSharedPreference(continst);
    }

    public List<Obj_Message> getData() {
        return listinfo;
    }

    public void setData(List<Obj_Message> listinfo) {
        this.listinfo = listinfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_USER builds an ItemViewHolderAdmin and VIEW_ADMIN an ItemViewHolderUser.
        // onBindViewHolder casts using the same pairing, so the two methods must change together.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_USER:
                View v1 = LayoutInflater.from(continst).inflate(R.layout.item_question_tiket, parent, false);
                viewHolder = new ItemViewHolderAdmin(v1);
                break;
            case VIEW_ADMIN:
                View v2 = LayoutInflater.from(continst).inflate(R.layout.item_tiket_ansewer, parent, false);
                viewHolder = new ItemViewHolderUser(v2);
                break;
            case VIEW_DATE:
                View v3 = LayoutInflater.from(continst).inflate(R.layout.item_date, parent, false);
                viewHolder = new ItemViewHolderDate(v3);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: a DATE type wins, then a non-null admin full name gives VIEW_ADMIN,
        // and everything else stays VIEW_USER, including a message whose user name is also null.
        // For a non-date message getAdmin() must be non-null, and getUser() must be too when the
        // admin name is null.
        int type = VIEW_USER;
        if (listinfo.get(position).getType() == TYPE_MESSAGE.DATE.ordinal()) {
            type = VIEW_DATE;
        } else if (listinfo.get(position).getAdmin().getFull_name()!=null) {
            type = VIEW_ADMIN;
        } else if (listinfo.get(position).getUser().getFull_name()!=null){
            type = VIEW_USER;
        }
        return type;
    }
    /**
     * Base64-decodes the text and decrypts it with AES in CBC mode with PKCS5 padding, using the
     * key and IV built from the literals below. It then trims bytes from the end and reads the
     * rest as UTF-8. Each checked crypto or encoding failure is thrown to the caller, and the
     * click handlers in setFile catch every one and treat the link as absent.
     */
    public String decrypte_link(String linkdes) throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] inputBytes = linkdes.getBytes();
        byte[] keyBytes ="AES_KEY_16_BYTES".getBytes();
        IvParameterSpec ivSpec = new IvParameterSpec("0000000000000000".getBytes());
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decrypted = cipher.doFinal(Base64.decode(inputBytes, Base64.DEFAULT));
        // Drop as many bytes from the end as there are zero bytes in the result
        if (decrypted.length > 0) {
            // For example, a 10-byte result with 2 zero bytes anywhere in it gives zeroCount 2,
            // and the copy keeps bytes 0 to 7. With no zero bytes the array is returned as
            // decrypted.
            int zeroCount = 0;
            int i = decrypted.length - 1;
            while (i >= 0) {
                if (decrypted[i] == 0) {
                    zeroCount++;
                }
                i--;
            }
            if (zeroCount > 0) {
                byte[] stripedBytes = new byte[(decrypted.length - zeroCount)];
                System.arraycopy(decrypted, 0, stripedBytes, 0, decrypted.length - zeroCount);
                decrypted = stripedBytes;
            }
        }
        return new String(decrypted, "UTF-8");
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {

        // Switches on the holder's own view type, which getItemViewType gave for this position, so
        // each cast below matches the class onCreateViewHolder built.
        switch (holder.getItemViewType()) {
            case VIEW_DATE:
                ItemViewHolderDate viewHolderDate = (ItemViewHolderDate) holder;
                viewHolderDate.tv_date.setText(listinfo.get(i).getDate());
                break;

            case VIEW_ADMIN:
                ItemViewHolderUser viewHolderAdmin = (ItemViewHolderUser) holder;

                ViewGroup.LayoutParams paramsAdmin=viewHolderAdmin.iv_user.getLayoutParams();
                // The avatar becomes a square one eighth of Global.getSizeScreen's value on each
                // side; a value of 1080 gives 135 by 135.
                paramsAdmin.width=Global.getSizeScreen(continst)/8;
                paramsAdmin.height=Global.getSizeScreen(continst)/8;
                viewHolderAdmin.iv_user.setLayoutParams(paramsAdmin);

                viewHolderAdmin.tv_date.setText(listinfo.get(i).getTime());
                viewHolderAdmin.tv_desc.setText(listinfo.get(i).getDescription());
                viewHolderAdmin.tv_name.setText(listinfo.get(i).getAdmin().getFull_name());
                // The image field is joined to Global.BASE_URL_FILE to form the URL, and the
                // placeholder shows while it loads.
                Glide.with(continst).load(Global.BASE_URL_FILE+listinfo.get(i).getAdmin().getImage())
                        .circleCrop().dontAnimate().placeholder(R.drawable.ic_placeholder_user)
                        .into(viewHolderAdmin.iv_user);

                // Passes the position i rather than the message, so setFile and its click handlers
                // read listinfo again at that index, the handlers doing so when tapped.
                setFile(viewHolderAdmin.cl_play_file,viewHolderAdmin.tv_play_file,i);
                break;

            case VIEW_USER:
                ItemViewHolderAdmin viewHolderUser = (ItemViewHolderAdmin) holder;
                viewHolderUser.tv_desc.setText(listinfo.get(i).getDescription());
                viewHolderUser.tv_date.setText(listinfo.get(i).getTime());
                viewHolderUser.tv_name.setText(listinfo.get(i).getUser().getFull_name());
                Glide.with(continst).load(Global.BASE_URL_FILE+listinfo.get(i).getUser().getImage())
                .circleCrop().dontAnimate().placeholder(R.drawable.ic_placeholder_user)
                .into(viewHolderUser.iv_user);

                ViewGroup.LayoutParams paramsUser=viewHolderUser.iv_user.getLayoutParams();
                paramsUser.width=Global.getSizeScreen(continst)/8;
                paramsUser.height=Global.getSizeScreen(continst)/8;
                viewHolderUser.iv_user.setLayoutParams(paramsUser);

                setFile(viewHolderUser.cl_play_file,viewHolderUser.tv_play_file,i);
                break;
        }

    }

    /**
     * Scans the services ActivityManager reports and matches them by class name. From Android 8.0
     * the platform reports only the calling app's own services here.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager)continst. getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * For types 0, 1 and 2, sets the attachment button's label, colours, end icon and click
     * action. A null path hides the label as INVISIBLE and the container as GONE, so a recycled
     * holder does not keep an earlier row's button.
     */
    public void setFile(ConstraintLayout cl_file, TextView tv_file, int position) {

        if (listinfo.get(position).getFile().getPath() != null) {
            typefile = listinfo.get(position).getFile().getType();
            tv_file.setVisibility(View.VISIBLE);
            cl_file.setVisibility(View.VISIBLE);
            // File types: 0 image, 1 video, 2 voice
            switch (typefile) {
            // Video: the decrypted path is joined to Global.BASE_URL_FILE and kept in token_file,
            // so showdialog_stop can open the same video after stopping PlayerService. When no
            // service is running, the player starts at once with type online.
            case 1:
                tv_file.setOnClickListener((View v) -> {

                    // An undecryptable link opens nothing, not an earlier row's video.
                    link_video = null;
                    try {
                        link_video =decrypte_link(listinfo.get(position).getFile().getPath());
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
                    token_file =Global.BASE_URL_FILE+link_video;
                    if(!isMyServiceRunning(PlayerService.class)){
                        Intent n=new Intent(continst, Act_VideoPlayer.class);
                        n.putExtra("file_name",token_file);
                        n.putExtra("type",TYPE_VIDEO.online.name());
                        continst.startActivity(n);
                    }else{
                        showdialog_stop(listinfo.get(position).getFile().getType());
                    }
                });
                // Label, colour and icon are set on every bind because the holder may have shown
                // another file type before.
                tv_file.setText("پخش ویدئو");
                cl_file.setBackground(continst.getResources().getDrawable(R.drawable.bg_btn_border_green));
                tv_file.setTextColor(continst.getResources().getColor(R.color.green_27ae60));
                tv_file.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, continst.getResources().getDrawable(R.drawable.ic_video), null);
                break;
            // Voice: token_file keeps only the decrypted path, and the full URL is saved through
            // setLinkVoiceComment, only when decryption succeeds. Dialog_Play_Voice is then
            // started without extras, so this preference is the only place the URL is passed on.
            case 2:
                tv_file.setOnClickListener((View v) -> {
                    link_voice =listinfo.get(position).getFile().getPath();
                    // An undecryptable link opens nothing, not the voice stored for an earlier row.
                    token_file = null;
                try {
                    token_file =decrypte_link(link_voice);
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

                if(!isMyServiceRunning(PlayerService.class)){
                    Intent n=new Intent(continst, Dialog_Play_Voice.class);
                    continst.startActivity(n);
                }else{
                    // With the service running, showdialog_stop with type 2 reopens
                    // Dialog_Play_Voice after stopping the service, relying on the preference
                    // already written above.
                    showdialog_stop(listinfo.get(position).getFile().getType());
                }

                });
                tv_file.setText("پخش صدا");
                tv_file.setTextColor(continst.getResources().getColor(R.color.blue_003471));
                cl_file.setBackground(continst.getResources().getDrawable(R.drawable.bg_btn_border_radius_blue));
                tv_file.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, continst.getResources().getDrawable(R.drawable.ic_voice_blue), null);
                break;
            // Image: the decrypted path goes to Act_ShowPic_adpter as a one-item list with count 1
            // and start position 0. Unlike video and voice, it is not joined to
            // Global.BASE_URL_FILE here and skips the PlayerService check.
            case 0:
                tv_file.setOnClickListener((View v) -> {

                    // An undecryptable link opens nothing, not an earlier row's image.
                    urlImage = null;
                    try {
                        urlImage =decrypte_link(listinfo.get(position).getFile().getPath());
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

                    ArrayList<String> img_url=new ArrayList<>();
                    img_url.add(urlImage);

                    Intent intent = new Intent(continst, Act_ShowPic_adpter.class);
                    intent.putExtra("img_count",1);
                    intent.putExtra("img_position",0);
                    intent.putStringArrayListExtra("img_url",img_url);
                    continst.startActivity(intent);
                });
                cl_file.setBackground(continst.getResources().getDrawable(R.drawable.bg_btn_border_purple_radius));
                tv_file.setText("باز کردن عکس");
                tv_file.setTextColor(continst.getResources().getColor(R.color.purple_630460));
                tv_file.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, continst.getResources().getDrawable(R.drawable.ic_img_purple), null);
                break;

        }


    }else {
            tv_file.setVisibility(View.INVISIBLE);
            cl_file.setVisibility(View.GONE);
        }
    }

    /**
     * OK dismisses the dialog, sends the stop action to PlayerService if it is still running, then
     * opens Dialog_Play_Voice for type 2 or else Act_VideoPlayer with token_file. For the video
     * case token_file must still hold the URL set by the tapped video handler. Cancel only
     * dismisses. The dialog is kept in Dialog_CustomeInst so both listeners can dismiss it.
     */
    private void showdialog_stop(int typefilee) {
        Dialog_CustomeInst = new Dialog_Custom(continst, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_CustomeInst.dismiss();
                // Checked again because the service may have stopped while the dialog was open, so
                // the stop action is only sent while it still runs.
                if (isMyServiceRunning(PlayerService.class)){
                    Intent intent = new Intent(continst, PlayerService.class);
                    intent.setAction("garvidor.company.agaahimaali.component.action.stopservicep");
                    continst.startService(intent);
                }
                if (typefilee==2){

                    Intent intent = new Intent(continst, Dialog_Play_Voice.class);
                    continst.startActivity(intent);

                }else{

                    Intent n=new Intent(continst, Act_VideoPlayer.class);
                    n.putExtra("file_name",token_file);
                    n.putExtra("type",TYPE_VIDEO.online.name());
                    continst.startActivity(n);
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_CustomeInst.dismiss();
            }
        });
        // The same title, message and button texts are shown for both video and voice.
        Dialog_CustomeInst.setMessag("برای پخش صوت ابتدا بایستی به صورت کامل پخش کننده فایل را ببندید ، آیا مایل به بستن پخش کننده فایل میباشید؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setTitle("بستن پخش کننده فایل");
        Dialog_CustomeInst.setCancelText("فعلا نه");
        Dialog_CustomeInst.show();
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    /**
     * Used for VIEW_USER rows (item_question_tiket) and bound with the message's user name and
     * image, description and time.
     */
    public class ItemViewHolderAdmin extends RecyclerView.ViewHolder {
        ImageView iv_user;
        ConstraintLayout cl_item;
        ConstraintLayout cl_play_file;
        TextView tv_date, tv_name, tv_desc, tv_play_file;

        public ItemViewHolderAdmin(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            cl_item = (ConstraintLayout) itemView.findViewById(R.id.cl_item);
            cl_play_file = (ConstraintLayout) itemView.findViewById(R.id.cl_play_file);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_play_file = (TextView) itemView.findViewById(R.id.tv_play_file);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            iv_user = (ImageView) itemView.findViewById(R.id.iv_user);
        }

    }
    /**
     * Used for VIEW_ADMIN rows (item_tiket_ansewer) and bound with the admin's details. Its fields
     * match ItemViewHolderAdmin, so both layouts need the same view ids.
     */
    public class ItemViewHolderUser extends RecyclerView.ViewHolder {
        ImageView iv_user;
        ConstraintLayout cl_item;
        ConstraintLayout cl_play_file;
        TextView tv_date, tv_name, tv_desc, tv_play_file;

        public ItemViewHolderUser(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            cl_item = (ConstraintLayout) itemView.findViewById(R.id.cl_item);
            cl_play_file = (ConstraintLayout) itemView.findViewById(R.id.cl_play_file);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_play_file = (TextView) itemView.findViewById(R.id.tv_play_file);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            iv_user = (ImageView) itemView.findViewById(R.id.iv_user);
        }

    }

    /**
     * For VIEW_DATE rows only the date text is bound.
     */
    public class ItemViewHolderDate extends RecyclerView.ViewHolder {
        TextView tv_date;

        public ItemViewHolderDate(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
