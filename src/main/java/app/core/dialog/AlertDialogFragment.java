/*
 * Shows a two-button confirmation dialog with a title, message, icon and button labels taken from
 * the constructor, and reports the user's choice through one callback. onCreate sets a no-title
 * style and closes any instance built without a callback. onCreateDialog clears the window
 * background, onCreateView inflates the layout, and onViewCreated fills in the texts and icon and
 * wires both buttons. onActivityCreated keeps the dialog in a field and sizes its window from
 * SharedState's screen width, and onPause dismisses that same dialog. The callback gets "ok" or
 * "cancel" with the fragment, and nothing here dismisses the dialog after a tap.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.ViewIds;
import app.state.SharedState;

import com.auto.wallpaper.live.background.changer.editor.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlertDialogFragment extends DialogFragment {
    /**
     * Emptied by clearViewCache when the view is destroyed, and null until something assigns it.
     */
    public HashMap viewCache;

    /**
     * Called with "ok" or "cancel" and this fragment when a button is tapped. It is null only for
     * an instance made by the no-argument constructor.
     */
    public final Function2<String, AlertDialogFragment, Unit> action;
    public final int iconRes;

    /**
     * Set in onActivityCreated from getDialog() and used by onPause, so it is null before
     * onActivityCreated has run.
     */
    public Dialog dialog;
    public final String message;

    public final String negativeText;
    public final String positiveText;
    public final String title;

    /**
     * The fragment manager re-creates a showing dialog by this constructor after a rotation or a
     * process restore; the caller's callback is not restored, so onCreate closes that dialog.
     */
    public AlertDialogFragment() {
        this(null, null, 0, null, null, null);
    }

    /**
     * Stores every value as given, with no checks. The cast to the exact callback type holds
     * because the fragment only ever passes a String and itself.
     */
    public AlertDialogFragment(String mTitle, String mMessage, int iconRes, String negative, String positive,
            Function2<? super String, ? super AlertDialogFragment, Unit> action) {
        super();
        title = mTitle;
        message = mMessage;
        this.iconRes = iconRes;
        negativeText = negative;
        positiveText = positive;
        this.action = (Function2<String, AlertDialogFragment, Unit>) action;
    }

    /**
     * Static accessor the anonymous click listeners use to reach the callback stored by the
     * constructor.
     */
    public static final Function2<String, AlertDialogFragment, Unit> getAction(AlertDialogFragment fragment) {
        return fragment.action;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.txtMessage);
        ((ImageView) view.findViewById(ViewIds.iv_dialog_logo)).setImageResource(iconRes);
        tvMessage.setText(message);
        tvTitle.setText(title);
        Button btnPositive = (Button) view.findViewById(ViewIds.btnPositive);
        btnPositive.setText(positiveText);
        Button btnNagative = (Button) view.findViewById(ViewIds.btnNagative);
        btnNagative.setText(negativeText);
        // Both listeners disable both buttons before calling back, so a second tap on either
        // cannot report again while the caller handles the first. The fragment stays open until
        // the caller closes it.
        view.findViewById(R.id.btnPositive)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.findViewById(R.id.btnNagative)
                                .setEnabled(false);
                        view.findViewById(R.id.btnPositive)
                                .setEnabled(false);
                        AlertDialogFragment.getAction(AlertDialogFragment.this)
                                .invoke("ok", AlertDialogFragment.this);
                    }
                });
        view.findViewById(R.id.btnNagative)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.findViewById(R.id.btnNagative)
                                .setEnabled(false);
                        view.findViewById(R.id.btnPositive)
                                .setEnabled(false);
                        AlertDialogFragment.getAction(AlertDialogFragment.this)
                                .invoke("cancel", AlertDialogFragment.this);
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // A transparent background means only the inflated layout is drawn, without the default
        // dialog window background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For a fragment shown as a dialog, getDialog() returns the dialog built in
        // onCreateDialog, and its window is resized directly.
        dialog = getDialog();
        int width = SharedState.getScreenWidth();
        // The width is SharedState.getScreenWidth() minus an eighth, using integer division. For
        // example, 1080 gives 1080 - 135 = 945.
        int x = width - width / 8;
        dialog.getWindow().setLayout(x, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the system title bar, and the title comes from the layout's
        // txtTitle view instead.
        setStyle(STYLE_NO_TITLE, R.style.materialButton);
        if (action == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.dialog_alert_, container, false
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached entries once the view they came from is gone.
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the dialog kept by onActivityCreated, so any pause closes the dialog instead of
        // keeping it for resume.
        Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}
