/*
 * Reads one app's IdEntity rows by uid and writes them; clearAll followed by clear empties the
 * table and restarts numbering.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.IdEntity

interface IdEntityDao {
    fun getByAppId(appId: Int): List<IdEntity?>?

    fun insert(entity: IdEntity)

    /** Deletes every row. */
    fun clearAll()

    /** Restarts the table's row numbering. */
    fun clear()
}
