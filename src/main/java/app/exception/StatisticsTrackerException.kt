/*
 * Defines the exception type used for errors raised by the statistics tracker.
 */
package app.exception

public class StatisticsTrackerException(message: String) : Throwable(message)
