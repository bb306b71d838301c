package com.pushpole.sdk.a;

import android.content.Context;

import com.pushpole.sdk.Constants;

import util.Pack;

/** An action a notification runs when clicked. */
public abstract class NotificationAction {

    public abstract ActionType getType();

    public abstract void execute(Context context);

    /** The action as a pack: its type, and what the subclass adds. */
    public Pack toPack() {
        Pack actionBundle = new Pack();
        // The type is stored by enum name, which fromName reads back; renaming a constant breaks
        // packs already written.
        actionBundle.put(Constants.a(""), getType().name());
        return actionBundle;
    }
}
