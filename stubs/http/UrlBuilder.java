// Stands in for okhttp3.HttpUrl.Builder's inlined parse/build: hands on to the served HttpUrl.
package http;

import okhttp3.HttpUrl;

public final class UrlBuilder {
    private HttpUrl parsed;

    /** Parses input, resolved against base when base is given; a malformed URL throws IllegalArgumentException. */
    public UrlBuilder parse(Url base, String input) {
        parsed = base == null ? HttpUrl.get(input) : base.httpUrl.newBuilder(input).build();
        return this;
    }

    public Url build() {
        return new Url(parsed);
    }
}
