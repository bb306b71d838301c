package app.message;

import com.pushpole.sdk.Constants;
import util.Pack;

public final class OpenAppMessage extends UpstreamMessage {

    // Message action
    String action;

    // Message related data payload
    String payload;

    boolean foreground;

    @Override
    public Pack toPayload() {
        final Pack payload = super.toPayload();
        payload.put(Constants.get(""), String.valueOf(foreground));
        if (action != null) payload.put(Constants.get(""), action);
        if (this.payload != null) payload.put(Constants.get(""), this.payload);
        return payload;
    }

    @Override
    public MessageType getType() {
        return MessageType.OPEN_APP;
    }

    public static final class OpenAppParser extends MessageParser {

        @Override
        public UpstreamMessage parse(Pack payload) {
            final OpenAppMessage message = new OpenAppMessage();
            parseBase(message, payload);
            message.foreground = "true".equals(payload.getString(Constants.get(""), "false"));
            message.action = payload.getString(Constants.get(""), null);
            message.payload = payload.getString(Constants.get(""), null);
            return message;
        }
    }
}
