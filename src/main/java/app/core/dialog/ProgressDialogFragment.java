/*
 * Shows a no-title progress dialog from a fixed layout, with a transparent window background and a
 * width taken from SharedState's screen width. It takes no arguments and has no buttons or
 * callbacks, so closing it is up to the code holding the fragment. isDialogShowing reports whether
 * the underlying dialog exists and is visible, and records the answer in the showing field.
 */
package app.core.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import app.state.SharedState;

import com.auto.wallpaper.live.background.changer.editor.R;

import java.util.HashMap;

public final class ProgressDialogFragment extends DialogFragment {
    public HashMap viewCache;
    public Dialog dialog;
    /**
     * Holds the last result of isDialogShowing. No lifecycle method in this class updates it.
     */
    public boolean showing;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final boolean isDialogShowing() {
        boolean isDialogShowing;
        // getDialog() is null before onCreateDialog and after the dialog is torn down, and that
        // case counts as not showing.
        if (getDialog() != null) {
            Dialog d = getDialog();
            isDialogShowing = d.isShowing();
        } else {
            isDialogShowing = false;
        }
        showing = isDialogShowing;
        return isDialogShowing;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialog = getDialog();
        int width = SharedState.getScreenWidth();
        // Takes SharedState.getScreenWidth() minus an integer eighth. For example, 800 gives 700.
        int x = width - width / 8;
        dialog.getWindow().setLayout(x, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same no-title style as the other dialogs. There is no dismiss-on-restore check because
        // there is no callback to lose.
        setStyle(STYLE_NO_TITLE, R.style.materialButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.dialog_progress, container, false
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache along with the destroyed view.
        clearViewCache();
    }
}
