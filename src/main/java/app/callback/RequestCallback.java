package app.callback;

/**
 * Owner of a server request: told when loading starts and stops, then given the parsed response
 * or the error message.
 */
public interface RequestCallback {
    /**
     * The relay shown calls this with false before either onResult or onError.
     */
    void setLoading(Boolean isLoading);

    void onResult(Object response);

    void onError(String message);
}
