/*
 * Pairs one category item with the state a list entry needs: premium, locked and free flags, an ad
 * count, a loaded flag and a download path. The constructor takes the item and the four access
 * values. The path starts as an empty string and the loaded flag as false, and both are set later
 * through their setters. The constructor and the reference setters reject null through Kotlin's
 * parameter checks, so the item and path stay non-null unless the public fields are assigned
 * directly.
 */
package com.auto.wallpaper.live.background.changer.editor.categorys.model;

import com.auto.wallpaper.live.background.changer.editor.categorys.parameter.CategoryParametersItem;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class CakeModel implements Serializable {

    /**
     * Not set by the constructor, so it starts false until setLoaded is called.
     */
    public boolean isLoaded;

    public boolean isFree;

    /**
     * Read through isAdCount() and written through setAdCount; values are stored as given, with no
     * range check, so zero or negative counts pass through.
     */
    public int isAdCount;
    public boolean isPremium;

    public boolean isLocked;
    /**
     * Starts as an empty string rather than null, so reading it before setDownpath never yields
     * null.
     */
    public String downpath;

    public CategoryParametersItem imageItem;


    public final String getDownpath() {
        return this.downpath;
    }

    public final void setDownpath(String downpath) {
        // Throws NullPointerException on null, so this setter can never clear the path to null.
        Intrinsics.checkNotNullParameter(downpath, "<set-?>");
        this.downpath = downpath;
    }


    public final CategoryParametersItem getImageItem() {
        return this.imageItem;
    }

    public final void setImageItem(CategoryParametersItem imageItem) {
        Intrinsics.checkNotNullParameter(imageItem, "<set-?>");
        this.imageItem = imageItem;
    }

    public final boolean isPremium() {
        return this.isPremium;
    }

    public final void setPremium(boolean premium) {
        this.isPremium = premium;
    }

    public final boolean isLocked() {
        return this.isLocked;
    }

    public final void setLocked(boolean locked) {
        this.isLocked = locked;
    }


    public final boolean isFree() {
        return this.isFree;
    }

    public final void setFree(boolean free) {
        this.isFree = free;
    }

    public final int isAdCount() {
        return this.isAdCount;
    }

    public final void setAdCount(int adCount) {
        this.isAdCount = adCount;
    }


    /**
     * Only imageItem is null-checked; the flags and count are copied unchanged, and downpath is
     * reset here so every new model starts with the same path.
     */
    public CakeModel(CategoryParametersItem imageItem, boolean isPremium, boolean isLocked, boolean isFree, int isAdCount) {
        super();
        Intrinsics.checkNotNullParameter(imageItem, "imageItem");
        this.downpath = "";
        this.imageItem = imageItem;
        this.isPremium = isPremium;
        this.isLocked = isLocked;
        this.isFree = isFree;
        this.isAdCount = isAdCount;
    }

    public final boolean isLoaded() {
        return this.isLoaded;
    }

    public final void setLoaded(boolean loaded) {
        this.isLoaded = loaded;
    }
}
