// Stands in for retrofit2.Response under the first commit's name, its parts as fields: the parsed
// body, the raw HTTP response and the error body, read from the served Response.
package app.http;

import app.net.RawResponse;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ApiResponse {
    public final Object body;
    public final RawResponse raw;
    public final ResponseBody errorBody;

    public ApiResponse(Response response) {
        body = response.body();
        raw = new RawResponse(response.raw());
        errorBody = response.errorBody();
    }
}
