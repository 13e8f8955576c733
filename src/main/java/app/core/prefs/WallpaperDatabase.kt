/*
 * Stores wallpaper paths, date-ranged events and gesture flag settings in three SQLite tables, and
 * converts rows to and from the model classes. Each public method opens its own handle through
 * readableDatabase or writableDatabase, keeps it in the shared database field, runs one statement
 * or query, and closes the handle in most cases. Reads fetch columns by position, so the index
 * order in getEvents and doubleTaps must match the column order in the CREATE statements in the
 * companion object. Event image lists are written as JSON by insertEvent and updateEvent and
 * decoded again in getEvents.
 */
package app.core.prefs

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import app.android.util.jsonToArrayList
import app.android.util.toJsonString

import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import com.auto.wallpaper.live.background.changer.editor.model.DoubleTapModel
import com.auto.wallpaper.live.background.changer.editor.model.EventModel

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class WallpaperDatabase(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Holds whichever handle the last call opened; every method reassigns it before use, so no
     * state carries over between calls.
     */
    var database: SQLiteDatabase? = null

    /**
     * Scans every event row and returns true as soon as the selected day falls inside a row's
     * start and end dates, both ends included, so a day equal to either bound counts as a match.
     */
    fun hasEventOnDate(selecteddate: String): Boolean {
        database = writableDatabase
        val cursor: Cursor = database!!.rawQuery("SELECT * FROM $TABLE_EVENT", null)

        // The first moveToNext moves to row one; an empty table skips the loop and returns false.
        if (cursor.moveToNext()) {
            do {
                try {
                    // Column 2 is start_date and column 3 is end_date, and both are parsed with
                    // the same day-month-year pattern as the argument.
                    val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
                    val startDate: Date = simpleDateFormat.parse(cursor.getString(2))
                    val endDate: Date = simpleDateFormat.parse(cursor.getString(3))
                    val selectDate: Date = simpleDateFormat.parse(selecteddate)
                    if (startDate.time <= selectDate.time && endDate.time >= selectDate.time) {
                        cursor.close()
                        return true
                    }
                } catch (e: ParseException) {
                    // A row whose dates fail to parse is logged and skipped, and the scan goes on
                    // with the next row.
                    e.printStackTrace()
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return false
    }
    fun clearEvents() {
        database = writableDatabase
        database?.execSQL("DELETE FROM $TABLE_EVENT")
        database?.close()
    }


    /**
     * Removes the single event whose id matches; an unknown id deletes nothing.
     */
    fun deleteEvent(it: Int) {
        database = writableDatabase
        database?.execSQL("DELETE FROM $TABLE_EVENT WHERE id = $it")
        database?.close()
    }

    /**
     * Returns all events newest id first, with columns read by their position in
     * CREATE_TABLE_EVENT.
     */
    fun getEvents(): ArrayList<EventModel> {
        val dataList = ArrayList<EventModel>()
        database = readableDatabase
        val cursor = database!!.rawQuery(
            "SELECT * FROM $TABLE_EVENT ORDER BY $COL_ID DESC",
            null
        )
        while (cursor.moveToNext()) {
            val id = cursor.getInt(0)
            val name = cursor.getString(1)
            val startDate = cursor.getString(2)
            val endDate = cursor.getString(3)
            val delayTime = cursor.getString(4)
            val type = cursor.getString(5)
            // The images column holds the JSON text written by toJsonString in insertEvent or
            // updateEvent.
            val images = cursor.getString(6).toString().jsonToArrayList()
            dataList.add(EventModel(id, name, startDate, endDate, delayTime, type, images))
        }
        database?.close()
        cursor.close()
        return dataList
    }
    /**
     * Runs a fresh query on every access rather than caching, returning rows newest id first.
     */
    val doubleTaps: ArrayList<DoubleTapModel> get() {
        val dataList = ArrayList<DoubleTapModel>()
        database = readableDatabase
        val cursor = database!!.rawQuery(
            "SELECT * FROM $TABLE_DOUBLE_SHACK ORDER BY $COL_ID DESC",
            null
        )
        while (cursor.moveToNext()) {
            val id = cursor.getInt(0)
            val image = cursor.getString(1)
            // Flags are stored as integers, and any non-zero value reads as true.
            val doubleTap = cursor.getInt(2) != 0
            val shakePhone = cursor.getInt(3) != 0
            val swipeDelete = cursor.getInt(4) != 0
            dataList.add(DoubleTapModel(id, image, doubleTap, shakePhone, swipeDelete))
        }
        database?.close()
        cursor.close()
        return dataList
    }

    /**
     * Returns the id of the first event whose start and end text match the arguments, or -1 if
     * none does. The arguments are bound as LIKE patterns, so a value without % or _ matches only
     * equal text, ignoring ASCII case.
     */
    fun getEventId(startDate: String, endDate: String): Int {
        database = readableDatabase
        val cursor = database!!.rawQuery(
            " SELECT $COL_ID FROM $TABLE_EVENT WHERE $COL_EVENT_START_DATE LIKE ? AND $COL_EVENT_END_DATE LIKE ?",
            arrayOf(startDate, endDate)
        )

        return if (cursor.moveToNext()) {
            val id = cursor.getInt(0)
            cursor.close()
            id
        } else {
            cursor.close()
            -1
        }
    }
    fun insertDoubleTap(doubleTapModel: DoubleTapModel) {
        database = writableDatabase
        val values = ContentValues()
        values.put(COL_DOUBLE_SHACK_IMAGE, doubleTapModel.image.toString())
        // Boolean values are bound as 1 or 0, which the CHECK constraints on these columns accept.
        values.put(COL_DOUBLE_TAP, doubleTapModel.doubleTap)
        values.put(COL_SHAKE, doubleTapModel.shakePhone)
        values.put(COL_SWIPE_DELETE, doubleTapModel.swipeDelete)
        database?.insert(TABLE_DOUBLE_SHACK, null, values)
        database?.close()
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(CREATE_TABLE_WALLPAPER)
        db?.execSQL(CREATE_TABLE_EVENT)
        db?.execSQL(CREATE_TABLE_DOUBLETAP)
    }

    /**
     * Any version change drops all three tables and recreates them empty, so stored wallpapers,
     * events and gesture settings are lost.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.execSQL("DROP TABLE IF EXISTS '$TABLE_WALLPAPER'")
        db?.execSQL("DROP TABLE IF EXISTS '$TABLE_EVENT'")
        db?.execSQL("DROP TABLE IF EXISTS '$TABLE_DOUBLE_SHACK'")
        onCreate(db)
    }

    fun insertWallpaper(model: DefaultWallpaperModel) {
        database = writableDatabase
        val values = ContentValues()
        values.put(COL_WALLPAPER_PATH, model.path)
        database?.insert(TABLE_WALLPAPER, null, values)
        database?.close()
    }

    fun insertEvent(model: EventModel) {
        database = writableDatabase
        val values = ContentValues()
        values.put(COL_NAME, model.name)
        values.put(COL_EVENT_START_DATE, model.startDate)
        values.put(COL_EVENT_END_DATE, model.endDate)
        values.put(COL_EVENT_DELAY_TIME, model.delayTime)
        values.put(COL_EVENT_TYPE, model.type)
        values.put(COL_IMAGES, model.images.toJsonString())
        database?.insert(TABLE_EVENT, null, values)
        database?.close()
    }
    /**
     * Overwrites every column of the row with model.id; if no row has that id nothing changes and
     * no row is added.
     */
    fun updateEvent(model: EventModel){
        Log.d("TAG", "updateEvent djrtytj  yrjr rtyjtyjty : ")
        database = writableDatabase
        val values = ContentValues()
        values.put(COL_NAME, model.name)
        values.put(COL_EVENT_START_DATE, model.startDate)
        values.put(COL_EVENT_END_DATE, model.endDate)
        values.put(COL_EVENT_DELAY_TIME, model.delayTime)
        values.put(COL_EVENT_TYPE, model.type)
        values.put(COL_IMAGES, model.images.toJsonString())
        database?.update(TABLE_EVENT, values, "$COL_ID = ${model.id}", null)
        database?.close()
    }
    /**
     * Rewrites the image and all three flags of the row with model.id, leaving other rows
     * untouched.
     */
    fun updateDoubleTap(model: DoubleTapModel){

        database = writableDatabase
        val values = ContentValues()
        values.put(COL_DOUBLE_SHACK_IMAGE, model.image.toString())
        values.put(COL_DOUBLE_TAP, model.doubleTap)
        values.put(COL_SHAKE, model.shakePhone)
        values.put(COL_SWIPE_DELETE, model.swipeDelete)
        database?.update(TABLE_DOUBLE_SHACK, values, "$COL_ID = ${model.id}", null)
        database?.close()
    }

    companion object {
        const val DATABASE_NAME = "wallpaper_db"
        const val DATABASE_VERSION = 1

        const val TABLE_WALLPAPER = "wallpaper"
        const val TABLE_EVENT = "tbl_event"
        const val TABLE_DOUBLE_SHACK = "tbl_doubleshack"

        /**
         * These names must agree with the literal column names inside the CREATE strings below,
         * because queries use the constants while tables are built from the literals.
         */
        const val COL_ID = "id"
        const val COL_WALLPAPER_PATH = "path"
        const val COL_NAME = "name"
        const val COL_EVENT_START_DATE = "start_date"
        const val COL_EVENT_END_DATE = "end_date"
        const val COL_EVENT_DELAY_TIME = "delay_time"
        const val COL_EVENT_TYPE = "type"
        const val COL_IMAGES = "images"
        const val COL_DOUBLE_SHACK_IMAGE = "image"
        const val COL_DOUBLE_TAP = "double_tap"
        const val COL_SHAKE = "shake_phone"
        const val COL_SWIPE_DELETE = "swipe_delete"

        const val CREATE_TABLE_WALLPAPER =
            "CREATE TABLE 'wallpaper' (id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT)"
        const val CREATE_TABLE_EVENT =
            "CREATE TABLE 'tbl_event' (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,start_date TEXT,end_date TEXT,delay_time TEXT,type TEXT,images TEXT)"
        /**
         * NOT NULL with CHECK limits each flag column to 0 or 1, which doubleTaps relies on
         * when reading them as booleans.
         */
        const val CREATE_TABLE_DOUBLETAP =
            "CREATE TABLE 'tbl_doubleshack' (id INTEGER PRIMARY KEY AUTOINCREMENT,image TEXT,double_tap BOOLEAN NOT NULL CHECK (double_tap IN (0,1)),shake_phone BOOLEAN NOT NULL CHECK (shake_phone IN (0,1)),swipe_delete BOOLEAN NOT NULL CHECK (swipe_delete IN (0,1)))"
    }
}
