package com.pushpole.sdk.a;

import util.Pack;

/** Makes an action of one type from its pack. */
public abstract class b_2 {
    public abstract a_2 a(Pack actionBundle);
}
