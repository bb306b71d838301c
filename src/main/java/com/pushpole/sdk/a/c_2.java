package com.pushpole.sdk.a;

import push.action.UserActivityAction;
import push.action.WebviewAction;

/** The types of notification action, each with the creator of its actions. */
public enum c_2 {
    USER_ACTIVITY(new UserActivityAction.Creator()),
    SHOW_IN_WEBVIEW(new WebviewAction.Creator());

    public final b_2 k;

    c_2(b_2 creator) {
        this.k = creator;
    }

    /** The type of that name, or null. */
    public static c_2 a(String name) {
        for (c_2 type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
