package app.api;

import app.slider.response.ResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The wallpaper server's calls made through ApiClient.
 */
public interface ApiInterface {
    /**
     * Fetches the online wallpapers, in sections (DataItem id 1 and 2).
     */
    @GET("getAllImages")
    Call<ResponseModel> getAllImages();
}
