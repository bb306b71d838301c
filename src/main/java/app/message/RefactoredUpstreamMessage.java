package app.message;

import com.pushpole.sdk.Constants;
import core.Message;
import util.IdGenerator;
import util.Pack;

public final class RefactoredUpstreamMessage extends UpstreamMessage {

    @Override
    public MessageType getType() {
        return MessageType.REFACTORED_UPSTREAM;
    }

    // MessageParser
    public static final class RefactoredUpstreamParser extends MessageParser {

        /**
         * Writes a new id from generate(15) into the given payload under the key from
         * Constants.get and returns the same Pack. The message built here only supplies the id.
         */
        public static Pack putNewMessageId(Pack payload) {
            Message msg = new RefactoredUpstreamMessage();
            msg.id = IdGenerator.generate(15);
            payload.put(Constants.get(""), msg.id);
            return payload;
        }

        @Override
        public UpstreamMessage parse(Pack payload) {
            // The payload is ignored, so every parse gives a new message with a new id.
            final RefactoredUpstreamMessage message = new RefactoredUpstreamMessage();
            message.id = IdGenerator.generate(15);
            return message;
        }
    }

}
