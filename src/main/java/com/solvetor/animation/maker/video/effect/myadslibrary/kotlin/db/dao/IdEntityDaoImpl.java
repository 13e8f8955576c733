/*
 * Raw SQL on the given RoomDatabase: getByAppId reads the readable database into one IdEntity per
 * matching row, and the writes go to the writable one. insert leaves id out so the table assigns
 * it, and clear run after clearAll makes the next id 1.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.IdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * IdEntityDao on the IdEntity table that AppDatabase_Impl creates.
 */
public final class IdEntityDaoImpl implements IdEntityDao {
    private final RoomDatabase db;

    public IdEntityDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<IdEntity> getByAppId(int appId) {
        List<IdEntity> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws; appId is bound as a
        // parameter and matched against uid.
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query(
                "SELECT `id`,`uid`,`name`,`category_id`,`category_name`,`google`,`facebook` FROM `IdEntity` WHERE `uid` = ?",
                new Object[] {appId})) {
            while (cursor.moveToNext()) {
                // Columns are read by their place in the SELECT, which follows the constructor's
                // order: index 5, google, goes to googleId and index 6 to otherId.
                rows.add(new IdEntity(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        }
        // No match gives an empty list, never null.
        return rows;
    }

    @Override
    public void insert(IdEntity entity) {
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO `IdEntity` (`uid`,`name`,`category_id`,`category_name`,`google`,`facebook`) VALUES (?,?,?,?,?,?)",
                new Object[] {entity.getUid(), entity.getName(), entity.getCategoryId(), entity.getCategoryName(),
                        entity.getGoogleId(), entity.getOtherId()});
    }

    @Override
    public void clearAll() {
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `IdEntity`");
    }

    @Override
    public void clear() {
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new Object[] {"IdEntity"});
    }
}
