// Stand-in for the collapsible calendar's Day (Collapsible-Calendar-View, not served here): a plain value class.
package com.shrikanthravi.collapsiblecalendarview.data;

/** A calendar date. month is 0-based, as java.util.Calendar.MONTH. */
public class Day {
    private final int year;
    private final int month;
    private final int day;

    public Day(int year, int month, int day) {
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
        if (!(o instanceof Day)) return false;
        Day d = (Day) o;
        return d.year == year && d.month == month && d.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}
