// Stand-in for the collapsible calendar's Event (Collapsible-Calendar-View, not served here): a plain value class.
package com.shrikanthravi.collapsiblecalendarview.data;

/** An event tag on one date, drawn as a dot under the day. month is 0-based. */
public class Event {
    private final int year;
    private final int month;
    private final int day;

    public Event(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Event)) return false;
        Event e = (Event) o;
        return e.year == year && e.month == month && e.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return "Event(" + year + "-" + (month + 1) + "-" + day + ")";
    }
}
