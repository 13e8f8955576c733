/*
 * Lets the user create or edit a wallpaper-changing event (name, start and end dates, delay time,
 * target screen and a list of image paths) and schedules an alarm that fires EventReceiver for it.
 * onCreate binds the views, wires the listeners and then calls loadEventData, which either clears
 * the shared selection lists for a new event or fills the form from a serialized EventModel passed
 * as the "model" extra. Image paths live in SharedState.paths, which the gallery screen opened
 * from iv_add_image also reads and writes, and onStart rebuilds the image list from it each time
 * the activity comes back into view. saveEvent checks the form, writes the event through
 * WallpaperDatabase and hands it to scheduleEvent, which picks an AlarmManager call by SDK level.
 * Users who are neither subscribed nor purchased get an interstitial ad, loaded in the background
 * and shown from the moreAppView button.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import com.auto.wallpaper.live.background.changer.editor.receiver.EventReceiver
import com.auto.wallpaper.live.background.changer.editor.receiver.OneTimeBroadcastReceiver
import com.auto.wallpaper.live.background.changer.editor.services.MyWallpaperService

import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import app.core.window.StatusBarHelper
import app.ads.banner.NativeAdLoader
import app.ads.banner.NativeAdManager
import app.preview.ImageListAdapter
import app.prefs2.AppPrefs
import app.state.SharedState
import app.android.util.cancelAlarmReceiver
import app.android.util.isServiceRunning
import app.android.util.showToast

import app.core.dialog.AlertDialogFragment
import app.core.dialog.TimePickerDialogFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.ads.AdConfig
import app.network.NetworkUtils

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddEventActivity : BaseActivity() {

    companion object {
        const val TAG = "AddEventActivity"
    }

    /**
     * Both are assigned in bindViews, which onCreate calls before initListener and loadEventData,
     * since both of those touch these views.
     */
    lateinit var moreAppView: LottieAnimationView
    lateinit var shareView: ImageView

    private var spinnerAdapter: ArrayAdapter<String>? = null
    private var startDate: Date? = null
    private var endDate: Date? = null

    private var imageAdapter: ImageListAdapter? = null

    /**
     * Holds [day, 1-based month, year]. The date picker overwrites it on every pick, and saveEvent
     * rebuilds it from the start text before scheduleEvent reads it for a future start day.
     */
    private lateinit var startDateParts: Array<Int>
    /**
     * Set only when an end date is accepted in the picker.
     */
    private var endDateParts: Array<Int>? = null

    private var dbHelper: WallpaperDatabase? = null
    private var eventModel: EventModel? = null

    /**
     * Seed values for the time picker, so a first open shows 0 hours and 1 minute; openTimePicker
     * replaces them with the current field value once one is set.
     */
    private var delayHour = 0
    private var delayMinute = 1

    private var interstitialAd: InterstitialAd? = null
    /**
     * Registered in initListener and unregistered in onDestroy, so the two must stay paired.
     */
    private var connectivityReceiver: BroadcastReceiver? = null

    // The views of activity_add_event, looked up by their ids
    private val appBarLayout get() = findViewById<ConstraintLayout>(R.id.appBarLayout)
    private val iv_back get() = findViewById<ImageView>(R.id.iv_back)
    private val txtEventName get() = findViewById<EditText>(R.id.txtEventName)
    private val txtStartDate get() = findViewById<TextView>(R.id.txtStartDate)
    private val txtEndDate get() = findViewById<TextView>(R.id.txtEndDate)
    private val txtDelayTime get() = findViewById<TextView>(R.id.txtDelayTime)
    private val spinner_type get() = findViewById<Spinner>(R.id.spinner_type)
    private val iv_add_image get() = findViewById<ImageView>(R.id.iv_add_image)
    private val recycler_view_images get() = findViewById<RecyclerView>(R.id.recycler_view_images)
    private val btnSetEvent get() = findViewById<Button>(R.id.btnSetEvent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_event)

        // Order matters: bindViews must run before initListener and loadEventData, because both
        // use moreAppView and shareView, and setupSpinner inside loadEventData must run before a
        // stored type is selected.
        logCurrentDate()
        setupStatusBar()
        bindViews()
        initListener()
        loadEventData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only unregisters when initListener has created the receiver.
        connectivityReceiver?.let { unregisterReceiver(it) }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs when the user comes back from the gallery screen, so the list is
        // rebuilt here from whatever paths are now in SharedState.
        if (!SharedState.paths.isNullOrEmpty()) {
            Log.d(TAG, "Galley " + SharedState.paths!!.size)
            val list = ArrayList<String>()
            // Paths whose files no longer exist are dropped. For example, three stored paths with
            // one deleted file leave two in the list.
            SharedState.paths!!.forEach {
                if (File(it).exists()) {
                    list.add(it)
                }
            }
            SharedState.paths = list
            Log.d(TAG, "Galley " + SharedState.paths!!.size)
            imageAdapter =
                ImageListAdapter(context, SharedState.paths!!, object : ImageListAdapter.ImageSelectListener {
                    override fun onImageSelected(
                        mContext: Context,
                        mList: ArrayList<String>,
                        i: Int,
                        action: (Int) -> Unit
                    ) {
                        // Tapping an image opens a confirmation dialog. Only the button text "ok"
                        // runs action(i), which is the removal lambda passed below; any other
                        // button just dismisses it.
                        val bottomSheetFragment = AlertDialogFragment("DELETE",
                            "Are you sure want to remove ?",
                            R.drawable.ic_dialog_delete,
                            "CANCEL",
                            "DELETE",
                            { buttonText, dialogFragment ->
                                if (buttonText == "ok") {
                                    Log.d("eiowfheiour",
                                        "onBindViewHolder: werfheirufheioru")
                                    dialogFragment.dismiss()
                                    action(i)
                                } else {
                                    dialogFragment.dismiss()
                                }
                            })
                        bottomSheetFragment.show((mContext as AppCompatActivity).supportFragmentManager,
                            "Dialog")
                    }
                }, {
                    // Removes the index only when it is inside the list, so a stale index after an
                    // earlier removal is ignored rather than throwing.
                    if (SharedState.paths!!.size > 0) {
                        if (SharedState.paths!!.size > it) {
                            SharedState.paths!!.removeAt(it)
                        }
                    }
                    imageAdapter?.notifyDataSetChanged()
                })
            recycler_view_images.adapter = imageAdapter
            // The share button is hidden whenever there are images to show.
            shareView.visibility = View.GONE
        }
    }

    override fun bindViews() {
        moreAppView = findViewById(R.id.iv_moreapp)
        shareView = findViewById(R.id.iv_share)
    }

    private fun logCurrentDate() {
        val calendar = Calendar.getInstance()
        calendar.get(Calendar.YEAR)
        calendar.get(Calendar.MONTH)
        calendar.get(Calendar.DAY_OF_MONTH)
    }

    private fun setupStatusBar() {
        StatusBarHelper.setTranslucentStatus(window, activity)
        appBarLayout.setPadding(0,
            StatusBarHelper.getStatusBarHeight(resources),
            0, 0)
    }

    override fun initListener() {

        moreAppView.setOnClickListener {
            // Ads apply only when both the "subscribed" flag and the purchase check are false.
            if (!AppPrefs.checkBoolean(this, "subscribed") &&
                !AppPreferences(this).isPurchased()
            ) {
                Log.d("event", "initListener: ewew")
                // showInterstitialAd only attaches callbacks, so it must run before show. If no ad
                // is loaded yet, the tap starts a load instead of showing anything.
                showInterstitialAd()
                if (interstitialAd != null) {
                    interstitialAd?.show(this)
                } else {
                    loadInterstitialAd()
                }
            }
        }

        shareView.setOnClickListener {
            hideKeyboard(txtStartDate)
            shareApp()
        }
        iv_back.setOnClickListener { onBackPressed() }

        txtStartDate.setOnClickListener {
            hideKeyboard(txtStartDate)
            openDatePicker("start")
        }
        txtEndDate.setOnClickListener {
            hideKeyboard(txtStartDate)
            // The text "Start Date" works as the marker for no start picked, so an end date can
            // only be chosen after a start date.
            if (txtStartDate.text != "Start Date") {
                openDatePicker("end")
            } else {
                showToast("Please Select Start Date")
            }
        }
        txtDelayTime.setOnClickListener {
            hideKeyboard(txtStartDate)
            openTimePicker()
        }
        iv_add_image.setOnClickListener {
            hideKeyboard(txtStartDate)
            openGallery()
        }
        btnSetEvent.setOnClickListener {
            hideKeyboard(txtStartDate)
            saveEvent()
        }
        // Only logs whether the network is connected. It listens for CONNECTIVITY_ACTION until
        // onDestroy.
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    Log.d("recivererer", "onReceive: rogelhgeve")
                } else {
                    Log.d("recivererer", "onReceive: dfwdscvdfsvfs")
                }
            }
        }

        connectivityReceiver?.let {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(it, filter)
        }
    }

    override fun loadEventData() {
        requestBatteryOptimizationExemption()
        // Non-subscribers get an ad preloaded and the share button hidden. Others have any native
        // ad released, see the share button and lose the more-apps button.
        if (!AppPrefs.checkBoolean(this, "subscribed") &&
            !AppPreferences(this).isPurchased()
        ) {
            shareView.visibility = View.GONE
            loadInterstitialAd()
        } else {
            NativeAdLoader.releaseAd()
            NativeAdManager.destroyAd()
            shareView.visibility = View.VISIBLE
            moreAppView.visibility = View.GONE
        }
        setupSpinner()
        // Without a "model" extra this is a new event, so the shared selections are reset to empty
        // lists and no images are carried over from an earlier screen.
        if (!intent.hasExtra("model")) {
            SharedState.selectedPhotos = ArrayList()
            SharedState.paths = ArrayList()
            SharedState.photos = ArrayList()
        } else {
            eventModel = intent.getSerializableExtra("model") as EventModel
            eventModel?.let {
                txtEventName.setText(it.name)
                txtStartDate.text = it.startDate
                txtEndDate.text = it.endDate
                txtDelayTime.text = it.delayTime
                // Maps the stored type text to the spinner order from setupSpinner. Any other text
                // selects index 1. Below Android N the spinner has only one entry.
                spinner_type.setSelection(
                    when (it.type) {
                        "Home Screen" -> 0
                        "Lock Screen" -> 1
                        "Both" -> 2
                        else -> 1
                    }
                )
                // A fresh list is created and filled with the event's images, so removing images
                // in the form changes SharedState.paths and not the loaded model's list object.
                SharedState.paths = ArrayList()
                SharedState.paths!!.addAll(it.images)
            }
        }
        // openDatePicker and saveEvent dereference dbHelper, so it has to be created here during
        // onCreate, before any click can reach them.
        dbHelper = WallpaperDatabase(context)
        recycler_view_images.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler_view_images.itemAnimator = DefaultItemAnimator()

    }

    private fun loadInterstitialAd() {
        var adRequest = AdRequest.Builder().build()
        // AdConfig.getInstance() is asserted non-null, so a missing instance throws here.
        val interstitialId = AdConfig.getInstance()!!.getInterstitialId()

        InterstitialAd.load(this,
            interstitialId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("Ads123", "on faild->InterstitialAds")
                    // On a failed load the more-apps button is hidden and another load starts at
                    // once, so loads repeat until one succeeds.
                    super.onAdFailedToLoad(adError)
                    moreAppView.visibility = View.GONE
                    shareView.visibility = View.VISIBLE
                    interstitialAd = null
                    loadInterstitialAd()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("Ads123", "Ad was loaded 2222.->InterstitialAds")
                    moreAppView.visibility = View.VISIBLE
                    shareView.visibility = View.GONE
                    // Stores the loaded ad in the activity field; the parameter shadows it, hence
                    // the qualified name.
                    this@AddEventActivity.interstitialAd = interstitialAd
                }
            })

    }

    private fun showInterstitialAd() {
        // Does nothing when no ad is loaded. After dismissal or a failed show, a new ad is
        // requested so the next tap has one ready.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d("Ads123", "Ad was dismissed.->InterstitialAds")
                moreAppView.visibility = View.GONE
                shareView.visibility = View.VISIBLE
                loadInterstitialAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("Ads123", "Ad failed to show.->InterstitialAds")
                moreAppView.visibility = View.GONE
                loadInterstitialAd()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("Ads123", "Ad showed fullscreen content.->InterstitialAds")
                // Clearing the field once the ad is showing keeps the same ad from being shown a
                // second time.
                interstitialAd = null
            }
        }
    }

    /**
     * key is "start" or "end" and decides which text field the picked date goes into.
     */
    private fun openDatePicker(key: String) {
        @SuppressLint("SimpleDateFormat")
        val listener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val start = "$dayOfMonth-${monthOfYear + 1}-$year"
                // The text is built unpadded as day-month-year, for example day 5 of month index 2
                // gives "5-3-" followed by the year. The single "M" here and the "dd" in the
                // pattern both accept one-digit values when parsing.
                val format = SimpleDateFormat("dd-M-yyyy")
                startDate = format.parse(start)
                endDate = Date()
                Log.d("cksdln", "start: ${start}")
                Log.d("cksdln", "start date ddfs: $startDate")
                // Overwritten on every pick, including end picks, so after an end pick it holds
                // the end date.
                startDateParts = arrayOf(dayOfMonth, monthOfYear + 1, year)
                Log.d("cksdln", "start date: $startDateParts")
                Log.d("cal", "openCalender: ${startDateParts}")
                if (key == "start") {
                    Log.d("dghsuds", "openCalender: sessfsefsfsefes")
                    // A start day that already has an event in the database is rejected and the
                    // field keeps its old text.
                    if (!dbHelper!!.hasEventOnDate(start)) {
                        txtStartDate.text = start
                        // Choosing a new start resets a filled end date back to its "End Date"
                        // marker, so the end must be picked again.
                        if (txtEndDate.text != "") {
                            txtEndDate.text = "End Date"
                        }
                    } else {
                        showToast("Date is already selected.")
                    }
                } else {
                    Log.d("dghsuds", "openCalender: eneenjnenen")
                    // startDateParts and startDate were both just set from this same pick, so end,
                    // temp and startDate all describe the picked day. The comparison below
                    // therefore passes, and only the database check decides.
                    val end = "${startDateParts[0]}-${startDateParts[1]}-${startDateParts[2]}"
                    val sdf = SimpleDateFormat("dd-M-yyyy")
                    Log.d("cksdln", "end date: $end")
                    val temp = sdf.parse(end)
                    Log.d("cksdln", "dcssd: $temp")
                    Log.d("cksdln", "temp-------: $temp")
                    Log.d("cksdln", "selectdastat---------: $startDate")
                    try {
                        if (sdf.parse(start).before(sdf.parse(end)) ||
                            sdf.parse(start).equals(sdf.parse(end))
                        ) {
                        }

                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    if (temp!!.compareTo(startDate!!) <= 0) {
                        // The end day must also not already hold an event. When it passes, the
                        // text and endDateParts are both set.
                        if (!dbHelper!!.hasEventOnDate(start)) {
                            txtEndDate.text = start
                            endDateParts = arrayOf(dayOfMonth, monthOfYear + 1, year)
                        } else showToast("Select valid date.")
                    } else {
                        txtEndDate.text = "End Date"
                        showToast("Select valid date.")
                    }
                }
            }

        // The picker opens on today and cannot go earlier than the current moment.
        val cal = Calendar.getInstance()
        val dialog = DatePickerDialog(context,
            listener,
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH])
        dialog.datePicker.minDate = cal.timeInMillis

        val newCal = Calendar.getInstance()
        // The latest selectable day is 15 days after today. Calendar is lenient, so an overflowing
        // day rolls into the next month: day 20 plus 15 becomes day 35, which is read as a day in
        // the following month.
        newCal[Calendar.DAY_OF_MONTH] = dialog.datePicker.dayOfMonth + 15
        newCal[Calendar.MONTH] = dialog.datePicker.month
        newCal[Calendar.YEAR] = dialog.datePicker.year
        dialog.datePicker.maxDate = newCal.timeInMillis
        dialog.show()
    }

    private fun openGallery() {
        startActivity(Intent(this, GalleryActivity::class.java).apply {
            putExtra("type", "auto")
        })
    }

    private fun openTimePicker() {
        // When a delay is already shown, it is parsed back into delayHour and delayMinute so the
        // picker opens on the current value.
        if (txtDelayTime.text != "Delay Time") {
            loadDelayTimeFromView()
        }
        TimePickerDialogFragment({ it.dismiss() }, { it, h, m ->
            it.dismiss()
            // A delay of 0 hours and 0 minutes is rejected, so an event always has a delay of at
            // least one minute.
            if (h != 0 || m != 0) {
                // The text is formatted as "HH : MM". For h = 1 and m = 5 this gives "01 : 05";
                // for m = 30 the minute has no space, giving "01 :30". parseDelayTime trims both
                // parts, so both forms read back the same way.
                var time =
                    (if (h.toString().length == 1) "0" else "") + h.toString() + " :"
                time += (if (m.toString().length == 1) " 0" else "") + m.toString()
                txtDelayTime.text = time
            } else {
                showToast("Please Enter Valid Time.")
            }

        }, delayHour, delayMinute).show(supportFragmentManager, "dialog")
    }

    @SuppressLint("SimpleDateFormat")
    private fun saveEvent() {
        Log.d("checkDate", "setEvent: ${txtStartDate.text.toString()}")
        Log.d("checkDate", "setEvent: ${txtEndDate.text.toString()}")
        // Parses the "d-M-yyyy" texts from the picker; lenient number parsing lets "dd" and "MM"
        // accept one-digit values.
        val format = SimpleDateFormat("dd-MM-yyyy")
        val startText = txtStartDate.text.toString()
        val endText = txtEndDate.text.toString()
        if (txtEventName.text.toString() == "") {
            showToast("Please Enter Event Name.")
            return
        }
        // The checks run in order and the first failure shows a toast and returns: name, start,
        // end, start not after end, delay, then at least one image. A date left as its marker text
        // is caught before it reaches parse.
        if (txtStartDate.text.toString() == "Start Date") {
            showToast("Please Select Start Date.")
            return
        } else if (txtEndDate.text.toString() == "End Date") {
            showToast("Please Select End Date.")
            return
        } else if (format.parse(startText).compareTo(format.parse(endText)) > 0) {
            showToast("Please Enter Valid Date.")
            return
        } else if (txtDelayTime.text.toString() == "Delay Time") {
            showToast("Please Select Delay Time.")
            return
        } else if (SharedState.paths.isNullOrEmpty()) {
            showToast("Please Select Images.")
            return
        } else {
            Log.d("isMyServiceRunning", "out of Service: ")
            // A non-null eventModel means the form was opened for editing. The rebuilt model keeps
            // the stored id so updateEvent replaces that row.
            if (eventModel != null) {
                Log.d("isMyServiceRunning", "out of Service: ")
                val model = EventModel(eventModel!!.id,
                    txtEventName.text.toString(),
                    txtStartDate.text.toString(),
                    txtEndDate.text.toString(),
                    txtDelayTime.text.toString(),
                    spinner_type.selectedItem.toString(),
                    SharedState.paths!!)
                println(model)
                println(eventModel)
                Log.d("mod", "setEvent: $eventModel")
                // If nothing in the form differs from the loaded event, nothing is saved or
                // rescheduled.
                if (eventModel == model) {
                    showToast("Please first edit any data")
                    return
                }
                dbHelper?.updateEvent(model)
                // Alarm request codes are "2121" followed by the event id, parsed as an Int. For
                // example, id 7 gives 21217. Ids up to six digits fit in an Int; longer ones make
                // toInt throw.
                cancelAlarmReceiver("2121${model.id}"
                    .toInt(),
                    context,
                    EventReceiver::class.java)
                // scheduleEvent reads startDateParts for a future start day, so they are rebuilt
                // here from the saved start text instead of the last date picked.
                startDateParts = arrayOf(
                    model.startDate.split("-")[0].toInt(),
                    model.startDate.split("-")[1].toInt(),
                    model.startDate.split("-")[2].toInt())

                scheduleEvent(model)
            } else {
                // A new event is stored with id 0. scheduleEvent later looks up the real id by its
                // dates.
                val model = EventModel(0,
                    txtEventName.text.toString(),
                    txtStartDate.text.toString(),
                    txtEndDate.text.toString(),
                    txtDelayTime.text.toString(),
                    spinner_type.selectedItem.toString(),
                    SharedState.paths!!)
                dbHelper?.insertEvent(model)
                // A running wallpaper service is stopped before the new event is scheduled.
                if (isServiceRunning(this, MyWallpaperService::class.java)) {
                    Log.d("isMyServiceRunning", "setEvent: ")
                    stopService(Intent(context, MyWallpaperService::class.java))
                }
                // The date picker leaves the last picked date (the end date) in startDateParts, so
                // it is rebuilt from the start text, as for an edited event.
                val startParts = model.startDate.split("-")
                startDateParts = arrayOf(startParts[0].toInt(), startParts[1].toInt(), startParts[2].toInt())
                scheduleEvent(model)
            }
            finish()
        }
    }


    private fun scheduleEvent(model: EventModel) {
        // When the start date (parsed as midnight) is already past, which includes today after
        // midnight, the alarm time is now with seconds cleared. Otherwise it is 00:00:02 on the
        // start day taken from startDateParts.
        val instance = Calendar.getInstance()
        val startEventDate =
            SimpleDateFormat("dd-MM-yyyy").parse(model.startDate)

        Log.d("date", "setAlarm: $startEventDate")

        if (Date().after(startEventDate)) {
            instance.add(Calendar.MINUTE, 0)
            instance[Calendar.SECOND] = 0
            instance[Calendar.MILLISECOND] = 0
            try {
                val myWallpaperService = isServiceRunning(context, MyWallpaperService::class.java)
                if (myWallpaperService) {
                    Log.d("checkService", "setAlarm: service running")

                    // When the wallpaper service is running, the first double-tap record has its
                    // doubleTap, shakePhone and swipeDelete flags turned off, and the current
                    // wallpaper is cleared. An empty doubleTaps list throws here, and the outer
                    // catch only logs it.
                    val model = dbHelper!!.doubleTaps[0]
                    model.doubleTap = false
                    model.shakePhone = false
                    model.swipeDelete = false
                    dbHelper?.updateDoubleTap(model)
                    val wallpaperManager: WallpaperManager =
                        WallpaperManager.getInstance(context)
                    try {
                        wallpaperManager.clear()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                val myIntent =
                    Intent(context, OneTimeBroadcastReceiver::class.java)
                // FLAG_NO_CREATE returns null when no matching one-time alarm exists, so
                // cancelAlarmReceiver is called only for an alarm that is actually pending.
                if (PendingIntent.getBroadcast(context,
                        AppPreferences(context).oneTimeAlarm,
                        myIntent,
                        PendingIntent.FLAG_NO_CREATE) !=
                    null
                ) {
                    cancelAlarmReceiver(AppPreferences(context).oneTimeAlarm,
                        context,
                        OneTimeBroadcastReceiver::class.java)
                }
                SharedState.loaded = true
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            Log.d("checkService", "setAlarm: service not running")
            // startDateParts holds a 1-based month while Calendar months start at 0, hence the
            // minus one.
            instance[Calendar.DAY_OF_MONTH] = startDateParts[0]
            instance[Calendar.MONTH] = startDateParts[1] - 1
            instance[Calendar.YEAR] = startDateParts[2]
            instance[Calendar.HOUR_OF_DAY] = 0
            instance[Calendar.MINUTE] = 0
            instance[Calendar.SECOND] = 2
            instance[Calendar.MILLISECOND] = 0
        }
        // The id is looked up from the start and end texts, so it also works for a new event
        // inserted with id 0. A result of -1 schedules nothing, though the cancel below still runs
        // with "2121-1".
        val id = dbHelper!!.getEventId(model.startDate, model.endDate)

        val timeFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a")
        Log.d(TAG, "setEvent : ${Date(instance.timeInMillis)}")

        // Any earlier alarm for this event is cancelled first, so rescheduling never leaves two
        // alarms for one event.
        cancelAlarmReceiver("2121$id".toInt(), context, EventReceiver::class.java)

        if (id != -1) {

            val intent = Intent(activity, EventReceiver::class.java)
            val pendingIntent =
                PendingIntent.getBroadcast(activity, "2121$id".toInt(), intent, 0)
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // The repeat interval in milliseconds is (hours × 60 + minutes) × 60000. For "01 : 05"
            // this is 65 minutes, or 3,900,000 ms. It is used only by the setRepeating branch.
            val delayTime = parseDelayTime(model.delayTime)
            val repeatInterval = if (delayTime[0] == 0) {
                delayTime[1] * 1000 * 60
            } else {
                (delayTime[0] * 60 + delayTime[1]) * 1000 * 60
            }
            // Each newly scheduled event starts from the first wallpaper position.
            AppPreferences(context).wallpaperPosition = 0
            // Above M: API 27 uses setExact, API 26 and 28+ use setAlarmClock, and API 24–25 use
            // setRepeating with the delay interval and mark the event's position as selected. None
            // of these calls pass an interval except setRepeating.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                            instance.timeInMillis,
                            pendingIntent)
                    } else {
                        alarmManager.setAlarmClock(
                            AlarmManager.AlarmClockInfo(instance.timeInMillis,
                                pendingIntent),
                            pendingIntent)
                    }
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        instance.timeInMillis,
                        repeatInterval.toLong(),
                        pendingIntent)
                    AppPreferences(context).setPositionSelected(id, true)
                }
                SharedState.loaded = true
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    instance.timeInMillis,
                    pendingIntent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    instance.timeInMillis,
                    pendingIntent)
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                    instance.timeInMillis,
                    pendingIntent)
            }
        }
    }

    /**
     * Expects "H : M" text as built by openTimePicker. A part with a leading '0' is read from its
     * second character only, so "01" gives 1 and "05" gives 5, while "12" and "30" are read whole.
     * An empty or one-character "0" part would throw.
     */
    private fun parseDelayTime(s: String): Array<Int> {
        val split = s.split(":")
        var hour: Int
        if (split[0].trim()[0] == '0') {
            Log.d("TAG", "ac " + split[0].trim()[1].toInt())
            hour = split[0].trim()[1].toString().toInt()
        } else {
            hour = split[0].trim().toInt()
        }
        var minute: Int
        if (split[1].trim()[0] == '0') {
            minute = split[1].trim()[1].toString().toInt()
        } else {
            minute = split[1].trim().toInt()
        }
        return arrayOf(hour, minute)

    }

    private fun setupSpinner() {
        var spinnerArray: ArrayList<String> =
            arrayListOf("Home Screen", "Lock Screen", "Both")
        // Below Android N only "Home Screen" is offered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            spinnerArray = arrayListOf("Home Screen")
        }

        spinnerAdapter =
            ArrayAdapter(context, R.layout.item_layout_spinner, R.id.txtText, spinnerArray)
        spinnerAdapter?.setDropDownViewResource(R.layout.item_layout_spinner)
        spinner_type.adapter = spinnerAdapter
        // Returning false leaves the touch to the spinner, so it still opens after the keyboard is
        // hidden.
        spinner_type.setOnTouchListener { v, event ->
            hideKeyboard(spinner_type)
            false
        }
    }

    private fun loadDelayTimeFromView() {
        // Text such as "01 : 05" ends up as hour 1 and minute 5, read from the trimmed parts as
        // whole numbers. Text without a ':' throws.
        val split = txtDelayTime.text.split(":")
        var hour: Int
        if (split[0].trim()[0] == '0') {
            hour = split[0].trim()[1].toInt()
            Log.d("TAG", "ac " + split[0].trim()[1].toInt())
        }
        hour = split[0].trim().toInt()
        var minute: Int
        if (split[1].trim()[0] == '0') {
            minute = split[1].trim()[1].toInt()
        }
        minute = split[1].trim().toInt()

        delayHour = hour
        delayMinute = minute
    }

    fun hideKeyboard(view: View) {
        val inputMethodManager: InputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the given view's window token. Any view in this window works, which is why most
        // listeners pass txtStartDate.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /* this function request battery optimization exception */
    private fun requestBatteryOptimizationExemption() {
        try {
            val powerManager =
                getSystemService(Context.POWER_SERVICE) as PowerManager

            // Below M there is no battery optimization to ask about. On M and above, the system
            // prompt opens only when the app is not already exempt, and its result arrives in
            // onActivityResult under request code 1002.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val isIgnoringOptimizations =
                    powerManager.isIgnoringBatteryOptimizations(packageName)
                if (!isIgnoringOptimizations) {
                    Log.d(TAG, "onCreate: $isIgnoringOptimizations")
                    val intent = Intent().apply {
                        action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        data = Uri.parse("package:${packageName}")
                    }
                    startActivityForResult(intent, 1002)
                }
            } else {
                Log.d(TAG, "onCreate: main else ")
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1002 -> when (resultCode) {
                Activity.RESULT_OK -> {
                }
                // Declining the battery exemption closes this screen without saving.
                Activity.RESULT_CANCELED -> finish()
                else -> {
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
