/*
 * Lets the user pick an hour and a minute on two number pickers and hands the result to actions
 * supplied by the caller. The constructor takes a cancel action that receives the fragment, an OK
 * action that receives the fragment plus hour and minute, and the starting values. onCreate
 * measures the activity's display width, onStart sizes the window to ninety percent of it, and
 * onViewCreated presets both pickers and wires the two buttons. findViewCached looks views up by
 * id through a map that onDestroyView empties, so lookups made after the view is recreated reach
 * the new views.
 */
package app.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.github.stephenvinouze.materialnumberpickercore.MaterialNumberPicker;

import androidx.fragment.app.DialogFragment;

import app.core.ViewIds;

import com.auto.wallpaper.live.background.changer.editor.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class TimePickerDialogFragment extends DialogFragment {
    public HashMap viewCache;
    /**
     * Display width in pixels, written in onCreate and read in onStart.
     */
    public int screenWidth;

    public final Function1<TimePickerDialogFragment, Unit> cancelAction;
    public final Function3<TimePickerDialogFragment, Integer, Integer, Unit> okAction;
    public final int initialHour;
    public final int initialMinute;

    /**
     * The fragment manager re-creates a showing picker by this constructor after a rotation or a
     * process restore; the caller's actions are not restored, so onCreate closes that picker.
     */
    public TimePickerDialogFragment() {
        this(null, null, 0, 0);
    }

    /**
     * Stores the actions and starting values as given. The casts to the exact function types hold
     * because the fragment only passes itself and Integer values.
     */
    public TimePickerDialogFragment(Function1<? super TimePickerDialogFragment, Unit> actionCancel,
            Function3<? super TimePickerDialogFragment, ? super Integer, ? super Integer, Unit> actionOk,
            int initialHour, int initialMinute) {
        super();
        cancelAction = (Function1<TimePickerDialogFragment, Unit>) actionCancel;
        okAction = (Function3<TimePickerDialogFragment, Integer, Integer, Unit>) actionOk;
        this.initialHour = initialHour;
        this.initialMinute = initialMinute;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            Window window = d.getWindow();
            if (window != null) {
                // Ninety percent of the width measured in onCreate. For example, 1080 px gives
                // 972. screenWidth stays 0 when there was no activity in onCreate.
                window.setLayout(
                        (int) (screenWidth * 0.9f),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Set on each onStart after the layout size, so the window draws no default dialog
                // background.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((Button) view.findViewById(ViewIds.btnCancel)).setOnClickListener(v -> getCancelAction().invoke(TimePickerDialogFragment.this));
        ((Button) view.findViewById(ViewIds.btnOk)).setOnClickListener(v -> {
            // Reads both pickers at tap time, so the action gets what the user scrolled to rather
            // than the initial values. The buttons are not disabled, so each tap invokes the
            // action again.
            Function3<TimePickerDialogFragment, Integer, Integer, Unit> action = getOkAction();
            TimePickerDialogFragment fragment = TimePickerDialogFragment.this;
            NumberPicker hourPicker = (MaterialNumberPicker) fragment.findViewCached(ViewIds.np_hour);
            Integer hour = hourPicker.getValue();
            NumberPicker minutePicker = (MaterialNumberPicker) TimePickerDialogFragment.this.findViewCached(ViewIds.np_min);
            action.invoke(fragment, hour, minutePicker.getValue());
        });
        // Runs after the listeners are set, and presets the pickers straight from the constructor
        // values.
        NumberPicker hourPicker = (MaterialNumberPicker) findViewCached(ViewIds.np_hour);
        hourPicker.setValue(initialHour);
        NumberPicker minutePicker = (MaterialNumberPicker) findViewCached(ViewIds.np_min);
        minutePicker.setValue(initialMinute);
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Stores each lookup under its id so later calls skip the view-tree search; for example, the
     * OK tap reuses the np_hour picker that onViewCreated found. A null result from findViewById
     * is stored but searched again next time, since get cannot tell it from a missing key. With no
     * view yet it returns null and caches nothing.
     */
    public View findViewCached(int showResId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View mCache = (View) viewCache.get(showResId);
        if (mCache == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            mCache = root.findViewById(showResId);
            viewCache.put(showResId, mCache);
        }
        return mCache;
    }

    public final Function1<TimePickerDialogFragment, Unit> getCancelAction() {
        return cancelAction;
    }

    public final Function3<TimePickerDialogFragment, Integer, Integer, Unit> getOkAction() {
        return okAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismiss() does not end onCreate, so the width is still measured afterwards.
        if (okAction == null) dismiss();
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            // getMetrics fills the metrics object in place, and only widthPixels is used.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_time_picker_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed layout so findViewCached cannot hand them out for a new
        // one.
        clearViewCache();
    }
}
