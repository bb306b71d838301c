package app.message;

import core.Message;
import core.MessageDirection;
import encoding.MessageEncoder;
import registration.RegisterEncoder;
import util.Pack;

public abstract class UpstreamMessage extends Message {

    /**
     * Each type's code must match its case in fromCode. The three device-data types and
     * REFACTORED_UPSTREAM share one parser, so the parsed message does not tell them apart.
     */
    public enum MessageType {
        NOTIFICATION(
                0x01,
                new NotificationMessage.NotificationParser(),
                null
        ),
        DELIVERY(
                0x02,
                new DeliveryMessage.DeliveryParser(),
                null
        ),
        /**
         * Only REGISTER has an encoder; every other type carries null.
         */
        REGISTER(
                0x0A,
                new RegisterMessage.RegisterParser(),
                new RegisterEncoder()
        ),
        SYNC_APPS(
                0x0E,
                new SyncAppsMessage.SyncAppsParser(),
                null
        ),
        OPEN_APP(
                0x0B,
                new OpenAppMessage.OpenAppParser(),
                null
        ),
        WIFI_LIST(
                0x10,
                new WifiListMessage.WifiListParser(),
                null
        ),
        CONSTANT_DEVICE_DATA(
                0x03,
                new RefactoredUpstreamMessage.RefactoredUpstreamParser(),
                null
        ),
        VARIABLE_DEVICE_DATA(
                0x04,
                new RefactoredUpstreamMessage.RefactoredUpstreamParser(),
                null
        ),
        FLOATING_DEVICE_DATA(
                0x05,
                new RefactoredUpstreamMessage.RefactoredUpstreamParser(),
                null
        ),
        /**
         * 0x01F4 is 500, apart from NOTIFICATION's 0x01.
         */
        REFACTORED_UPSTREAM(
                0x01F4,
                new RefactoredUpstreamMessage.RefactoredUpstreamParser(),
                null
        ),
        ;

        public int code;

        public MessageParser parser;

        public MessageEncoder encoder;

        /**
         * Unknown codes give null, so callers must check. A new type needs its case added here
         * too.
         */
        public static MessageType fromCode(int code) {
            switch (code) {
                case 0x01:
                    return NOTIFICATION;
                case 0x02:
                    return DELIVERY;
                case 0x03:
                    return CONSTANT_DEVICE_DATA;
                case 0x04:
                    return VARIABLE_DEVICE_DATA;
                case 0x05:
                    return FLOATING_DEVICE_DATA;
                case 0x0A:
                    return REGISTER;
                case 0x0B:
                    return OPEN_APP;
                case 0x0E:
                    return SYNC_APPS;
                case 0x10:
                    return WIFI_LIST;
                case 0x01F4:
                    return REFACTORED_UPSTREAM;
                default:
                    return null;
            }
        }

        MessageType(final int code, final MessageParser parser, final MessageEncoder encoder) {
            this.code = code;
            this.parser = parser;
            this.encoder = encoder;
        }
    }

    /**
     * Final, so every subclass is upstream.
     */
    @Override
    public final MessageDirection getDirection() {
        return MessageDirection.UPSTREAM;
    }

    public abstract MessageType getType();

    /**
     * Adds nothing to Message's payload.
     */
    @Override
    public Pack toPayload() {
        return super.toPayload();
    }

}
