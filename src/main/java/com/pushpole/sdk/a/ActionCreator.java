package com.pushpole.sdk.a;

import util.Pack;

/** Makes an action of one type from its pack. */
public abstract class ActionCreator {
    /**
     * Called with one action's pack; returns an action of this creator's type.
     */
    public abstract NotificationAction create(Pack actionBundle);
}
