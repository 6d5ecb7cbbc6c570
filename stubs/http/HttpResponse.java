// Stands in for retrofit2.Response under the first commit's name: the parsed body as a field, read
// from the served Response.
package http;

import retrofit2.Response;

public final class HttpResponse {
    public final Object body;

    public HttpResponse(Response response) {
        body = response.body();
    }
}
