/*
 * Shows a dialog offering to watch an ad, with a title, message, icon and two button labels from
 * the constructor, plus a subscribe button that opens PremiumAccessActivity. Every choice goes to
 * one callback together with the fragment: "ok" for the positive button, and "cancel" for both the
 * negative and the subscribe buttons. onCreate sets a no-title style and dismisses an instance
 * built without a callback. onCreateDialog clears the window background, onCreateView inflates the
 * layout, and onActivityCreated keeps the dialog and sizes its window from SharedState's screen
 * width. Nothing here dismisses the dialog after a tap, so closing it is up to the callback.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Intent;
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
import com.auto.wallpaper.live.background.changer.editor.ui.PremiumAccessActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WatchAdDialogFragment extends DialogFragment {
    public HashMap viewCache;
    public Dialog dialog;

    /**
     * Called with "ok" or "cancel" and this fragment. The subscribe button also reports "cancel",
     * so the callback sees the same value for it as for the negative button.
     */
    public final Function2<String, WatchAdDialogFragment, Unit> action;
    public final int iconRes;
    public final String message;

    public final String negativeText;
    public final String positiveText;
    public final String title;

    /**
     * The fragment manager re-creates a showing dialog by this constructor after a rotation or a
     * process restore; the caller's callback is not restored, so onCreate closes that dialog.
     */
    public WatchAdDialogFragment() {
        this(null, null, 0, null, null, null);
    }

    /**
     * Stores every value as given, with no checks. The callback cast holds because only a String
     * and this fragment are ever passed.
     */
    public WatchAdDialogFragment(String mTitle, String mMessage, int iconRes, String negative, String positive,
            Function2<? super String, ? super WatchAdDialogFragment, Unit> action) {
        super();
        title = mTitle;
        message = mMessage;
        this.iconRes = iconRes;
        negativeText = negative;
        positiveText = positive;
        this.action = (Function2<String, WatchAdDialogFragment, Unit>) action;
    }

    /**
     * Static accessor the anonymous click listeners use to reach the callback.
     */
    public static final Function2<String, WatchAdDialogFragment, Unit> getAction(WatchAdDialogFragment fragment) {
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
        // Each handler disables the positive and negative buttons before calling back, so repeated
        // taps on those two cannot report twice. The subscribe button itself stays enabled.
        view.findViewById(R.id.btnPositive)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.findViewById(R.id.btnNagative)
                                .setEnabled(false);
                        view.findViewById(R.id.btnPositive)
                                .setEnabled(false);
                        WatchAdDialogFragment.getAction(WatchAdDialogFragment.this)
                                .invoke("ok", WatchAdDialogFragment.this);
                    }
                });
        view.findViewById(R.id.btnSubscribe)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity() is the context for the intent, so the fragment must still
                        // be attached when the button is tapped.
                        Intent intent = new Intent(
                                WatchAdDialogFragment.this.getActivity(),
                                PremiumAccessActivity.class
                        );
                        WatchAdDialogFragment.this.startActivity(intent);
                        view.findViewById(R.id.btnNagative)
                                .setEnabled(false);
                        view.findViewById(R.id.btnPositive)
                                .setEnabled(false);
                        // The premium screen is started first, then "cancel" is reported, so the
                        // callback handles this tap the same way as the negative button.
                        WatchAdDialogFragment.getAction(WatchAdDialogFragment.this)
                                .invoke("cancel", WatchAdDialogFragment.this);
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
                        WatchAdDialogFragment.getAction(WatchAdDialogFragment.this)
                                .invoke("cancel", WatchAdDialogFragment.this);
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // A transparent background leaves only the inflated layout visible, without the default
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
        // Kept in a field, but this class has no onPause that dismisses it, so the dialog stays
        // across a pause.
        dialog = getDialog();
        int width = SharedState.getScreenWidth();
        // SharedState.getScreenWidth() minus an integer eighth. For example, 1080 gives 945.
        int x = width - width / 8;
        // The integer-eighth rule gives, for example, 720 - 90 = 630 for a width of 720.
        dialog.getWindow().setLayout(x, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the system title bar, and the layout's txtTitle view shows the
        // title instead.
        setStyle(STYLE_NO_TITLE, R.style.materialButton);
        if (action == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.dialog_ad_coin_watch_ad,
                container,
                false
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache along with the destroyed view.
        clearViewCache();
    }
}
