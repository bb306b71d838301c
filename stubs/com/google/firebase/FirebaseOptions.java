// Stand-in for Firebase's FirebaseOptions (Firebase is not served here): the sender id only.
package com.google.firebase;

public final class FirebaseOptions {

    private final String gcmSenderId;

    private FirebaseOptions(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public static final class Builder {
        private String gcmSenderId;

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        /**
         * Needs no application id, unlike Firebase, which requires one.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(gcmSenderId);
        }
    }
}
