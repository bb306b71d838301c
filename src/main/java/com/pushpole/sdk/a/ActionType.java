package com.pushpole.sdk.a;

import push.action.UserActivityAction;
import push.action.WebviewAction;

/** The types of notification action, each with the creator of its actions. */
public enum ActionType {
    USER_ACTIVITY(new UserActivityAction.Creator()),
    SHOW_IN_WEBVIEW(new WebviewAction.Creator());

    public final ActionCreator creator;

    ActionType(ActionCreator creator) {
        this.creator = creator;
    }

    /** The type of that name, or null. */
    public static ActionType fromName(String name) {
        for (ActionType type : values()) {
            // An exact, case-sensitive match on the constant name, the name toPack stores. Null
            // and unknown names give null.
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
