package registration;

import encoding.MessageEncoder;

/** The encoding of the REGISTER message. */
public final class RegisterEncoder implements MessageEncoder {
}
