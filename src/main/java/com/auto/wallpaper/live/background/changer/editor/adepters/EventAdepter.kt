/*
 * Binds a list of EventModel rows to a RecyclerView, showing each event's date range, delay text
 * and an active-or-not icon, and forwarding button taps to the caller's actionClick with the
 * tapped view and row position. Deleting a row cancels its alarm, removes its saved position and
 * database record, and drops it from the shared list. Deletion also keeps the CollapsibleCalendar
 * in step. EventFilterTask strips the deleted event's days, then CalendarMarkTask re-tags the days
 * of every remaining model. Both tasks walk dates off the main thread but post each calendar
 * change through runOnUiThread, so context must be an activity.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.util.cancelAlarmReceiver
import app.core.dialog.AlertDialogFragment
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import com.auto.wallpaper.live.background.changer.editor.receiver.EventReceiver
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar
import com.shrikanthravi.collapsiblecalendarview.data.Event
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Holds the caller's eventModels list itself and removes from it on delete, so the caller's list
 * and the adapter stay the same object.
 */
class EventAdepter(val context: Context,val eventModels: java.util.ArrayList<EventModel>,val calendar: CollapsibleCalendar?,val actionClick: (View, Int) -> Unit):RecyclerView.Adapter<EventAdepter.EventItemHolder>() {
    /**
     * Holds no view references, so onBindViewHolder looks each child up by id on every bind.
     */
    class EventItemHolder(itemView: View):RecyclerView.ViewHolder(itemView){

    }
    var refreshing = false
    /**
     * The calendar's event list as last read by EventFilterTask on the main thread. It is
     * refreshed before each day's filtering.
     */
    var filteredEvents:ArrayList<Event> ?= null
    /**
     * Used only to delete the event's record when a row is removed.
     */
    val dbHelper = WallpaperDatabase(context)

    /**
     * Treats the event as active from local midnight of startDate through the last second of
     * endDate. For example, a one-day event counts as active for the whole of that day.
     */
    fun isCurrentModel(model: EventModel):Boolean {
        val now = Date()
        Log.d("time", "findCurrentModel: = " + now)
        val nowMillis = now.time
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val firstDate: Date = sdf.parse(model.startDate)
        val secondDate: Date = sdf.parse(model.endDate)
        // the end date counts until 23:59:59 of that day
        val endMillis: Long = secondDate.time+86399000
        if(nowMillis>=firstDate.time && nowMillis<=endMillis){
            return true
        }
        return false
    }
    override fun onBindViewHolder(holder: EventItemHolder, position: Int) {
        val model = eventModels.get(position)
        // A new horizontal layout manager and EventSubImageAdepter are built on every bind, given
        // the whole list and this row's position.
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        val adepter = EventSubImageAdepter(context,eventModels,position)
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adepter
        holder.itemView.findViewById<TextView>(R.id.txtDate).text = "Date : " + model.startDate + " to " + model.endDate

        // For "00 : 30", split gives "00 " and " 30", so the text becomes "30 : 00 Min". For "01 :
        // 30", the first part is not "00 ", so it shows "01 : 30 Hr". The trailing space in "00 "
        // must match the stored format.
        val delayTime = if (model.delayTime.split(":")[0]=="00 ") {
            model.delayTime.split(":")[1].trim() + " : 00 Min"
        } else {
            model.delayTime + " Hr"
        }

        // Rows are recycled, so the start button is reset to disabled and dimmed on each bind.
        // Otherwise it could keep an enabled state left over from another row.
        holder.itemView.findViewById<ImageButton>(R.id.imgBtnStart).isEnabled = false
        holder.itemView.findViewById<ImageButton>(R.id.imgBtnStart).alpha = 0.5f
        if (isCurrentModel(model)) {
            holder.itemView.findViewById<ImageView>(R.id.iv_ring).setImageResource(R.drawable.ic_dot_select)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_ring).setImageResource(R.drawable.ic_dot)
            // The start button is enabled only for the first row, and only when that event is not
            // currently active.
            if (position == 0) {
                holder.itemView.findViewById<ImageButton>(R.id.imgBtnStart).isEnabled = true
                holder.itemView.findViewById<ImageButton>(R.id.imgBtnStart).alpha = 1.0f
            }
        }
        holder.itemView.findViewById<TextView>(R.id.txtEventName).text = model.name
        holder.itemView.findViewById<TextView>(R.id.txtTime).text = delayTime
        Log.d("time", "onBindViewHolder: " + holder.itemView.findViewById<TextView>(R.id.txtTime).text)

        holder.itemView.findViewById<ImageButton>(R.id.imgBtnDelete).setOnClickListener { view ->
            val deleteDialog = AlertDialogFragment("DELETE", "Are you sure want to remove ?", R.drawable.ic_dialog_delete, "CANCEL", "DELETE") { status, dialog ->
                if (status == "ok") {
                    // Runs before the model leaves the list so its days are cleared from the
                    // calendar. Unmarking drops every tag on those days, including tags from other
                    // events that overlap them.
                    EventFilterTask().execute(model)
                    // Position was captured at bind time, so the removal steps run only if it
                    // still indexes into the list.
                    if (eventModels.size > position) {
                        // The alarm request code is "2121" followed by the id, parsed as an Int.
                        // For example, id 5 gives 21215.
                        cancelAlarmReceiver(("2121" + eventModels.get(position).id).toInt(), context, EventReceiver::class.java);
                        val prefs = AppPreferences(context);
                        prefs.removePosition(eventModels.get(position).id);
                        dbHelper.deleteEvent(eventModels.get(position).id);
                        eventModels.removeAt(position);

                        if (eventModels.size > 0) {
                            // Re-tags the days of every remaining event, restoring overlap days
                            // that the unmark task cleared. AsyncTask.execute runs tasks one at a
                            // time in order, so these marks are posted after the unmarks. With no
                            // events left, nothing is re-marked.
                            CalendarMarkTask().execute(*eventModels.toTypedArray())
                        }
                        dialog.dismiss();
                        refreshing = false;
                        notifyDataSetChanged();
                        // The caller receives the removed row's old position after the list has
                        // already shrunk.
                        actionClick(view,position);

                    }
                } else {
                    dialog.dismiss()
                }
            }
            deleteDialog.show((context as AppCompatActivity).supportFragmentManager, "dialog")
        }

