/*
 * Supplies one shared Room database per process, exposing DAOs for the AppEntity and IdEntity
 * tables. Companion.getDatabase builds the database the first time it is called and stores it in
 * the static instance field. Every later call returns that same object.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao.AppEntityDao;
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.dao.IdEntityDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Created once in the static initializer; callers reach getDatabase through it.
     */
    public static final Companion Companion;
    public static AppDatabase instance;

    public abstract AppEntityDao appEntityDao();

    public abstract IdEntityDao idEntityDao();

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Builds the database file "local_app_database" only while instance is null. It then reads
         * the field back into a local, so a non-null database is returned or the Intrinsics branch
         * throws.
         */
        public static AppDatabase getDatabase(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (instance == null) {
                instance = (AppDatabase) Room.databaseBuilder(context, AppDatabase.class, "local_app_database").build();
            }
            final AppDatabase instance = AppDatabase.instance;
            if (instance != null) {
                return instance;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }


    static {
        Companion = new Companion(null);
    }
}
