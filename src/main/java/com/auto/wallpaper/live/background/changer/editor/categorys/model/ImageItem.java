/*
 * Holds one image record as Gson reads it from JSON, with each annotated field bound to a
 * snake_case key such as category_id or thumb_image. It also carries a DownloadStatus that has no
 * key annotation, and plain getters and setters over all fields. Premium state is an int, exposed
 * through two getters that return the same field.
 */
package com.auto.wallpaper.live.background.changer.editor.categorys.model;

import com.google.gson.annotations.SerializedName;
import com.velrania.body.name.girls.boys.photo.editor.categorys.DownloadStatus;

import java.io.Serializable;

public class ImageItem implements Serializable {

    @SerializedName("is_premium")
    public int is_premium;

    @SerializedName("coins")
    public int coins;

    /**
     * Reads the DownloadStatus field declared further down, which Gson leaves null unless the JSON
     * carries a matching key.
     */
    public DownloadStatus getDownloadStatus() {
        return DownloadStatus;
    }

    public void setDownloadStatus(DownloadStatus DownloadStatus) {
        this.DownloadStatus = DownloadStatus;
    }

    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("image")
    public String image;

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getIs_premium() {
        return is_premium;
    }

    /**
     * Same value as getIs_premium; both read the one int field.
     */
    public int getIsPremium() {
        return is_premium;
    }

    public void setIs_premium(int is_premium) {
        this.is_premium = is_premium;
    }

    public DownloadStatus DownloadStatus;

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

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return id;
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
    public String getThumbImage(){
        return thumbImage;
    }

    @Override
    public String toString() {
        // Leaves out name, coins, is_premium and the download status, so two items differing only
        // in those print alike.
        return
                "ImageItem{" +
                        " image = '" + image + '\'' +
                        ",category_id = '" + categoryId + '\'' +
                        ",thumb_image = '" + thumbImage + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }
}
