package com.pushpole.sdk;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.message.DeliveryMessage;
import app.message.MessageTypes;
import app.push.InstanceIdStore;
import app.upstream.UpstreamSender;
import downstream.DownstreamMessage;

/**
 * Takes the push server's messages: its answer to REGISTER marks the token registered. Each
 * message is acknowledged with a DELIVERY message.
 */
public class FcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DownstreamMessage message = DownstreamMessage.fromData(remoteMessage.getData());
        if (message.type == MessageTypes.MessageType.REGISTER.code) {
            InstanceIdStore.getInstance(this).setTokenState(2);
        }
        new UpstreamSender(this).sendMessage(DeliveryMessage.DeliveryParser.fromEnvelope(message).toPayload());
    }
}
