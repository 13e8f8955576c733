package app.data.parameters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents the API response object that contains a list of ParameterGroup.
 *
 * @property responseCode The response code from the API.
 * @property responseMessage The response message from the API.
 * @property parameters The list of ParameterGroup objects.
 */
public final class ParametersResponse {
  /**
   * The code arrives as a String, so compare it as text, not as a number.
   */
  @SerializedName("ResponseCode")
  public String responseCode;

  @SerializedName("ResponseMessage")
  public String responseMessage;

  /**
   * Null when the payload has no "data" key, so callers of getParameters must handle null.
   */
  @SerializedName("data")
  public List<ParameterGroup> parameters;

  public final List<ParameterGroup> getParameters() {
    return parameters;
  }

  @Override
  public String toString() {
    return "Response{" +
        "responseCode = '" + responseCode + '\'' +
        ",responseMessage = '" + responseMessage + '\'' +
        ",parameters = '" + parameters + '\'' +
        "}";
  }
}
