package network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.models.AttendenceModel;
import com.welmevan.hrmsattendence.models.AuthModel;
import com.welmevan.hrmsattendence.models.LoginModel;
import com.welmevan.hrmsattendence.models.PermissionResponse;
import com.welmevan.hrmsattendence.models.UserListModel;
import com.welmevan.hrmsattendence.models.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The HRMS server's calls. Each is a POST of a JSON body at the path named after the method, except
 * getOrganizations, a GET; the paths are relative to the base URL, and RequestInterceptor adds the token.
 */
public interface ApiService {

    /**
     * Paths have no leading slash so they resolve under the base URL's path, which must end with
     * '/'. Each Call can be executed once, so a retry clones it.
     */
    @POST("checkDeviceVersion")
    Call<VersionResponse> checkDeviceVersion(@Body JsonObject body);

    @POST("login")
    Call<LoginModel> login(@Body JsonObject body);

    @POST("verifyPassword")
    Call<LoginModel> verifyPassword(@Body JsonObject body);

    @GET("getOrganizations")
    Call<AuthModel> getOrganizations();

    @POST("callUac")
    Call<PermissionResponse> callUac(@Body JsonObject body);

    @POST("getUserList")
    Call<UserListModel> getUserList(@Body JsonObject body);

    @POST("getFaceInfoList")
    Call<UserListModel> getFaceInfoList(@Body JsonObject body);

    // Answers a raw object with statusCode and error.
    @POST("updateFaceInfo")
    Call<JsonObject> updateFaceInfo(@Body JsonObject body);

    @POST("uploadImage")
    Call<AttendenceModel> uploadImage(@Body JsonObject body);

    /**
     * The body is a bare JSON array, not an object.
     */
    @POST("uploadRecords")
    Call<JsonObject> uploadRecords(@Body JsonArray records);

    // Answers a raw object whose data.rows hold the user's log entries.
    @POST("fetchHistory")
    Call<JsonObject> fetchHistory(@Body JsonObject body);
}
