package app.message;

import com.pushpole.sdk.Constants;
import downstream.DownstreamMessage;
import util.IdGenerator;
import util.Pack;

public final class DeliveryMessage extends UpstreamMessage {

    // Message Id of the delivered downstream message
    String messageId;

    @Override
    public Pack toPayload() {
        Pack payload = super.toPayload();
        payload.put(Constants.get(""), this.messageId);
        payload.put(Constants.get(""), Constants.get(""));
        payload.put(Constants.get(""), String.valueOf(System.currentTimeMillis()));
        return payload;
    }

    @Override
    public MessageType getType() {
        return MessageType.DELIVERY;
    }

    // MessageParser
    public static final class DeliveryParser extends MessageParser {

        public static DeliveryMessage fromEnvelope(DownstreamMessage envelope) {
            String messageId = envelope.id;
            final DeliveryMessage deliveryMessage = new DeliveryMessage();
            deliveryMessage.id = IdGenerator.generate(15);
            deliveryMessage.messageId = messageId;
            return deliveryMessage;
        }

        @Override
        public UpstreamMessage parse(Pack payload) {
            final DeliveryMessage message = new DeliveryMessage();
            parseBase(message, payload);
            message.messageId = payload.getString(Constants.get(""), null);
            return message;
        }
    }

}
