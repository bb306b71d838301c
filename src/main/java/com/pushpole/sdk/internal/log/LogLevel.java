package com.pushpole.sdk.internal.log;

/** Log levels, lowest first. */
public enum LogLevel {
    /**
     * The order matters: PushLog compares ordinals and indexes PRIORITIES by them.
     */
    DEBUG, INFO, WARN, ERROR, FATAL
}
