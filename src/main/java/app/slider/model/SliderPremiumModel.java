/*
 * A plain holder of a drawable id and two strings. SlideAdapter reads it through the getters and
 * copies each value into a page's arguments.
 */
package app.slider.model;

import androidx.annotation.DrawableRes;

/**
 * One page of the premium screen's slider: a picture, a title and a message.
 */
public class SliderPremiumModel {
    @DrawableRes
    public int image;
    public String title;
    public String message;

    public SliderPremiumModel(@DrawableRes int image, String title, String message) {
        this.image = image;
        this.title = title;
        this.message = message;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
