package com.pushpole.sdk.a;

import android.content.Context;

import com.pushpole.sdk.Constants;

import util.Pack;

/** An action a notification runs when clicked. */
public abstract class a_2 {

    public abstract c_2 a();

    public abstract void b(Context context);

    /** The action as a pack: its type, and what the subclass adds. */
    public Pack c() {
        Pack actionBundle = new Pack();
        actionBundle.put(Constants.a(""), a().name());
        return actionBundle;
    }
}
