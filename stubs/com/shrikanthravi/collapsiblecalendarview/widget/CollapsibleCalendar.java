// Stand-in for Collapsible-Calendar-View's CollapsibleCalendar, as the app's fork uses it (not served here): a plain working widget.
package com.shrikanthravi.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrikanthravi.collapsiblecalendarview.data.Day;
import com.shrikanthravi.collapsiblecalendarview.data.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar built in code: a header (previous, "MMMM yyyy" title, expand icon, next), a row
 * of weekday initials and a grid of day cells, weeks starting on Sunday. Expanded it shows the
 * whole month, collapsed only one week. Days given as event tags get a dot; a tapped day is
 * selected and the listener told. Each day cell is a TextView whose tag is its {@link Day}.
 * Months are 0-based as in java.util.Calendar. Expand and collapse happen at once (the duration
 * is accepted and not used).
 */
public class CollapsibleCalendar extends LinearLayout {

    /** Told what happens on the calendar. */
    public interface CalendarListener {
        /** The event tags changed. */
        void onDataUpdate();

        /** A finger left the calendar. */
        void onTouchUp();

        /** A finger touched the calendar. */
        void onTouchDown();

        /** Another month is shown. */
        void onMonthChange();

        /** The calendar was expanded to the whole month. */
        void onExpand();

        /** Another week is shown; position is the week's row in its month, from 0. */
        void onWeekChange(int position);

        /** The calendar was collapsed to one week. */
        void onCollapse();

        /** A day was selected; read it with getSelectedDay(). */
        void onDaySelect();

        /** A day cell was tapped. */
        void onItemClick(View view);
    }

    /**
     * Which days may be selected, counted from today: prevDays days back and nextDaysBlocked days
     * ahead; the days outside are greyed and ignore taps.
     */
    public static class Params {
        private final int prevDays;
        private final int nextDaysBlocked;

        public Params(int prevDays, int nextDaysBlocked) {
            this.prevDays = prevDays;
            this.nextDaysBlocked = nextDaysBlocked;
        }

        public int getPrevDays() {
            return prevDays;
        }

        public int getNextDaysBlocked() {
            return nextDaysBlocked;
        }
    }

    private static final int EVENT_COLOR = Color.rgb(0xFF, 0x40, 0x81);
    private static final int SELECTED_COLOR = Color.rgb(0xC5, 0xCA, 0xE9);

    private final Calendar month = Calendar.getInstance(); // first day of the month shown
    private final ArrayList<Event> eventList = new ArrayList<>();
    private final TextView title;
    private final TextView expandIcon;
    private final LinearLayout grid;
    private Day selectedDay;
    private boolean expanded = true;
    private int weekRow;
    private Params params;
    private CalendarListener listener;

    public CollapsibleCalendar(Context context) {
        this(context, null);
    }

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the base View reads the attributes, whereas the library's widget also takes its colours
     * and drawables from its own XML attributes.
     */
    public CollapsibleCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = headerButton("\u2039");
        prev.setOnClickListener(v -> { if (expanded) prevMonth(); else prevWeek(); });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        expandIcon = headerButton("\u25BE");
        expandIcon.setOnClickListener(v -> { if (expanded) collapse(0); else expand(0); });
        TextView next = headerButton("\u203A");
        next.setOnClickListener(v -> { if (expanded) nextMonth(); else nextWeek(); });
        header.addView(prev);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(expandIcon);
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = {"S", "M", "T", "W", "T", "F", "S"};
        for (String n : names) {
            TextView t = new TextView(context);
            t.setText(n);
            t.setGravity(Gravity.CENTER);
            weekdays.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        month.set(Calendar.DAY_OF_MONTH, 1);
        weekRow = defaultRow();
        redraw();
    }

    private TextView headerButton(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextSize(20);
        int p = dp(12);
        t.setPadding(p, p / 2, p, p / 2);
        return t;
    }

    // ---- state read by the app ----

    public boolean getExpanded() {
        return expanded;
    }

    /** The day last selected, or null. */
    public Day getSelectedDay() {
        return selectedDay;
    }

    /** Year of the month shown. */
    public int getYear() {
        return month.get(Calendar.YEAR);
    }

