package app.data.parameters;

import com.auto.wallpaper.live.background.changer.editor.categorys.parameter.CategoryParametersItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents a group of parameters for a category item.
 *
 * @property name The name of the parameter group.
 * @property id The unique identifier of the parameter group.
 * @property images The list of category parameters associated with the group.
 * @property children The list of child parameter groups (nested groups).
 */
public final class ParameterGroup {
  @SerializedName("name")
  public String name;

  /**
   * Integer rather than int, so a missing id stays null and callers must check before unboxing.
   */
  @SerializedName("id")
  public Integer id;

  @SerializedName("images") // This maps the incoming 'images' field to this property
  public List<CategoryParametersItem> images;

  /**
   * Groups nest through this list to any depth; Gson leaves it null when "all_childs" is absent.
   */
  @SerializedName("all_childs")
  public List<ParameterGroup> children;

  public final List<ParameterGroup> getChildren() {
    return children;
  }

  public final List<CategoryParametersItem> getImages() {
    return images;
  }

  public final void setImages(List<CategoryParametersItem> images) {
    this.images = images;
  }

  public final Integer getId() {
    return id;
  }

  public final String getName() {
    return name;
  }

  @Override
  public String toString() {
    // Labels here differ from the JSON keys, with "images" shown as category_parameters, so logs
    // do not match the payload names.
    return "ParametersItem{" +
        "name = '" + name + '\'' +
        ",id = '" + id + '\'' +
        ",category_parameters = '" + images + '\'' +
        ",all_Childs = '" + children + '\'' +
        "}";
  }
}
