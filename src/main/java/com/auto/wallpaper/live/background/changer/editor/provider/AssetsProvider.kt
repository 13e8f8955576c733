/*
 * Answers only file opens and type lookups. The table operations all report nothing, so other apps
 * can read the wallpapers but never change them.
 */
package com.auto.wallpaper.live.background.changer.editor.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.webkit.MimeTypeMap

/**
 * Serves the bundled wallpapers to other apps: content://<package>/imagesbg/<file> opens the
 * asset imagesbg/<file>. Sharing a bundled wallpaper sends such a uri with a read grant.
 */
class AssetsProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    /**
     * openFd works only for assets stored uncompressed in the package and throws otherwise. A uri
     * with no path throws as well.
     */
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        // The uri path is "/imagesbg/<file>"; the asset name is the same without the leading "/".
        return context?.assets?.openFd(uri.path!!.removePrefix("/"))
    }

    override fun getType(uri: Uri): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
