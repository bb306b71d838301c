package com.pushpole.sdk.internal.log;

import android.content.Context;

import prefs.PrefsStore;

/** Counters of what the push code did, kept in its preferences. */
public final class StatsCounter {

    /**
     * synchronized so two increments in this process cannot read the same value and lose one.
     */
    public static synchronized void increment(Context context, String counterKey) {
        PrefsStore store = PrefsStore.getInstance(context);
        store.putInt(counterKey, store.getInt(counterKey, 0) + 1);
    }
}
