package app.data.image;

import com.auto.wallpaper.live.background.changer.editor.categorys.model.ImageItem;

/**
 * Represents a selectable image item with information about its position, selection status, and visibility.
 */
public class SelectableImageItem {
    /**
     * Fields are public and can be written without going through the setters.
     */
    public int position;
    public boolean selected;
    public boolean visible;
    public ImageItem imageItem;

    /**
     * Initializes a SelectableImageItem with the specified parameters.
     *
     * @param imageItem The ImageItem associated with this selectable item.
     * @param status    The selection status of the item.
     * @param visible   The visibility status of the item.
     * @param position  Unused.
     * @param position2 The position of the item.
     */
    public SelectableImageItem(ImageItem imageItem, boolean status, boolean visible, boolean position, int position2) {
        this.imageItem = imageItem;
        this.selected = status;
        this.visible = visible;
        // The stored position comes from the int argument; the boolean one before it never reaches
        // a field.
        this.position = position2;
    }

    /**
     * Has no effect; the selection status is only set in the constructor.
     *
     * @param selected Ignored.
     */
    public void setSelected(boolean selected) {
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
     * Gets the position of this item.
     *
     * @return The position.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Checks if this item is visible.
     *
     * @return True if the item is visible, false otherwise.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Checks if the item is currently selected.
     *
     * @return True if the item is selected, false otherwise.
     */
    public boolean isSelected() {
        // Reports the constructor value unless the public field was written directly, because
        // setSelected leaves it unchanged.
        return selected;
    }

    /**
     * Sets the position of the item.
     *
     * @param position The new position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Sets the visibility of the item.
     *
     * @param visibility True to make the item visible, false to hide it.
     */
    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }
}
