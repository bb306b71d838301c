/* Stand-in for Unity's UnityPlayer (from a Unity build's classes.jar, not on Maven Central): it
   keeps the messages sent to the game instead of running one. */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message as {game object, method, text}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
    }
}
