package app.data.image;

import com.auto.wallpaper.live.background.changer.editor.categorys.model.ImageItem;

/**
 * Represents an image item with its ad count, premium flag and lock.
 */
public class SelectableImageItem {
    /**
     * Fields are public and can be written without going through the setters.
     */
    public int adCount;
    public boolean premium;
    public boolean locked;
    public ImageItem imageItem;

    /**
     * Initializes a SelectableImageItem with the specified parameters.
     *
     * @param imageItem The ImageItem associated with this selectable item.
     * @param premium   Whether the item is premium.
     * @param locked    Whether the item is locked.
     * @param unused    Unused.
     * @param adCount   The ads to watch to unlock the item.
     */
    public SelectableImageItem(ImageItem imageItem, boolean premium, boolean locked, boolean unused, int adCount) {
        this.imageItem = imageItem;
        this.premium = premium;
        this.locked = locked;
        // The stored ad count comes from the int argument; the boolean one before it never reaches
        // a field.
        this.adCount = adCount;
    }

    /**
     * Has no effect; the premium flag is only set in the constructor.
     *
     * @param premium Ignored.
     */
    public void setPremium(boolean premium) {
    }

    /**
     * Retrieves the ImageItem associated with this selectable item.
     *
     * @return The ImageItem.
     */
    public ImageItem getImageItem() {
        return imageItem;
    }

    /**
     * Gets the ad count of this item.
     *
     * @return The ad count.
     */
    public int getAdCount() {
        return adCount;
    }

    /**
     * Checks if this item is locked.
     *
     * @return True if the item is locked, false otherwise.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Checks if the item is premium.
     *
     * @return True if the item is premium, false otherwise.
     */
    public boolean isPremium() {
        // Reports the constructor value unless the public field was written directly, because
        // setPremium leaves it unchanged.
        return premium;
    }

    /**
     * Sets the ad count of the item.
     *
     * @param adCount The new ad count.
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * Sets the lock of the item.
     *
     * @param locked True to lock the item, false to unlock it.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
