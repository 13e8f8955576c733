/*
 * Inflates a two-option sheet and forwards each tap to the listener given at construction, passing
 * the sheet itself as the argument. Nothing here dismisses the sheet or acts on the choice.
 */
package app.core.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Asks where a wallpaper goes: the home screen or the lock screen. The choice is reported to the
 * listener, which dismisses the sheet itself.
 */
public final class BottomSheetDialog extends BottomSheetDialogFragment {

    public interface BottomSheetListener {
        void onHomeSelected(BottomSheetDialog bottomSheetDialog);

        void onLockSelected(BottomSheetDialog bottomSheetDialog);
    }

    /**
     * Fixed by the only constructor. A null listener would throw on the first tap.
     */
    public final BottomSheetListener listener;

    public BottomSheetDialog(BottomSheetListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to container itself.
        return inflater.inflate(R.layout.dialog_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cl_home_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHomeSelected(BottomSheetDialog.this);
            }
        });
        // The cl_both view is the one wired to onLockSelected.
        view.findViewById(R.id.cl_both).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLockSelected(BottomSheetDialog.this);
            }
        });
    }
}
