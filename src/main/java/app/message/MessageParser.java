package app.message;

import com.pushpole.sdk.Constants;
import core.Message;
import util.Pack;

public abstract class MessageParser {

    protected static void parseBase(Message message, Pack payload) {
        message.id = payload.getString(Constants.get(""), null);
    }

    public abstract UpstreamMessage parse(Pack payload);

}
