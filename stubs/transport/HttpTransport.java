// Stands in for datatransport's CctTransportBackend (package-private) as its request sender reads
// it: the read timeout and the JSON encoder of request bodies (the merged DispatchHandler's
// encoder kind).
package transport;

import app.dispatch.DispatchHandler;

public final class HttpTransport {
    public final int readTimeout;
    public final DispatchHandler encoder;

    public HttpTransport(int readTimeout, DispatchHandler encoder) {
        this.readTimeout = readTimeout;
        this.encoder = encoder;
    }
}
