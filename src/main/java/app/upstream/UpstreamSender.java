/*
 * Sends upstream messages over the push messaging channel. sendMessage calls deliver, which first
 * stamps token, device and time fields onto the caller's pack via attachDeviceInfo, then converts
 * the pack to a string map and sends it to the sender id at "@gcm.googleapis.com". After the send
 * call returns, the pack is recorded in UpstreamDb under its message id. If deliver throws,
 * sendMessage stores the pack through MessageFallback and schedules an UpstreamJob to retry it.
 * Each sender instance caches one DeviceInfo across its calls.
 */
package app.upstream;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pushpole.sdk.Constants;
import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.PushLog;
import com.pushpole.sdk.internal.log.StatsCounter;

import app.push.AuthException;
import app.push.InstanceIdStore;
import device.DeviceInfo;
import app.device.TokenResetter;
import device.DeviceInfoCollector;
import fallback.MessageFallback;
import storage.UpstreamDb;
import app.job.JobDispatcher;
import jobs.UpstreamJob;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

import app.message.UpstreamMessage;

import data.MessageMapper;
import util.Pack;
import common.SendException;

/**
 * This class should be used for sending messages to the pushpole server directly.
 */

public final class UpstreamSender  {

    public Context context;
    private DeviceInfo deviceInfo;

    public UpstreamSender(Context context) {
        this.context = context;
    }

    /**
     * Sends a simple and small message to PushPole Servers. If sending fails, the message
     * is stored and a retry job is scheduled.
     *
     * @param pack A Pack object with all the data included.
     */
    public final void sendMessage(Pack pack) {
        // Reads the id before delivery so that it is still available for logging and as the
        // fallback key if deliver throws; it is null when the pack has no id.
        String messageId = pack.getString(Constants.a(""), null);
        try {
            deliver(pack);
        }  catch (IOException | SendException | AuthException e) {
            PushLog.warn("Sending Upstream Message failed in UpstreamSender.sendMessage() - " + e.getLocalizedMessage(), new LogData(
                    "Message ID", messageId,
                    "Message Type", "Refactored Upstream Message"
            ));

            // Store message and reschedule
            MessageFallback.reset();
            // The pack passed here already carries the fields that attachDeviceInfo added before
            // the failure.
            MessageFallback.store(this.context, pack, messageId);
            // The same pack is also handed to the retry job, which is the only path that tries the
            // send again after a failure.
            JobDispatcher.getInstance(this.context).schedule(UpstreamJob.class, pack, null);

        }
    }


    /**
     * The order of steps matters: fields are attached before toMap so that they appear in the sent
     * map, and the pack is stored only after send returns without throwing.
     */
    public final void deliver(Pack pack) throws SendException, IOException, AuthException {
        // Counts every attempt, including those that later throw.
        StatsCounter.increment(this.context, "$stats_send_attempts");
        attachDeviceInfo(pack);

        Map<String, String> message = MessageMapper.toMap(pack);
        String messageId  = pack.getString(Constants.a(""), null);
        PushLog.debug("Sending Upstream Message", new LogData(
                "Message ID", messageId,
                "Message Type", UpstreamMessage.MessageType.REFACTORED_UPSTREAM.toString(),
                "Data", message.toString(),
                "Size", String.valueOf(pack.getJson().toString().getBytes().length)
        ));

        InstanceIdStore instanceIdStore = InstanceIdStore.getInstance(this.context);
        PushPole.getMessaging(context, instanceIdStore).send(new RemoteMessage.Builder(instanceIdStore.getSenderId() + "@gcm.googleapis.com")
                .setMessageId(messageId)
                .setData(message).build());

        UpstreamDb db = UpstreamDb.getInstance(this.context);
        db.open();
        // Skips the insert when the id is already present, so sending the same message again does
        // not create a duplicate row.
        if ( !db.contains(messageId) ) {
            db.store(pack, messageId);
            PushLog.info("Sent Upstream Message stored in DB", new LogData(
                    "Message ID", messageId,
                    "Message Type ", "refactored upstream",
                    "Size", String.valueOf(pack.getJson().toString().getBytes().length)));
        }
    }


    /**
     * Mutates the given pack in place.
     */
    public final void attachDeviceInfo(Pack pack) {
        //Make sure we have a token before sending the first message.
        if ( InstanceIdStore.getInstance(this.context).getToken() == null ) {
            // A missing token triggers a token-state reset before any fields are written.
            PushLog.warnFormat("InstanceId is null, resetting token state to 0.");
            InstanceIdStore.getInstance(this.context).setTokenState(0);
            TokenResetter tokenResetter = new TokenResetter(this.context);
            tokenResetter.reset();
        }

        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(this.context);

        pack.put(Constants.a(""), InstanceIdStore.getInstance(context).getToken());
        pack.put(Constants.a(""), deviceInfoCollector.getDeviceId());

        // The send time is stored as epoch milliseconds in string form, for example
        // "1700000000000".
        pack.put(Constants.a(""), String.valueOf(System.currentTimeMillis()));

        // Built lazily once per sender and reused by later calls on the same instance.
        if (deviceInfo == null)
            deviceInfo = new DeviceInfo(context);
        AbstractMap<String, String> deviceInfoMap = deviceInfo.getInfo();
        // The device map is attached only when it has at least one entry.
        if (deviceInfoMap.values().size() > 0)
            pack.put(Constants.a(""), deviceInfoMap);

        //Try to add the carrier information.
        try {
            // Any failure while reading the carrier is ignored, so the message is sent without
            // that field.
            String carrier = DeviceInfoCollector.getCarrier(context);
            pack.put(Constants.a(""), carrier);
        } catch (Exception ignored) {
        }

        pack.put(Constants.a(""), "");
        pack.put(Constants.a(""), InstanceIdStore.getInstance(context).context.getPackageName());
    }

}
