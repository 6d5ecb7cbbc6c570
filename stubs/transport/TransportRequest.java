// Stands in for datatransport's CctTransportBackend.HttpRequest (package-private): where a batch
// of events is posted, with which API key, and the batch itself.
package transport;

import java.net.URL;

public final class TransportRequest {
    public final URL url;
    public final String apiKey;
    public final Object body;

    public TransportRequest(URL url, Object body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
