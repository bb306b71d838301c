package encoding;

/** What a message type that has its own encoding names it by. */
public interface MessageEncoder {
}
