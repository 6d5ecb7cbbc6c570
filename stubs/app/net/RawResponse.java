// Stands in for okhttp3.Response under the first commit's name: its status code and message as
// fields, read from the served response.
package app.net;

import okhttp3.Response;

public final class RawResponse {
    public final int code;
    public final String message;

    public RawResponse(Response response) {
        code = response.code();
        message = response.message();
    }

    public final boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
