package downstream;

import com.pushpole.sdk.Constants;

import java.util.Map;

import core.Message;
import core.MessageDirection;

/** A message from the push server: its id and the code of its type. */
public final class DownstreamMessage extends Message {

    public int type;

    public static DownstreamMessage fromData(Map<String, String> data) {
        DownstreamMessage message = new DownstreamMessage();
        // id is null when the data lacks the key.
        message.id = data.get(Constants.a(""));
        // parseInt(null) also throws NumberFormatException, so both a missing and a non-numeric
        // type become -1.
        try {
            message.type = Integer.parseInt(data.get(Constants.a("")));
        } catch (NumberFormatException e) {
            message.type = -1;
        }
        return message;
    }

    @Override
    public MessageDirection getDirection() {
        return MessageDirection.DOWNSTREAM;
    }
}
