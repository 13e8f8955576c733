/*
 * Gson fills these public fields from the JSON keys named in SerializedName. Renaming a field
 * leaves parsing intact, but a changed key leaves its field null.
 */
package app.slider.response;

import app.data.image.DataItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to getAllImages: a code ("1" on success) and the wallpaper sections.
 */
public class ResponseModel {
    @SerializedName("ResponseCode")
    public String responseCode;

    @SerializedName("ResponseMessage")
    public String responseMessage;

    @SerializedName("data")
    public List<DataItem> data;

    public String getResponseCode() {
        return responseCode;
    }

    public List<DataItem> getData() {
        return data;
    }
}
