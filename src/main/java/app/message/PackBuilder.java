package app.message;

import com.pushpole.sdk.Constants;
import core.Message;
import util.IdGenerator;
import util.Pack;

public final class PackBuilder extends MessageTypes {

    @Override
    public MessageType getType() {
        return MessageType.REFACTORED_UPSTREAM;
    }

    // MessageParser
    public static final class PackBuilderFactory extends MessageParser {

        public static Pack putDeviceId(Pack payload) {
            Message msg = new PackBuilder();
            msg.id = IdGenerator.generate(15);
            payload.put(Constants.get(""), msg.id);
            return payload;
        }

        @Override
        public MessageTypes parse(Pack payload) {
            final PackBuilder message = new PackBuilder();
            message.id = IdGenerator.generate(15);
            return message;
        }
    }

}
