package com.pushpole.sdk.internal.log;

/** Log levels, lowest first. */
public enum e_2 {
    DEBUG, INFO, WARN, ERROR, FATAL
}
