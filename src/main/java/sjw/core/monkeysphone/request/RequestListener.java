package sjw.core.monkeysphone.request;

/**
 * Turns the raw reply body into a Response; raw is null when the server could not be reached.
 */
public interface RequestListener {
    Response parseResponse(String raw);
}
