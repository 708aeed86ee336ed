package logging;

import logapi.Marker;
import loghelper.LogSource;

/**
 * Holds the source and argument array of one recorded event.
 */
public class LogEvent implements LoggingEvent {

    LogSource source;
    Object[] args;

    public LogSource getSource() {
        return source;
    }

    /**
     * The caller's array is kept as passed, so later changes to it show in this event.
     */
    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setSource(LogSource source) {
        this.source = source;
    }

    public void setLevel(Level level) {

    }

    public void setLoggerName(String loggerName) {

    }

    public void setMarker(Marker marker) {

    }

    public void setMessage(String message) {

    }

    public void setThreadName(String threadName) {

    }

    public void setThrowable(Throwable throwable) {

    }

    public void setTimeStamp(long epoch) {

    }
}