        // The edit, start and full buttons all go through the same callback, so the caller tells
        // them apart by the view passed in.
        holder.itemView.findViewById<ImageButton>(R.id.imgBtnEdit).setOnClickListener {
            actionClick(it,position);

        }
        holder.itemView.findViewById<ImageButton>(R.id.imgBtnStart).setOnClickListener {
            actionClick(it,position);

        }
        holder.itemView.findViewById<ImageButton>(R.id.imgBtnFull).setOnClickListener {
            actionClick(it,position);

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventItemHolder {
        return EventItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_event_item,parent,false));
    }

    override fun getItemCount(): Int {
        return eventModels.size;
    }

    inner class EventFilterTask: AsyncTask<EventModel, Unit, Unit>() {
        override fun doInBackground(vararg params: EventModel) {
            unmarkEventDays(*params)
        }

        /**
         * Only the first model is read. Each day from start to end, inclusive, is visited one
         * calendar day at a time.
         */
        fun unmarkEventDays(vararg mainModels: EventModel) {
            // Catches ParseException only, so a bad date leaves the calendar as it was.
            try {
                val model = mainModels[0]
                val sDate: String = model.startDate
                val eDate: String = model.endDate
                val sdf = SimpleDateFormat("dd-MM-yyyy")
                val firstDate: Date = sdf.parse(sDate)
                val secondDate: Date = sdf.parse(eDate)

                val millis: Long = firstDate.time
                val endLong: Long = secondDate.time;
                var currentLong = millis;

                // If endDate is earlier than startDate, the loop never runs.
                while (currentLong <= endLong) {
                    val today = Calendar.getInstance()
                    today.timeInMillis = currentLong

                    calendar?.run {
                        (this@EventAdepter.context as Activity).runOnUiThread {
                            // Reads the current list inside each posted runnable, so each day
                            // filters the result left by the previous day's setEventList.
                            filteredEvents = getEventList()
                            val otherDays  = java.util.ArrayList<Event>()
                            for (event in filteredEvents!!) {
                                // Keeps an event if any of day, month or year differs. Month uses
                                // the zero-based Calendar.MONTH, the same form addEventTag
                                // receives in markEventDays.
                                if ((event.day != today.get(Calendar.DATE)) || (event.month != today.get(
                                        Calendar.MONTH
                                    )) || (event.year != today.get(
                                        Calendar.YEAR
                                    ))) {
                                    otherDays.add(event)
                                }
                            }
                            calendar.setEventList(otherDays)
                        }
                    }
                    // Steps by one calendar date rather than a fixed 86400000 ms, so days that are
                    // 23 or 25 hours long still land on midnight. A range from the 1st to the 3rd
                    // gives three passes.
                    currentLong = Calendar.getInstance().apply { timeInMillis = currentLong; add(Calendar.DATE, 1) }.timeInMillis
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        override fun onPostExecute(aUnit: Unit?) {
            super.onPostExecute(aUnit)

        }

    }
    inner class CalendarMarkTask: AsyncTask<EventModel, Unit, Unit>() {
        override fun doInBackground(vararg params: EventModel) {
            markEventDays(*params)
        }

        /**
         * Marks the days of the events passed in: every event still in eventModels, copied on the
         * main thread, which may remove from eventModels meanwhile.
         */
        fun markEventDays(vararg mainModels: EventModel) {
            try {
                // Each model has its own try, so an unparseable date skips only that model and the
                // others are still marked.
                for (eventModel in mainModels) {
                    try {
                        val sDate: String = eventModel.startDate
                        val eDate: String = eventModel.endDate
                        val sdf = SimpleDateFormat("dd-MM-yyyy")
                        val firstDate: Date = sdf.parse(sDate)
                        val secondDate: Date = sdf.parse(eDate)

                        val millis: Long = firstDate.time
                        val endLong: Long = secondDate.time;
                        var currentLong = millis;

                        // Both dates parse to local midnight, so the end day itself is included.
                        while (currentLong <= endLong) {
                            val today = Calendar.getInstance()
                            today.timeInMillis = currentLong

                            calendar?.run {
                                (this@EventAdepter.context as AppCompatActivity).runOnUiThread {
                                    calendar.addEventTag(
                                        today.get(Calendar.YEAR),
                                        today.get(Calendar.MONTH),
                                        today.get(Calendar.DATE)
                                    )
                                }
                            }
                            // Advances one calendar date, the same stepping as in unmarkEventDays.
                            currentLong = Calendar.getInstance().apply { timeInMillis = currentLong; add(Calendar.DATE, 1) }.timeInMillis
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        /**
         * Does nothing beyond the base call. Every calendar change was already posted to the main
         * thread during doInBackground.
         */
        override fun onPostExecute(aUnit: Unit?) {
            super.onPostExecute(aUnit)

        }

    }
}
