package core;

import com.pushpole.sdk.Constants;

import util.Pack;

/** A push message: its id, its direction and its payload. */
public abstract class Message {

    public String id;

    public abstract MessageDirection getDirection();

    /**
     * Subclasses add their fields to this pack. The base class puts only the id.
     */
    public Pack toPayload() {
        Pack payload = new Pack();
        payload.put(Constants.get(""), id);
        return payload;
    }
}
