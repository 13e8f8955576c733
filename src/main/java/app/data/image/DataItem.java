package app.data.image;

import com.auto.wallpaper.live.background.changer.editor.categorys.model.ImageItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents a data item containing a list of images, a name, and an ID.
 */
public class DataItem {

  /**
   * The JSON key is singular "image" though it carries a list; Gson leaves the field null when the
   * key is missing.
   */
  @SerializedName("image")
  public List<ImageItem> images;

  @SerializedName("name")
  public String name;

  /**
   * An absent id reads as 0.
   */
  @SerializedName("id")
  public int id;

  /**
   * Returns the list of images associated with this data item.
   *
   * @return The list of images.
   */
  public List<ImageItem> getImages() {
    return images;
  }

  public int getId() {
    return id;
  }

  /**
   * Returns the name of this data item.
   *
   * @return The name of this data item.
   */
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "DataItem{" +
        "image = '" + images + '\'' +
        ",name = '" + name + '\'' +
        ",id = '" + id + '\'' +
        "}";
  }
}
