/*
 * Carries a notification action's data as one JSON string extra. intent() turns a Pack into an
 * explicit broadcast PendingIntent; onReceive parses that string back into a Pack and schedules
 * NotificationActionTask with it through JobDispatcher.
 */
package com.pushpole.sdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.job.JobDispatcher;
import push.tasks.NotificationActionTask;
import util.Pack;

/** Hands the tap, button or dismiss of a notification FcmService showed to NotificationActionTask. */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JobDispatcher.getInstance(context).schedule(NotificationActionTask.class,
                (Pack) Pack.fromText(intent.getStringExtra("extras")), null);
    }

    static PendingIntent intent(Context context, int requestCode, Pack extras) {
        Intent intent = new Intent(context, NotificationReceiver.class).putExtra("extras", extras.toJson().toString());
        // FLAG_IMMUTABLE keeps the extras as built here; FLAG_UPDATE_CURRENT refreshes them when a
        // PendingIntent with the same request code already exists.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
