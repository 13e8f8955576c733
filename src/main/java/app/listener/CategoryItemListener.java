package app.listener;

import com.auto.wallpaper.live.background.changer.editor.categorys.model.ImageItem;
import com.auto.wallpaper.live.background.changer.editor.categorys.parameter.CategoryParametersItem;

/**
 * CategoryItemListener is an interface to define callback methods for handling user interactions
 * with images and categories in the category view.
 */
public interface CategoryItemListener {

    /**
     * Called when an image item is selected by the user.
     *
     * @param imageItem The selected image item.
     */
    void onImageSelected(ImageItem imageItem);

    /**
     * Called when a category item is selected by the user.
     *
     * @param categoryItem The selected category item.
     */
    void onCategorySelected(CategoryParametersItem categoryItem);

}
