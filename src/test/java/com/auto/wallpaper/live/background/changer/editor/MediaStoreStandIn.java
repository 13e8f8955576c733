/*
 * A ContentProvider over one in-memory SQLite table, images, set up under MediaStore.AUTHORITY:
 * register(File) fills it from a folder tree, query runs on it as asked and keeps each cursor, and
 * delete, update and getType do nothing.
 */
package com.auto.wallpaper.live.background.changer.editor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore, which Robolectric lacks: its images table under the authority "media", in an
 * SQLite database in memory. Images are added as an app adds them (ContentResolver.insert on
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI) and queries run with the caller's own selection and order.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;
    /** The cursors that the queries gave. */
    public final List<Cursor> cursors = new ArrayList<>();

    /**
     * Robolectric builds the provider, attaches it under MediaStore.AUTHORITY and returns the
     * instance; each call makes a new, empty store.
     */
    public static MediaStoreStandIn register() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** For the start command: the images in each sub-folder of folder, that sub-folder being their album. */
    public static void register(File folder) {
        MediaStoreStandIn store = register();
        // listFiles gives null when folder is not a directory, which is read as no albums; files
        // lying directly in folder, and folders nested deeper, are skipped.
        File[] albums = folder.listFiles(File::isDirectory);
        for (File album : albums == null ? new File[0] : albums) {
            for (File image : album.listFiles(File::isFile)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album.getName());
                // The type is guessed from the extension: a.png gives image/png, and an unknown
                // extension gives null.
                values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(image.getName()));
                // lastModified is in milliseconds and the column in seconds: 1700000000123 becomes
                // 1700000000.
                values.put(MediaStore.Images.Media.DATE_ADDED, image.lastModified() / 1000);
                store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names match MediaStore's constants (DATA is _data); register never fills
        // date_modified, so it stays NULL.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_display_name TEXT,"
                + " mime_type TEXT, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored and every query reads images; the cursor stays open for the caller to
        // close.
        Cursor cursor = db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new _id, so id 3 gives EXTERNAL_CONTENT_URI with /3 appended; a
        // failed insert returns -1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
