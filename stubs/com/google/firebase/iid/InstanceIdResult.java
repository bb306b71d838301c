// Stand-in for Firebase's InstanceIdResult (Firebase is not served here): the messaging
// service's instance id and token for this app.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
