/*
 * Write-only AppEntity access: insert adds a row, and clearAll followed by clear empties the table
 * and restarts numbering.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.AppEntity

interface AppEntityDao {
    fun insert(entity: AppEntity)

    /** Deletes every row. */
    fun clearAll()

    /** Restarts the table's row numbering. */
    fun clear()
}
