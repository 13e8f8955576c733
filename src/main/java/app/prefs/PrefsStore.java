/*
 * Wraps the private "my_pref" SharedPreferences file. It reads and writes two int counters,
 * "adsAfter3time" and "adsAfter5time", and sets a boolean "ShowAds" flag. The constructor opens
 * the file and caches a single Editor, which every setter reuses and commits, so each save is
 * written to disk before the method returns.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

    public final class PrefsStore {
        public SharedPreferences.Editor editor;
        public SharedPreferences prefs;

        public PrefsStore(Context context) {
            // A null context gives a null prefs object, which throws a NullPointerException here
            // instead of leaving the fields unset.
            SharedPreferences sharedPreferences = context == null ? null : context.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            this.prefs = sharedPreferences;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
            this.editor = edit;
        }

        public final void saveAds3Count(int i) {
            this.editor.putInt("adsAfter3time", i);
            this.editor.commit();
        }

        public final void saveAds5Count(int i) {
            this.editor.putInt("adsAfter5time", i);
            this.editor.commit();
        }

        public final int getAds3Count() {
            // Returns 0 until a count has been saved; the same applies to getAds5Count.
            return this.prefs.getInt("adsAfter3time", 0);
        }

        public final int getAds5Count() {
            return this.prefs.getInt("adsAfter5time", 0);
        }

        public final void markAdsShown() {
            this.editor.putBoolean("ShowAds", true);
            this.editor.commit();
        }
    }
