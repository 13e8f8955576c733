/*
 * Runs raw SQL on the given RoomDatabase's writable database: insert binds its values as
 * parameters, clearAll deletes every row, and clear resets the sqlite_sequence count.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao;

import androidx.room.RoomDatabase;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.AppEntity;

/**
 * AppEntityDao on the AppEntity table that AppDatabase_Impl creates.
 */
public final class AppEntityDaoImpl implements AppEntityDao {
    private final RoomDatabase db;

    public AppEntityDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(AppEntity entity) {
        // uid is not in the column list, so the table numbers the row itself, and the entity's own
        // uid is never written.
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO `AppEntity` (`position`,`name`,`app_link`,`image`,`is_trending`) VALUES (?,?,?,?,?)",
                new Object[] {entity.getPosition(), entity.getName(), entity.getAppLink(), entity.getImage(), entity.isTrending()});
    }

    @Override
    public void clearAll() {
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `AppEntity`");
    }

    @Override
    public void clear() {
        // Without its sequence row, SQLite numbers the next row 1 in an empty table, or one past
        // the largest key left.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new Object[] {"AppEntity"});
    }
}
