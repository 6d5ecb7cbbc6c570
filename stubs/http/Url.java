// Stands in for okhttp3.HttpUrl as the inlined code reads it (the pathSegments field).
package http;

import java.util.List;

import okhttp3.HttpUrl;

public final class Url {
    public final HttpUrl httpUrl;
    public final List pathSegments;

    public Url(HttpUrl httpUrl) {
        this.httpUrl = httpUrl;
        this.pathSegments = httpUrl.pathSegments();
    }

    @Override
    public String toString() {
        return httpUrl.toString();
    }
}
