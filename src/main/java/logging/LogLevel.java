/*
 * The three severities LogManager sends to error, warning or plain logging.
 */
package logging;

public enum LogLevel {
    DEBUG, WARNING, ERROR
}
