/*
 * Keeps a set of wallpaper paths in a SQLite table named wallpaper_ads, inside the database file
 * wallpaper_ads_db at version 1. insertWallpaper first asks isPathStored whether the path is
 * already there and inserts only when it is not, so a path is normally stored once. Both methods
 * put the connection they open into the shared database field, so each call overwrites whatever
 * the last one left there.
 */
package app.core.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel;

import kotlin.jvm.internal.Intrinsics;

public final class AdsDatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // id is filled by AUTOINCREMENT; path has no UNIQUE constraint, so keeping paths
            // distinct rests on the lookup in insertWallpaper.
            db.execSQL("CREATE TABLE 'wallpaper_ads' (id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT)");
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            // A version change discards every stored path: the table is dropped here and then
            // rebuilt empty by onCreate.
            db.execSQL("DROP TABLE IF EXISTS 'wallpaper_ads'");
        }

        this.onCreate(db);
    }

    public final void insertWallpaper(DefaultWallpaperModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        if (!this.isPathStored(model.getPath())) {
            this.database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("path", model.getPath());
            if (this.database != null) {
                SQLiteDatabase writable = this.database;
                writable.insert("wallpaper_ads", (String)null, values);
            }

            if (this.database != null) {
                SQLiteDatabase toClose = this.database;
                // The connection is closed right after the insert; the next call opens one again
                // through the helper.
                toClose.close();
            }
        }

    }

    public final boolean isPathStored(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.database = this.getReadableDatabase();
        String query = "SELECT * FROM wallpaper_ads WHERE path = ?";
        SQLiteDatabase readable = this.database;
        if (readable == null) {
            Intrinsics.throwNpe();
        }

        Cursor cursor = readable.rawQuery(query, new String[] {path});
        Integer count = cursor != null ? cursor.getCount() : null;
        if (cursor != null) {
            Cursor toClose = cursor;
            toClose.close();
        }

        // True only for exactly one match: a path stored twice counts 2 and reads as not stored.
        return count != null && count == 1;
    }

    public AdsDatabaseHelper(Context context) {
        // Passing a version above 1 here makes the helper run onUpgrade, which empties the table.
        super(context, "wallpaper_ads_db", (SQLiteDatabase.CursorFactory)null, 1);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
