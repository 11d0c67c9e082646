/*
 * Presents a bottom sheet with three attachment choices and launches the matching screen from the
 * host activity. The voice choice starts Act_RecordVoice with request code 5. The video and image
 * choices both go through showFileChooser, which checks permissions and the network and then opens
 * a system chooser for any openable file. Every launch uses getActivity().startActivityForResult,
 * so results reach the host activity's onActivityResult rather than this fragment. Each choice
 * dismisses the sheet right after launching.
 */
package garvidor.company.agaahimaali.Project.Tiket.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Act_RecordVoice;
import garvidor.company.agaahimaali.R;

public class BottomSheet_Import_Loader extends BottomSheetDialogFragment {
    /**
     * Never assigned, so it keeps Java's default of 0, and the host activity must match file-pick
     * results on 0.
     */
    private static int FILE_SELECT_CODE;
    /**
     * Request code that lets the host tell a recorded voice result apart from a file pick.
     */
    private static int FILE_voice = 5;
    /**
     * Set in onCreate from the activity's application context, so it is null until onCreate runs.
     * The permission checks and toasts all depend on it.
     */
    Context conInst;

    public void tv_voice() {
        Intent intent = new Intent(conInst, Act_RecordVoice.class);
        getActivity().startActivityForResult(intent, FILE_voice);
        dismiss();
    }


    public void tv_video() {
        showFileChooser();
        dismiss();
    }

    public void tv_image() {
        showFileChooser();
        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conInst = getActivity().getApplicationContext();
    }


    /**
     * Checks run in a fixed order: wake lock, read storage, write storage, then network. Only the
     * first failing check acts: it requests its permission or shows a toast, and the chooser is
     * not opened on that tap.
     */
    private void showFileChooser() {
        if (Global.checkPermissionWakeLock(conInst)) {
            if (Global.checkPermissionReadEx(conInst)) {
                if (Global.checkPermissionWriteEx(conInst)) {
                    if (Global.NetworkConnection()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // Any MIME type combined with CATEGORY_OPENABLE offers every openable
                        // document, so video and image picks behave the same way.
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        try {
                            getActivity().startActivityForResult(Intent.createChooser(intent, "فایلی را انتخاب کنید"), FILE_SELECT_CODE);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(conInst, "لطفا یک نرم افزار مدیریت فایل نصب کنید.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(conInst, "اینترنت خود را چک کنید!", Toast.LENGTH_SHORT).show();
                    }
                } else Global.requestPermissionWriteEx(conInst);
            } else Global.requestPermissionReadEx(conInst);
        } else Global.requestPermissionWakeLock(conInst);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_attach_file, container, false);
        _bindViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getActivity(), R.layout.bottomsheet_attach_file, null);
        dialog.setContentView(contentView);

        // The cast holds only while the content's parent sits inside a CoordinatorLayout, as in
        // the material bottom sheet dialog. Otherwise it throws ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();

        layoutParams.getBehavior();
    }

    /**
     * Dismisses the fragment once the sheet is dragged fully hidden. Slide progress is ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }


        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };



    /**
     * The three ids must exist in bottomsheet_attach_file. If one is missing, findViewById returns
     * null and setOnClickListener throws.
     */
    private void _bindViews(View v) {
        v.findViewById(R.id.tv_voice).setOnClickListener(v1 -> tv_voice());
        v.findViewById(R.id.tv_video).setOnClickListener(v1 -> tv_video());
        v.findViewById(R.id.tv_image).setOnClickListener(v1 -> tv_image());
    }
}
