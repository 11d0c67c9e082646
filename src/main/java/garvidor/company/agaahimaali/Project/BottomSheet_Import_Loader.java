/*
 * Bottom sheet offering two ways to get an image, camera or gallery. Each choice launches the
 * picker through EasyImage against the host activity and closes the sheet, so the picked image
 * goes back to that activity. onCreateView inflates the layout and wires the two buttons.
 * setupDialog inflates the same layout and attaches a callback that dismisses the fragment once
 * the sheet is swiped fully hidden.
 */
package garvidor.company.agaahimaali.Project;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import pl.aprilapps.easyphotopicker.EasyImage;

import garvidor.company.agaahimaali.R;

public class BottomSheet_Import_Loader extends BottomSheetDialogFragment {

    Context conInst;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the application context rather than the activity, so the reference does not hold
        // the host activity.
        conInst = getActivity().getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view=inflater.inflate(R.layout.dialog_import_loader, container, false);
        _bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getActivity(), R.layout.dialog_import_loader, null);
        dialog.setContentView(contentView);
        // The content view's parent is the sheet container inside a CoordinatorLayout. Its layout
        // params carry the BottomSheetBehavior, so the callback is attached only if that behavior
        // is present.
        CoordinatorLayout.LayoutParams layoutParams =(CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof BottomSheetBehavior)
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // STATE_HIDDEN is reached when the sheet is dragged fully down; dismiss then removes the
        // fragment.
        if(newState==BottomSheetBehavior.STATE_HIDDEN)
        dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };



    public void Camera() {
        // Passing getActivity() makes the picker report its result to the host activity. The sheet
        // is dismissed right after the launch.
        EasyImage.openCamera(getActivity(), 0);
        dismiss();
    }

    public void Gallery() {
        EasyImage.openGallery(getActivity(), 0);
        dismiss();
    }

    private void _bindViews(View view) {
        view.findViewById(R.id.ll_camera).setOnClickListener(view1 -> Camera());
        view.findViewById(R.id.ll_gallery).setOnClickListener(view1 -> Gallery());
    }
}
