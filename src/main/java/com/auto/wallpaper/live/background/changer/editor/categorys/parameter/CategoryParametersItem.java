/*
 * Describes one category as parsed from JSON: its ids, premium flag, coin count, image and
 * thumbnail, its ImageItem records and a nested list of child categories of the same type, so one
 * response can form a tree. Gson fills the annotated fields by key. Any missing key stays at its
 * default: 0 for the ints, null for strings and lists. Callers walking images or allChilds must
 * therefore expect null. A download status sits beside the parsed data.
 */
package com.auto.wallpaper.live.background.changer.editor.categorys.parameter;

import com.auto.wallpaper.live.background.changer.editor.categorys.model.ImageItem;
import com.google.gson.annotations.SerializedName;
import com.velrania.body.name.girls.boys.photo.editor.categorys.DownloadStatus;

import java.io.Serializable;
import java.util.List;

public final class CategoryParametersItem implements Serializable {
    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("is_premium")
    public int is_premium;

    @SerializedName("coins")
    public int coins;

    /**
     * Declared with a wildcard so a list of any ImageItem subtype can be stored; getImages hands
     * it back as List<ImageItem>.
     */
    @SerializedName("images")
    public List<? extends ImageItem> images;

    @SerializedName("new_category_id")
    public int newCategoryId;

    /**
     * Recursive: each child is a full CategoryParametersItem with its own images and children, and
     * the list is null when the key is absent.
     */
    @SerializedName("all_childs")
    public List<CategoryParametersItem> allChilds;

    /**
     * Not annotated, so Gson binds it under its own field name.
     */
    public DownloadStatus downloadStatus;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Named like the field and returns the raw int; set_premium is the matching setter.
     */
    public int is_premium() {
        return is_premium;
    }

    public void set_premium(int is_premium) {
        this.is_premium = is_premium;
    }

    @SerializedName("image")
    public String image;

    @SerializedName("name")
    public String name;

    @SerializedName("thumb_image")
    public String thumbImage;


    public void setCategoryId(int categoryId){
        this.categoryId = categoryId;
    }
    public int getCategoryId(){
        return categoryId;
    }

    public void setImage(String image){
        this.image = image;
    }
    public String getImage(){
        return image;
    }

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return name;
    }

    public void setThumbImage(String thumbImage){
        this.thumbImage = thumbImage;
    }

    public List<ImageItem> getImages() {
        // Unchecked cast: generics are erased, so this returns the same list object with no copy
        // and no check of element types.
        return (List<ImageItem>) images;
    }

    public void setImages(List<? extends ImageItem> images) {
        this.images = images;
    }

    public int getNewCategoryId() {
        return newCategoryId;
    }

    public void setNewCategoryId(int newCategoryId) {
        this.newCategoryId = newCategoryId;
    }

    public List<CategoryParametersItem> getAllChilds() {
        return allChilds;
    }

    public void setAllChilds(List<CategoryParametersItem> allChilds) {
        this.allChilds = allChilds;
    }

    public String getThumbImage(){
        return thumbImage;
    }

    @Override
    public String toString() {
        // Omits coins, the premium flag, new_category_id and both lists, so printing a category
        // never walks its child tree.
        return
                "CategoryParametersItem{" +
                        "image = '" + image + '\'' +
                        ",category_id = '" + categoryId + '\'' +
                        ",thumb_image = '" + thumbImage + '\'' +
                        ",name = '" + name + '\'' +
                        "}";
    }
}
