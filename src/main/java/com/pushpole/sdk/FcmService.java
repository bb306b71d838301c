/*
 * Handles each data message from Firebase Cloud Messaging; the payload is parsed into a
 * DownstreamMessage whose type code picks the branch. A REGISTER type sets the InstanceIdStore
 * token state to 2. A NOTIFICATION type becomes a PushContent, is stored as an inbox row, and is
 * posted as a system notification whose tap, dismiss and buttons each get a broadcast
 * PendingIntent to NotificationReceiver. Whatever the type, a delivery message built from the
 * received envelope is then sent upstream through UpstreamSender.
 */
package com.pushpole.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import app.message.DeliveryMessage;
import app.message.UpstreamMessage;
import app.push.InstanceIdStore;
import app.push.PushButton;
import app.push.PushContent;
import app.upstream.UpstreamSender;
import data.MessageMapper;
import database.InboxDbHelper;
import downstream.DownstreamMessage;
import util.Pack;

/**
 * Takes the push server's messages: its answer to REGISTER marks the token registered, a
 * NOTIFICATION is kept in the app's inbox and shown. Each message is acknowledged with a
 * DELIVERY message.
 */
public class FcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DownstreamMessage message = DownstreamMessage.fromData(remoteMessage.getData());
        if (message.type == UpstreamMessage.MessageType.REGISTER.code) {
            InstanceIdStore.getInstance(this).setTokenState(2);
        } else if (message.type == UpstreamMessage.MessageType.NOTIFICATION.code) {
            showNotification(message.id, PushContent.fromMap(MessageMapper.toPack(remoteMessage.getData())));
        }
        // Runs after either branch and also for unmatched types, so every received message is
        // acknowledged.
        new UpstreamSender(this).sendMessage(DeliveryMessage.DeliveryParser.fromEnvelope(message).toPayload());
    }

    // the inbox row's id is the notification's id
    private void showNotification(String messageId, PushContent content) {
        InboxDbHelper inbox = new InboxDbHelper(this);
        inbox.open();
        // The inbox insert returns a long row id; it is narrowed to int because notification ids
        // and the request codes derived from it are ints.
        int id = (int) inbox.getInboxTable().addMessage(content.getTitle(), content.getContent());
        inbox.close();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26 on; creating one whose id already exists does not add a
        // second, so each notification reuses the single "push" channel labelled with the app's
        // name.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("push",
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(content.getTitle())
                .setContentText(content.getContent())
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(content.getBigTitle())
                        .bigText(content.getBigContent()))
                .setAutoCancel(true)
                // clicked and dismissed, as NotificationActionTask reads them
                .setContentIntent(actionIntent(id, 0, messageId, content, null))
                .setDeleteIntent(actionIntent(id, 1, messageId, content, null));
        List<PushButton> buttons = content.getButtons();
        // Button i gets part 2 + i, so its request code differs from the click (part 0) and
        // dismiss (part 1) intents of the same notification.
        for (int i = 0; i < buttons.size(); i++) {
            builder.addAction(0, buttons.get(i).getLabel(),
                    actionIntent(id, 2 + i, messageId, content, buttons.get(i)));
        }
        // The inbox row id is the notification id, so a later notify with the same id replaces
        // this notification.
        manager.notify(id, builder.build());
    }

    // part: 0 the notification, 1 its dismiss, 2 on its buttons
    private PendingIntent actionIntent(int id, int part, String messageId, PushContent content, PushButton button) {
        Pack extras = new Pack();
        extras.put(Constants.a(""), String.valueOf(id));
        extras.put(Constants.a(""), messageId);
        extras.put(Constants.a(""), Constants.a(""));
        if (button != null) extras.put(Constants.a(""), button.toMap());
        // The content travels as a map under "data" inside the extras pack, which
        // NotificationReceiver turns into JSON text.
        extras.put("data", content.toMap());
        // Request code id * 8 + part keeps the PendingIntents of one notification apart, and those
        // of different notifications too, while part stays below 8: notification 3's dismiss is
        // 25, its first button 26. With FLAG_UPDATE_CURRENT, an equal code would replace the
        // earlier intent's extras.
        return NotificationReceiver.intent(this, id * 8 + part, extras);
    }
}
