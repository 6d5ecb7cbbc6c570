// Stands in for datatransport's CctTransportBackend.HttpResponse (package-private): the status of a
// post, where to retry on a redirect, and how long to wait before the next one.
package transport;

import java.net.URL;

public final class TransportResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public TransportResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
