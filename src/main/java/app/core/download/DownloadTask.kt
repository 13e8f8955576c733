/*
 * An AsyncTask pairs a blocking HTTP download with a progress dialog. onPreExecute shows the
 * dialog, and doInBackground streams bytes to target and publishes percentages. onPostExecute then
 * closes the dialog and runs the completion action or shows a failure toast. setOnComplete must be
 * called before the task finishes, because the action is read only in onPostExecute. Each instance
 * can run once, as AsyncTask allows.
 */
package app.core.download

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the URL given to execute into target, showing progressMsg and the share done in a
 * progress dialog. onComplete runs on the main thread once the whole file is written. A failed
 * download deletes the partial file, so it is not taken for a downloaded one.
 */
@SuppressLint("StaticFieldLeak")
class DownloadTask(
    private val context: Context,
    private val target: File,
    progressMsg: String
) : AsyncTask<String, Int, Boolean>() {

    private val progressDialog = ProgressDialog(context)
    private var onComplete: (() -> Unit)? = null

    init {
        progressDialog.setMessage(progressMsg)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.max = 100
        // The user cannot cancel it, so only onPostExecute takes it down.
        progressDialog.setCancelable(false)
    }

    fun setOnComplete(action: () -> Unit) {
        onComplete = action
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progressDialog.show()
    }

    override fun doInBackground(vararg params: String): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            // params[0] must be the URL. A missing or malformed one throws, is caught below and
            // counts as a failure.
            connection = URL(params[0]).openConnection() as HttpURLConnection
            connection.connect()
            // Any status other than 200 fails the task before target is opened, and the finally
            // block still disconnects.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return false
            }
            // -1 when the server does not give the length; the bar then stays at 0.
            val length = connection.contentLength
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(8192)
                    var total = 0L
                    var count = input.read(buffer)
                    while (count != -1) {
                        output.write(buffer, 0, count)
                        total += count
                        if (length > 0) {
                            // Long arithmetic keeps total * 100 from overflowing on files over
                            // about 21 MB; for example, 5,000,000 of 20,000,000 bytes gives 25.
                            publishProgress((total * 100 / length).toInt())
                        }
                        count = input.read(buffer)
                    }
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            connection?.disconnect()
        }
    }

    override fun onProgressUpdate(vararg values: Int?) {
        progressDialog.progress = values[0] ?: 0
    }

    override fun onPostExecute(result: Boolean) {
        try {
            // Dismissal errors are only logged, so the completion action or the failure toast
            // still follows.
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (result) {
            onComplete?.invoke()
        } else {
            target.delete()
            Toast.makeText(context, "Download failed, please try again.", Toast.LENGTH_SHORT).show()
        }
    }
}
