/*
 * Keeps a calendar widget and an event list in step with the events in WallpaperDatabase.
 * initViews loads and sorts the events once and hands that same ArrayList to EventAdepter.
 * onResume then refills it in place, paints each event's days as calendar tags, prunes it and
 * calls notifyDataSetChanged, so the adapter never has to be rebuilt. The list's Start button goes
 * through a confirm dialog to startEvent, which resets the start date to today and sets an exact
 * alarm one minute ahead. The fragment lifecycle runs onViewCreated before onResume, which
 * onResume relies on because it reads the lateinit fields that initViews assigns.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils.DAY_IN_MILLIS
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.adepters.EventAdepter
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import app.core.dialog.AlertDialogFragment
import app.callbacks.TouchCallback
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import com.auto.wallpaper.live.background.changer.editor.receiver.EventReceiver
import com.auto.wallpaper.live.background.changer.editor.ui.AddEventActivity
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity2
import app.android.util.cancelAlarmReceiver
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar
import com.shrikanthravi.collapsiblecalendarview.view.OnSwipeTouchListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Shows stored events on the calendar and in a list. onResume reloads the store, drops image paths whose
 * files are gone, deletes ended events from the store and drops them and events left with no images
 * from the list.
 */
class CalenderFragment : Fragment() {
    /**
     * Used as the log tag when a day is selected.
     */
    private val className = CalenderFragment::class.java.name
    /**
     * Shadows Fragment's context property and is assigned in onViewCreated. Reading it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var calendar: CollapsibleCalendar
    private lateinit var eventRecyclerView: RecyclerView
    private lateinit var eventStore: WallpaperDatabase
    /**
     * The adapter holds this exact list, so it must be changed in place (clear and addAll), never
     * reassigned after initViews.
     */
    private lateinit var eventList: ArrayList<EventModel>
    private lateinit var eventAdapter: EventAdepter
    /**
     * Set in onAttach from the host activity. The calendar's touch down and up callbacks are
     * forwarded through it.
     */
    private var listener: TouchCallback? = null
    override fun onResume() {
        super.onResume()
        eventList.clear()
        // Refilling the existing list rather than assigning a new one keeps the adapter pointed at
        // the data shown.
        eventList.addAll(eventStore.getEvents())
        if (eventList.size == 0) {
            eventStore.clearEvents()
        }
        // Sorts ascending by parsed start date, so the list and the tag painting go earliest event
        // first.
        eventList.sortWith(StartDateComparator)
        val currentDate = Calendar.getInstance()
        val eventListElementsToBeDeleted: ArrayList<EventModel> = ArrayList()
        // Wipes the tags before the loop paints every listed event again, so a repeat onResume
        // does not rely on older tags.
        calendar.clearEvents()
        for (event in eventList) {
            // The count is kept so the store is written only when a path was dropped.
            val sizeBeforeUpdate = event.images.size
            val existingImages: MutableList<String> = ArrayList()
            for (string in event.images) {
                val file = File(string)
                if (file.exists()) {
                    existingImages.add(string)
                }
            }
            event.images.clear()
            event.images.addAll(existingImages)
            // For example, three paths with one file gone leave two, so 3 != 2 and updateEvent
            // saves the shorter list.
            if (sizeBeforeUpdate != event.images.size) {
                eventStore.updateEvent(event)
            }

            // A new formatter per event. Because the fields are separated by dashes, it also reads
            // unpadded dates such as 5-3-2024, which is the form startEvent writes.
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            // These parses are outside the try, so an unreadable start or end date throws out of
            // onResume.
            val startDate = sdf.parse(event.startDate)
            val endDate = sdf.parse(event.endDate)
            // Steps one calendar day at a time from the start date's midnight through the end date
            // inclusive. Start on the 1st and end on the 3rd gives three calls.
            var i = startDate.time
            while (i <= endDate.time) {
                val startCal = Calendar.getInstance()
                startCal.timeInMillis = i
                calendar.addEventTag(
                    startCal[Calendar.YEAR],
                    startCal[Calendar.MONTH],
                    startCal[Calendar.DATE]
                )
                // Adding a calendar day keeps the wall-clock time at midnight. Adding
                // DAY_IN_MILLIS would drift by an hour across a daylight-saving change.
                startCal.add(Calendar.DATE, 1)
                i = startCal.timeInMillis
            }
            try {
                // The end date is parsed again here. By this point a bad date has already thrown
                // above, so this catch rarely sees a parse error.
                val endDate1 = sdf.parse(event.endDate)

                // Last second of the end date
                val mDate1 = endDate1.time
                // For example, an end date at 00:00:00 gives 00:00:00 + 86,400,000 ms − 1,000 ms =
                // 23:59:59 of that same day.
                val endDateInMilliseconds = mDate1 + DAY_IN_MILLIS - 1000
                // An event counts as ended only once that second has passed. It still stays in
                // eventList for the image check below, and is dropped from it after that.
                if (endDateInMilliseconds < currentDate.timeInMillis) {
                    eventListElementsToBeDeleted.add(event)
                    // Removes what AppPreferences stores under this event id before the event
                    // itself is deleted from the store.
                    AppPreferences(context).removePosition(event.id)
                    eventStore.deleteEvent(event.id)
                    // Alarm request codes are "2121" followed by the event id
                    val alarmID = 2121
                    // For example, event id 7 gives "21217", which becomes 21217. The same code is
                    // passed to PendingIntent in startEvent, so this cancel matches that alarm.
                    val id = Integer.valueOf("$alarmID" + event.id)
                    cancelAlarmReceiver(id, context, EventReceiver::class.java)
                    continue
                }
            } catch (e: Exception) {
                // On an exception, the event is printed and stays in the list as if it had not
                // ended.
                e.printStackTrace()
            }
        }
        try {
            // Every event left with no existing image files loses its alarm, whether or not it has
            // ended.
            for (event in eventList) {
                if (event.images.size == 0) {
                    // The cancel is posted, so it runs after onResume returns, on this thread's looper.
                    // A throw there is not caught by this try.
                    Handler().post {
                        val alarmID = 2121
                        val id = Integer.valueOf("$alarmID" + event.id)
                        cancelAlarmReceiver(id, context, EventReceiver::class.java)
                    }
                }
            }
            // Image-less events are removed from the store here. The same events are filtered out
            // of the list below.
            for (event in eventList) {
                if (event.images.size == 0) {
                    eventStore.deleteEvent(event.id)
                }
            }
            val withImages = ArrayList<EventModel>()
            for (event in eventList) {
                if (!(event.images.size == 0)) {
                    withImages.add(event)
                }
            }
            eventList.clear()
            eventList.addAll(withImages)
            // The ended events are removed last, after filtering out the image-less ones. An ended
            // event that still has images is still taken out here.
            eventList.removeAll(eventListElementsToBeDeleted)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The list was changed in place above, so the adapter only needs this refresh to show the
        // result.
        eventAdapter.notifyDataSetChanged()
        if (eventList.size == 0) {
            // When nothing is left, this also clears the tags the loop painted for events that
            // were then dropped.
            calendar.clearEvents()
            requireView().findViewById<TextView>(R.id.txtNoEvent).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.txtNoEvent).visibility = View.GONE
        }
    }

