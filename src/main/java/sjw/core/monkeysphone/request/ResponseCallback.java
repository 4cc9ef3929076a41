package sjw.core.monkeysphone.request;

/**
 * Receives the parsed reply of a request; reason is the HTTP status, or -1 when no connection was
 * made.
 */
public interface ResponseCallback {
    void onResponse(int reason, Response response);
}
