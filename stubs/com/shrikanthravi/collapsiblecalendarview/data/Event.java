// Stand-in for the collapsible calendar's Event (Collapsible-Calendar-View, not served here): a plain value class.
package com.shrikanthravi.collapsiblecalendarview.data;

/** An event tag on one date, drawn as a dot under the day. month is 0-based. */
public class Event extends Day {
    public Event(int year, int month, int day) {
        super(year, month, day);
    }
}
