package app.message;

import com.pushpole.sdk.Constants;
import util.Pack;

public final class NotificationMessage extends UpstreamMessage {

    // Notification title
    public String title;

    // Notification body
    public String body;

    // Notification priority, null values mean unspecified priority
    public Integer priority;

    @Override
    public Pack toPayload() {
        final Pack payload = new Pack();
        payload.put(Constants.get(""), title);
        payload.put(Constants.get(""), body);
        if (priority != null) payload.put(Constants.get(""), String.valueOf(priority));
        payload.put(Constants.get(""), String.valueOf(System.currentTimeMillis()));
        return payload;
    }

    @Override
    public MessageType getType() {
        return MessageType.NOTIFICATION;
    }

    public static final class NotificationParser extends MessageParser {

        @Override
        public UpstreamMessage parse(Pack payload) {
            final NotificationMessage message = new NotificationMessage();
            parseBase(message, payload);
            message.title = payload.getString(Constants.get(""), "");
            message.body = payload.getString(Constants.get(""), "");
            Integer priority;
            try {
                priority = Integer.parseInt(payload.getString(Constants.get(""), ""));
            } catch (NumberFormatException e) {
                priority = null;
            }
            message.priority = priority;
            return message;
        }
    }

}
