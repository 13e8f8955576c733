/*
 * Holds app-wide mutable state in static fields: photo selection, gallery paths and folder name,
 * cake models, parameter groups, screen size and page index. Every instance accessor, reached
 * through INSTANCE, reads or writes those statics, so a value set by one caller is seen by all
 * others. List getters return the stored lists themselves, so changes made through a returned list
 * are shared as well.
 */
package app.state;

import android.content.res.Resources;
import android.widget.CheckBox;

import com.auto.wallpaper.live.background.changer.editor.categorys.model.CakeModel;
import com.auto.wallpaper.live.background.changer.editor.model.gallery.PhotoModel;

import app.data.parameters.ParameterGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SharedState {
    public static boolean allSelected;
    public static CheckBox checkBox;
    public static ArrayList<CakeModel> cakeModels;
    public static String currentPath;
    public static int selectedCount;
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Created at declaration, unlike paths, cakeModels and parameters, which the static block
     * fills.
     */
    public static ArrayList<PhotoModel> selectedPhotos = new ArrayList<>();
    public static ArrayList<PhotoModel> photos = new ArrayList<>();
    public static ArrayList<String> paths;
    public static String folderName;
    public static boolean selectionMode;
    public static boolean loaded;
    public static int pageIndex;
    /**
     * The single instance; its methods touch only static fields, so it carries no state of its
     * own.
     */
    public static final SharedState INSTANCE = new SharedState();

    static {
        // Static initializers run top to bottom, so these lists and empty strings are in place
        // once class loading finishes, before any outside caller reaches an accessor.
        paths = new ArrayList<>();
        cakeModels = new ArrayList<>();
        // parameters is declared further down with no initializer, so the list assigned here is
        // the value it keeps; a plain assignment to a field declared later is allowed in a static
        // block.
        parameters = new ArrayList<>();
        currentPath = "";
        folderName = "";
    }

    public final void setCakeModels(ArrayList<CakeModel> value) {
        cakeModels = value;
    }

    public final void setCurrentPath(String value) {
        // A null argument throws here, so currentPath stays non-null after the static block sets
        // it to "".
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.currentPath = value;
    }

    public final void setAllSelected(boolean value) {
        this.allSelected = value;
    }

    public final void setLoaded(boolean value) {
        this.loaded = value;
    }

    public final void setSelectionMode(boolean value) {
        this.selectionMode = value;
    }

    public final CheckBox getCheckBox() {
        return this.checkBox;
    }

    public final void setCheckBox(CheckBox value) {
        this.checkBox = value;
    }

    public final int getSelectedCount() {
        return this.selectedCount;
    }

    public final void setPageIndex(int pageIndex) {
        SharedState.pageIndex = pageIndex;
    }
    public final void setParameterList(ArrayList<ParameterGroup> parameterList) {
        // Writes the same field as setParameters; either one replaces the shared list.
        parameters = parameterList;
    }

    public final void setRefreshing(boolean flaf) {

    }
    public final void setSelectedCount(int value) {
        this.selectedCount = value;
    }

    public static List<ParameterGroup> parameters;

    public final List<ParameterGroup> getParameters() {
        return parameters;
    }

    public final void setParameters(List<ParameterGroup> value) {
        parameters = value;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final void setScreenHeight(int value) {
        this.screenHeight = value;
    }

    /**
     * Static, unlike the other accessors, and returns the stored width rather than the live
     * display width from ScreenUtils.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    public final void setScreenWidth(int value) {
        this.screenWidth = value;
    }

    public final ArrayList<PhotoModel> getSelectedPhotos() {
        return this.selectedPhotos;
    }

    public final void setSelectedPhotos(ArrayList<PhotoModel> value) {
        // Replaces the shared list; anyone holding the previous list keeps that old object.
        this.selectedPhotos = value;
    }

    public final ArrayList<PhotoModel> getPhotos() {
        return this.photos;
    }

    public final void setPhotos(ArrayList<PhotoModel> value) {
        this.photos = value;
    }

    public final ArrayList<String> getPaths() {
        return this.paths;
    }

    public final void setPaths(ArrayList<String> value) {
        this.paths = value;
    }

    public final String getFolderName() {
        return folderName;
    }

    public final void setFolderName(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        // Rejects null like setCurrentPath, so folderName stays non-null.
        this.folderName = value;
    }

    public final ArrayList<CakeModel> getCakeModels() {
        return cakeModels;
    }

    public final String getCurrentPath() {
        return currentPath;
    }

    public final boolean isAllSelected() {
        return this.allSelected;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }

    /** The size of the device's screen in pixels. */
    public static final class ScreenUtils {
        public static int getScreenWidth() {
            // Reads the system display metrics on every call, independent of the sizes stored in
            // SharedState.
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        public static int getScreenHeight() {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
    }
}