    /**
     * setupListeners runs first. Its handlers look up the calendar by id and do not need the
     * fields that initViews sets.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // getContext() is not null once the view exists, because the fragment is attached by then.
        context = getContext()!!
        setupListeners(view)
        initViews(view)
    }

    fun initViews(view: View) {
        calendar = view.findViewById(R.id.calendarView)
        eventRecyclerView = view.findViewById(R.id.eventList)
        eventRecyclerView.setLayoutManager(LinearLayoutManager(context))
        eventRecyclerView.setItemAnimator(DefaultItemAnimator())
        view.findViewById<CollapsibleCalendar>(R.id.calendarView).setExpandIconVisible(false)
        view.findViewById<CollapsibleCalendar>(R.id.calendarView).setParams(CollapsibleCalendar.Params(0, 365))
        // Posted so the expand runs later, from the view's message queue, rather than while the
        // view is being set up.
        view.findViewById<CollapsibleCalendar>(R.id.calendarView)
            .post(ExpandCalendarRunnable(view))

        eventStore = WallpaperDatabase(context)
        // This is the same ArrayList that onResume later clears and refills.
        eventList = eventStore.getEvents()
        // Only shows the label here. onResume sets it to visible or gone every time after this.
        if (eventList.size == 0) {
            view.findViewById<TextView>(R.id.txtNoEvent).visibility = View.VISIBLE
        }
        eventList.sortWith(StartDateComparator)
        // One callback for all row buttons. It branches on the id of the clicked view, and pos is
        // the row index in eventList.
        eventAdapter = EventAdepter(context, eventList, calendar) { v: View, pos: Int ->
            when (v.getId()) {
                R.id.imgBtnStart -> {
                    val dialogFragment = AlertDialogFragment(
                        "START",
                        "Do You Want To Start?",
                        R.drawable.ic_dialog_save,
                        "CANCEL",
                        "START"
                    ) { text, dialogFragment ->
                        if (text == "ok") {
                            // pos is read from eventList when the dialog is confirmed, not when
                            // the dialog opened.
                            startEvent(eventList[pos])
                            dialogFragment.dismiss()
                        } else {
                            dialogFragment.dismiss()
                        }
                    }
                    (this.fragmentManager)?.let { dialogFragment.show(it,"dialog") }
                }
                R.id.imgBtnDelete -> {
                    // This branch only shows the empty label, and only if the list is already
                    // empty when the button is clicked.
                    if (eventList.size == 0) {
                        requireView().findViewById<TextView>(R.id.txtNoEvent).visibility = View.VISIBLE
                    }
                }
                R.id.imgBtnEdit -> {
                    val intent = Intent(context, AddEventActivity::class.java)
                    // The event itself is put in the extra, so AddEventActivity receives the whole
                    // model.
                    intent.putExtra("model", eventList[pos])
                    startActivity(intent)
                }
                R.id.imgBtnFull -> {
                    val model = eventList[pos]
                    val images: ArrayList<DefaultWallpaperModel> = ArrayList()
                    // Builds one preview entry per stored path, numbered by its index. The preview
                    // opens at the first one.
                    for (i in 0 until model.images.size) {
                        val path = model.images[i]
                        images.add(DefaultWallpaperModel(i, 0, path, ""))
                    }
                    val intent = Intent(context, PreviewActivity2::class.java)
                    intent.putExtra("images", images)
                    intent.putExtra("position", 0)
                    intent.putExtra("isShowAds", true)
                    intent.putExtra("type", "single")
                    intent.putExtra("isUrl", false)
                    startActivity(intent)
                }
            }
        }
        eventRecyclerView.setAdapter(eventAdapter)
    }

    fun setupListeners(view: View) {
        val clickView = view.findViewById<ConstraintLayout>(R.id.root_layout)
        clickView.setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onClick() {}
            override fun onSwipeTop() {
                // The expanded check means a swipe only acts when it would change the calendar's
                // state.
                if (view.findViewById<CollapsibleCalendar>(R.id.calendarView).expanded) {
                    view.findViewById<CollapsibleCalendar>(R.id.calendarView).collapse(
                        400
                    )
                }
            }

            override fun onSwipeBottom() {
                if (!view.findViewById<CollapsibleCalendar>(R.id.calendarView).expanded) {
                    view.findViewById<CollapsibleCalendar>(R.id.calendarView).expand(
                        400
                    )
                }
            }

            override fun onSwipeLeft() {
                // Horizontal swipes move the calendar one week forward (left) or back (right).
                view.findViewById<CollapsibleCalendar>(R.id.calendarView).nextWeek()
            }

            override fun onLongClick() {}
            override fun onSwipeRight() {
                view.findViewById<CollapsibleCalendar>(R.id.calendarView).prevWeek()
            }
        })
        view.findViewById<CollapsibleCalendar>(R.id.calendarView)
            .setCalendarListener(object : CollapsibleCalendar.CalendarListener {
                override fun onDataUpdate() {}
                override fun onTouchUp() {
                    Log.d("TAGS", "onTouchUp")
                    // Touches on the calendar are passed on to the host. If there is no host
                    // listener, nothing happens.
                    listener?.onTouchUp()
                }

                override fun onTouchDown() {
                    Log.d("TAGS", "onTouchDown")
                    listener?.onTouchDown()
                }

                override fun onMonthChange() {}
                override fun onExpand() {
                }

                override fun onWeekChange(i: Int) {}
                override fun onCollapse() {}
                override fun onDaySelect() {
                    val day = view.findViewById<CollapsibleCalendar>(R.id.calendarView).selectedDay
                    Log.i(
                        className,
                        "Selected Day:  " + day?.day + " / " + day?.let { it.month + 1 } + " /  " + day?.year
                    )
                }

                override fun onItemClick(view: View) {}
            })
    }

    fun startEvent(eventModel: EventModel) {
        val currentTime = Calendar.getInstance()
        // Builds the date as day-month-year without padding, for example 5-3-2024. The dd-MM-yyyy
        // parsers still read this form.
        eventModel.startDate = currentTime[Calendar.DATE]
            .toString() + "-" + (currentTime[Calendar.MONTH] + 1) + "-" + currentTime[Calendar.YEAR]
        eventStore.updateEvent(eventModel)
        // The alarm time is one minute ahead, cut to a whole minute. For example, 10:15:42.500
        // becomes 10:16:00.000.
        currentTime.add(Calendar.MINUTE, 1)
        currentTime[Calendar.SECOND] = 0
        currentTime[Calendar.MILLISECOND] = 0
        val id = eventModel.id
        // -1 is excluded because "2121-1" would not parse as a number. The request code uses the
        // same "2121"+id form as the cancellations in onResume.
        if (id != -1) {
            val alarmIntent = Intent(context, EventReceiver::class.java)
            // Flags are 0. Using the same request code for the same event makes PendingIntent
            // return a matching intent, which the cancels in onResume rely on.
            val alarmPendingIntent = PendingIntent.getBroadcast(
                activity, Integer.valueOf("2121" + eventModel.id), alarmIntent, 0
            )

            //Set the alarm for a particular date and time.
            val mAlarmManager =
                getContext()!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAlarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    currentTime.timeInMillis,
                    alarmPendingIntent
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From API 19, plain set() may be delayed, so setExact keeps the alarm at the
                // chosen minute.
                mAlarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    currentTime.timeInMillis,
                    alarmPendingIntent
                )
            } else {
                // Kotlin's indexed-assignment form, which calls AlarmManager.set(type, time,
                // intent).
                mAlarmManager[AlarmManager.RTC_WAKEUP, currentTime.timeInMillis] =
                    alarmPendingIntent
            }
        }
        // Same pruning and repaint as onResume, but without removing ended or image-less events.
        for (event in eventList) {
            val sizeBeforeUpdate = event.images.size
            val existingImages: MutableList<String> = ArrayList()
            for (string in event.images) {
                val file = File(string)
                if (file.exists()) {
                    existingImages.add(string)
                }
            }
            event.images.clear()
            event.images.addAll(existingImages)
            if (sizeBeforeUpdate != event.images.size) {
                eventStore.updateEvent(event)
            }

//Date conversion
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            // As in onResume, these parses are outside any try, so a bad date throws out of
            // startEvent.
            val startDate = sdf.parse(event.startDate)
            val endDate = sdf.parse(event.endDate)
            //Loop through all the days from startDate to endDate and paint them on calendar
            var i = startDate.time
            while (i <= endDate.time) {
                val startCal = Calendar.getInstance()
                startCal.timeInMillis = i
                calendar.addEventTag(
                    startCal[Calendar.YEAR],
                    startCal[Calendar.MONTH],
                    startCal[Calendar.DATE]
                )
                startCal.add(Calendar.DATE, 1)
                i = startCal.timeInMillis
            }
        }
        // Redraws the rows so the new start date is shown.
        eventAdapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement TouchCallback.
        listener = context as TouchCallback?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is passed only to supply layout params. Attaching is left to the fragment
        // manager.
        return inflater.inflate(R.layout.fragment_calender, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
