/*
 * Maps a wallpaper URL to a file under the public Downloads folder, in a subfolder named after the
 * app's name string and then "wallpaper". getLocalPath and fileExists build the same path that
 * download writes to, so a caller can check for an earlier download before starting a new one.
 * download checks connectivity, creates the folder and an empty file, then hands the URL to
 * DownloadTask. The callback then gets the absolute file path, or "Error" if the file cannot be
 * created.
 */
package com.auto.wallpaper.live.background.changer.editor.manager

import android.content.Context
import android.os.Environment
import android.util.Log
import android.widget.Toast
import app.core.download.DownloadTask
import app.network.NetworkUtils
import com.auto.wallpaper.live.background.changer.editor.R
import java.io.File
import java.io.IOException

class DownloadWallpaper(val appContext: Context, var callback: ((String) -> Unit)?) {
    fun getLocalPath(uri: String): String {
        val fileName: String = uri.split("/").last()
        val wallpaper = File(
            "${
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath()
            }/${appContext.getString(R.string.app_name)}/wallpaper/${fileName}"
        )
        return wallpaper.getAbsolutePath()
    }

    /**
     * Builds the same path as getLocalPath and reports whether anything exists there.
     */
    fun fileExists(uri: String): Boolean {
        val fileName: String = uri.split("/").last()
        Log.d("adscugi", "isFileExist: ${fileName}")
        val wallpaper = File(
            "${
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath()
            }/${appContext.getString(R.string.app_name)}/wallpaper/${fileName}"
        )
        return wallpaper.exists()
    }

    public fun download(uri: String) {
        // With no network, only a toast is shown and the callback is never invoked.
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            Toast.makeText(appContext, "Please Turn on Internet.", Toast.LENGTH_SHORT).show()
            return
        }
        val fileName: String = uri.split("/").last()
        val wallpaperDir = File(
            "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()}/${
                appContext.getString(
                    R.string.app_name
                )
            }/wallpaper"
        )
        if (!wallpaperDir.exists()) {
            // Creates the whole missing folder chain; the result is not checked.
            wallpaperDir.mkdirs()
        }

        val ext = Environment.getExternalStorageDirectory();
        Log.d(
            "ImageShow",
            "onCreate: ${ext.absolutePath}/${appContext.getString(R.string.app_name)}/wallpaper"
        )
        // Uses the same name as getLocalPath, so the path sent to the callback equals
        // getLocalPath(uri).
        val file = File(wallpaperDir, fileName)
        try {
            // An existing file is kept rather than replaced, and only an IOException aborts with
            // "Error".
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            callback?.invoke("Error")
            return
        }
        val asyncTask = DownloadTask(appContext, file, "Please Wait...")
        asyncTask.setOnComplete {
            callback?.invoke(file.absolutePath)
        }
        asyncTask.execute(uri)
    }

}