    /** Month shown, 0-based. */
    public int getMonth() {
        return month.get(Calendar.MONTH);
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
        redraw();
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setExpandIconVisible(boolean visible) {
        expandIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    // ---- event tags ----

    /** Marks a date (month 0-based) with an event dot; a date already marked stays marked once. */
    public void addEventTag(int year, int month, int day) {
        Event e = new Event(year, month, day);
        if (!eventList.contains(e)) eventList.add(e);
        redraw();
        if (listener != null) listener.onDataUpdate();
    }

    /** A copy of the event tags, in the order added. */
    public ArrayList<Event> getEventList() {
        return new ArrayList<>(eventList);
    }

    /** Replaces all event tags with these. */
    public void setEventList(ArrayList<Event> events) {
        List<Event> copy = new ArrayList<>(events);
        eventList.clear();
        eventList.addAll(copy);
        redraw();
        if (listener != null) listener.onDataUpdate();
    }

    /** Removes all event tags. */
    public void clearEvents() {
        eventList.clear();
        redraw();
        if (listener != null) listener.onDataUpdate();
    }

    // ---- expand / collapse ----

    /** Shows the whole month. */
    public void expand(int duration) {
        if (expanded) return;
        expanded = true;
        redraw();
        if (listener != null) listener.onExpand();
    }

    /** Shows only one week: the selected day's, else today's, else the week last shown. */
    public void collapse(int duration) {
        if (!expanded) return;
        expanded = false;
        int row = rowOf(selectedDay);
        if (row < 0) row = rowOf(today());
        if (row >= 0) weekRow = row;
        redraw();
        if (listener != null) listener.onCollapse();
    }

    // ---- navigation ----

    /** The week after the one shown (moving to the next month after its last week). */
    public void nextWeek() {
        if (weekRow + 1 < rowCount()) {
            weekRow++;
        } else {
            boolean lastRowFull = (offset() + daysInMonth()) % 7 == 0;
            month.add(Calendar.MONTH, 1);
            // a part-filled last row is the same week as the next month's first row
            weekRow = lastRowFull ? 0 : 1;
            if (listener != null) listener.onMonthChange();
        }
        redraw();
        if (listener != null) listener.onWeekChange(weekRow);
    }

    /** The week before the one shown (moving to the previous month before its first week). */
    public void prevWeek() {
        if (weekRow > 0) {
            weekRow--;
        } else {
            boolean firstRowFull = offset() == 0;
            month.add(Calendar.MONTH, -1);
            weekRow = firstRowFull ? rowCount() - 1 : rowCount() - 2;
            if (listener != null) listener.onMonthChange();
        }
        redraw();
        if (listener != null) listener.onWeekChange(weekRow);
    }

    public void nextMonth() {
        month.add(Calendar.MONTH, 1);
        weekRow = defaultRow();
        redraw();
        if (listener != null) listener.onMonthChange();
    }

    public void prevMonth() {
        month.add(Calendar.MONTH, -1);
        weekRow = defaultRow();
        redraw();
        if (listener != null) listener.onMonthChange();
    }

    /**
     * Selects a day (shows its month) and tells the listener; a day outside the Params range is
     * ignored. Returns whether it was selected.
     */
    public boolean select(Day day) {
        if (day == null || isBlocked(day)) return false;
        selectedDay = day;
        month.set(day.getYear(), day.getMonth(), 1);
        weekRow = rowOf(day);
        redraw();
        if (listener != null) listener.onDaySelect();
        return true;
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) listener.onTouchDown();
            else if (ev.getActionMasked() == MotionEvent.ACTION_UP) listener.onTouchUp();
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- drawing ----

    private void redraw() {
        SimpleDateFormat f = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        title.setText(f.format(month.getTime()));
        expandIcon.setText(expanded ? "\u25B4" : "\u25BE");
        grid.removeAllViews();
        int offset = offset();
        int days = daysInMonth();
        Day today = today();
        for (int r = 0; r < rowCount(); r++) {
            if (!expanded && r != weekRow) continue;
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 7; c++) {
                int n = r * 7 + c - offset + 1;
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, dp(6), 0, dp(6));
                if (n >= 1 && n <= days) {
                    Day day = new Day(getYear(), getMonth(), n);
                    bindCell(cell, day, day.equals(today));
                } else {
                    cell.setText("\n");
                }
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void bindCell(TextView cell, Day day, boolean isToday) {
        cell.setTag(day);
        boolean hasEvent = eventList.contains(new Event(day.getYear(), day.getMonth(), day.getDay()));
        String text = day.getDay() + "\n" + (hasEvent ? "\u2022" : " ");
        SpannableString s = new SpannableString(text);
        if (hasEvent) {
            s.setSpan(new ForegroundColorSpan(EVENT_COLOR), text.length() - 1, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cell.setText(s);
        if (isToday) cell.setTypeface(Typeface.DEFAULT_BOLD);
        if (day.equals(selectedDay)) cell.setBackgroundColor(SELECTED_COLOR);
        if (isBlocked(day)) {
            cell.setTextColor(Color.LTGRAY);
            cell.setEnabled(false);
        } else {
            cell.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v);
                select(day);
            });
        }
    }

    private boolean isBlocked(Day day) {
        if (params == null) return false;
        Calendar a = midnight(Calendar.getInstance());
        Calendar b = midnight(Calendar.getInstance());
        b.set(day.getYear(), day.getMonth(), day.getDay());
        long diff = Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
        return diff < -params.getPrevDays() || diff > params.getNextDaysBlocked();
    }

    private static Calendar midnight(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Day today() {
        Calendar c = Calendar.getInstance();
        return new Day(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Empty cells before the 1st in the first row (weeks start on Sunday). */
    private int offset() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rowCount() {
        return (offset() + daysInMonth() + 6) / 7;
    }

    /** The row of a day of the shown month, or -1 when it is not in the shown month. */
    private int rowOf(Day day) {
        if (day == null || day.getYear() != getYear() || day.getMonth() != getMonth()) return -1;
        return (offset() + day.getDay() - 1) / 7;
    }

    /** The selected day's row, else today's, else the first. */
    private int defaultRow() {
        int row = rowOf(selectedDay);
        if (row < 0) row = rowOf(today());
        return Math.max(row, 0);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
