/*
 * Wraps the private SharedPreferences file "data" with typed getters and setters, each pair tied
 * to one fixed key and a default returned when that key is absent. One Editor is created in the
 * constructor and shared by every setter. Each setter puts its value and calls commit, which
 * writes synchronously before returning. Per-position flags use the position number itself as the
 * key, so they share the file's key space with the named settings.
 */
package app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class provides an interface for managing application preferences using SharedPreferences.
 *
 * @property mSharedPreferences The SharedPreferences instance for storing preferences.
 * @property mEditor The Editor for modifying preferences.
 */
public final class AppPreferences {
  public SharedPreferences mSharedPreferences;
  public SharedPreferences.Editor mEditor;

  public AppPreferences(Context mContext) {
    SharedPreferences pref = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    Intrinsics.checkNotNullExpressionValue(pref, "mContext!!.getSharedPref\u2026a\", Context.MODE_PRIVATE)");
    this.mSharedPreferences = pref;
    // Created once; every setter below writes through this editor rather than calling edit()
    // again.
    mEditor = this.mSharedPreferences.edit();
    Intrinsics.checkNotNullExpressionValue(mEditor, "mSharedPreferences.edit()");
  }

  public final boolean isRateVisible() {
    // Defaults to true, so the rating prompt counts as visible until set false.
    return mSharedPreferences.getBoolean("rate_visibility", true);
  }

  public final void setRateVisible(boolean value) {
    mEditor.putBoolean("rate_visibility", value);
    mEditor.commit();
  }

  public final boolean isPositionSelected(int position) {
    // Position 7 is read from the key "7"; a position never written reads false.
    return mSharedPreferences.getBoolean(String.valueOf(position), false);
  }

  public final void setPositionSelected(int position, boolean value) {
    mEditor.putBoolean(String.valueOf(position), value);
    mEditor.commit();
  }

  public final void removePosition(int position) {
    // Deleting the key, rather than writing false, makes isPositionSelected fall back to its false
    // default.
    mEditor.remove(String.valueOf(position)).commit();
  }

  public final boolean isPhoneLock() {
    return mSharedPreferences.getBoolean("phone_lock", false);
  }

  public final void setPhoneLock(boolean value) {
    mEditor.putBoolean("phone_lock", value);
    mEditor.commit();
  }

  public final boolean isRefresh() {
    return mSharedPreferences.getBoolean("isRefresh", false);
  }

  public final void setRefresh(boolean value) {
    mEditor.putBoolean("isRefresh", value);
    mEditor.commit();
  }

  public final boolean isPurchased() {
    return mSharedPreferences.getBoolean("isPurchase", false);
  }

  public final void setPurchased(boolean value) {
    mEditor.putBoolean("isPurchase", value);
    mEditor.commit();
  }

  public final boolean isFirstLaunch() {
    return mSharedPreferences.getBoolean("isFirst", false);
  }

  public final boolean isUpdated() {
    return mSharedPreferences.getBoolean("isUpdate", false);
  }

  public final void setUpdated(boolean value) {
    mEditor.putBoolean("isUpdate", value);
    mEditor.commit();
  }

  public final int getTapCount() {
    return mSharedPreferences.getInt("tap_count", 0);
  }

  public final void setTapCount(int count) {
    mEditor.putInt("tap_count", count);
    mEditor.commit();
  }

  public final void incrementTapCount() {
    // Read then write: a stored 3 becomes 4, and an absent key goes from 0 to 1. The read and the
    // write are two separate steps.
    setTapCount(getTapCount() + 1);
  }

  public final Integer[] getDeviceSize() {
    // Index 0 is the width and index 1 the height; both are 0 until setDeviceSize has run.
    return new Integer[] {
        mSharedPreferences.getInt("device_width", 0),
        mSharedPreferences.getInt("device_height", 0)
    };
  }

  public final void setDeviceSize(Integer[] size) {
    Intrinsics.checkNotNullParameter(size, "size");
    // Needs at least two elements, width first then height; a shorter array throws before anything
    // is committed, and a null element throws when unboxed.
    mEditor.putInt("device_width", size[0]);
    mEditor.putInt("device_height", size[1]);
    // Both dimensions go out in this single commit.
    mEditor.commit();
  }

  public final int getRatingCount() {
    return mSharedPreferences.getInt("rating_count", 0);
  }

  public final void setRatingCount(int count) {
    mEditor.putInt("rating_count", count);
    mEditor.commit();
  }

  public final int getNavHeight() {
    return mSharedPreferences.getInt("nav_height", 0);
  }

  public final void setNavHeight(int height) {
    mEditor.putInt("nav_height", height);
    mEditor.commit();
  }

  public final String getScaleType() {
    // Returns "fill" when no scale type has been saved.
    return mSharedPreferences.getString("scale_type","fill");
  }

  public final void setScaleType(String str) {
    Intrinsics.checkNotNullParameter(str, "str");
    mEditor.putString("scale_type", str);
    mEditor.commit();
  }

  public final int getWallpaperPosition() {
    // Returns 101 when no position has been saved.
    return mSharedPreferences.getInt("wallpaper_position", 101);
  }

  public final void setWallpaperPosition(int value) {
    mEditor.putInt("wallpaper_position", value);
    mEditor.commit();
  }

  public final int getOneTimeAlarm() {
    return mSharedPreferences.getInt("one_time_alarm", 0);
  }

  public final void setOneTimeAlarm(int value) {
    mEditor.putInt("one_time_alarm", value);
    mEditor.commit();
  }

  public final String getOneTimeAlarmPath() {
    // Returns an empty string when no path has been saved.
    return mSharedPreferences.getString("one_time_alarm_path", "");
  }

  public final void setOneTimeAlarmPath(String path) {
    Intrinsics.checkNotNullParameter(path, "path");
    mEditor.putString("one_time_alarm_path", path);
    mEditor.commit();
  }

  public final void setDeviceDensity(float density) {
    mEditor.putFloat("device_density", density);
    mEditor.commit();
  }
}
