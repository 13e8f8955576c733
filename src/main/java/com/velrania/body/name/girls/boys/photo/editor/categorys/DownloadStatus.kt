/*
 * Mutable, Serializable record pairing an integer percentage with a running or complete status.
 */
package com.velrania.body.name.girls.boys.photo.editor.categorys

import java.io.Serializable

data class DownloadStatus(  var mPercentage: Int, var status: Status) : Serializable {
    enum class Status {
        RUNNING, COMPLETE
    }
}
