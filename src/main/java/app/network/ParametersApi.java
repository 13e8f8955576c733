package app.network;

import app.data.parameters.ParametersResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The response body is parsed into ParametersResponse, whose data field lists the groups.
 */
public interface ParametersApi {
    /**
     * Fetches parameters from the server.
     *
     * @return A Call object representing the asynchronous request and response.
     */
    @GET("application/1")
    Call<ParametersResponse> fetchParameters();
}
