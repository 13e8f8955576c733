/*
 * Implements the abstract database for Room and defines the AppEntity and IdEntity tables. It also
 * builds the helper that creates, checks and drops those tables. When the file is opened,
 * RoomOpenHelper drives the delegate: createAllTables runs for a new file, onValidateSchema
 * compares the live schema with the expected columns, and onOpen records the connection and starts
 * invalidation tracking. The version number and the identity hash written into room_master_table
 * must agree with what the delegate is built with. The DAO getters create each DAO once and then
 * return the cached object.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao.AppEntityDao;
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao.AppEntityDaoImpl;
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao.IdEntityDao;
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao.IdEntityDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Each DAO field stays null until its getter first runs. It is volatile so the unsynchronized
     * first read in the getter sees a fully built reference.
     */
    public volatile AppEntityDao appEntityDao;
    public volatile IdEntityDao idEntityDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty, so only the two named base tables are watched
        // for writes that notify observers.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "AppEntity", "IdEntity");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is compared with the version stored in the file to decide between creating the
        // tables, migrating them or just opening.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // These column definitions must match the expectations in onValidateSchema() exactly. Any drift
                // in type, nullability or key makes validation fail on open.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppEntity` (`position` INTEGER NOT NULL, `name` TEXT NOT NULL, `app_link` TEXT NOT NULL, `image` TEXT NOT NULL, `is_trending` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `IdEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `name` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `google` TEXT, `facebook` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the schema identity hash; on later opens RoomOpenHelper checks it
                // against the hash given to this delegate.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df5ca3e162c12b1163c94799c0a33344')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on a destructive migration; the data is dropped, then registered callbacks
                // are told.
                db.execSQL("DROP TABLE IF EXISTS `AppEntity`");
                db.execSQL("DROP TABLE IF EXISTS `IdEntity`");
                // mCallbacks may be null when no callbacks were registered; the loop is then skipped.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Called after createAllTables on a new file, so callbacks see the tables already
                // present.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The assignment comes before internalInitInvalidationTracker(db) and before the callbacks run.
                AppDatabase_Impl.this.mDatabase = db;
                // The tracker is set up on this connection so that writes to AppEntity and
                // IdEntity can later be detected.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            // Nothing has to happen before a migration here.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers after any migration. Neither table here is declared as
                // FTS, so this is a generic cleanup.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, SQL type, not-null flag, primary-key position,
                // default and origin. For example, uid has key position 1 because it is the sole
                // primary key column, while the others have 0.
                HashMap hashMap = new HashMap(6);
                hashMap.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("app_link", new TableInfo.Column("app_link", "TEXT", true, 0, null, 1));
                hashMap.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                hashMap.put("is_trending", new TableInfo.Column("is_trending", "INTEGER", true, 0, null, 1));
                hashMap.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                // The AppEntity table is expected to have no foreign keys and no indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo appEntityExpected = new TableInfo("AppEntity", hashMap, hashSet, hashSet2);
                TableInfo appEntityFound = TableInfo.read(db, "AppEntity");
                // On a mismatch, the message lists expected and found, and RoomOpenHelper refuses
                // to open the database.
                if (!appEntityExpected.equals(appEntityFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppEntity(com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.AppEntity).\n Expected:\n" + appEntityExpected + "\n Found:\n" + appEntityFound);
                }
                HashMap hashMap2 = new HashMap(7);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap2.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                // Only google and facebook pass false for not-null, matching their TEXT columns
                // that lack NOT NULL in the CREATE statement.
                hashMap2.put("google", new TableInfo.Column("google", "TEXT", false, 0, null, 1));
                hashMap2.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo idEntityExpected = new TableInfo("IdEntity", hashMap2, hashSet3, hashSet4);
                TableInfo idEntityFound = TableInfo.read(db, "IdEntity");
                if (!idEntityExpected.equals(idEntityFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "IdEntity(com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.IdEntity).\n Expected:\n" + idEntityExpected + "\n Found:\n" + idEntityFound);
                }
                // Success is reached only when both tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "df5ca3e162c12b1163c94799c0a33344", "90175e8ddf2c44a4e08d74da6283b67d");
        // The RoomOpenHelper becomes the callback of a helper made by the configured factory,
        // under the name given to the builder.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    @Override
    public void clearAllTables() {
        // Removes all rows but keeps the tables and room_master_table, so the schema hash stays
        // valid.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `AppEntity`");
        db.execSQL("DELETE FROM `IdEntity`");
    }

    @Override
    public AppEntityDao appEntityDao() {
        AppEntityDao appEntityDao2;
        // The fast path skips locking once the DAO exists. The check is repeated inside the lock
        // so that two racing first calls still create only one AppEntityDaoImpl.
        if (this.appEntityDao != null) {
            return this.appEntityDao;
        }
        synchronized (this) {
            if (this.appEntityDao == null) {
                this.appEntityDao = new AppEntityDaoImpl(this);
            }
            appEntityDao2 = this.appEntityDao;
        }
        return appEntityDao2;
    }

    @Override
    public IdEntityDao idEntityDao() {
        IdEntityDao idEntityDao2;
        // Same once-only creation as appEntityDao, applied to IdEntityDaoImpl.
        if (this.idEntityDao != null) {
            return this.idEntityDao;
        }
        synchronized (this) {
            if (this.idEntityDao == null) {
                this.idEntityDao = new IdEntityDaoImpl(this);
            }
            idEntityDao2 = this.idEntityDao;
        }
        return idEntityDao2;
    }
}
