package app.fcm;

/** The messaging service's instance id and token for this app. */
public interface FcmIdResult {
    String getId();

    String getToken();
}
