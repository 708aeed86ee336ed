/*
 * Holds the source SubstituteLogger and the argument array of one log event. Of its setters, only
 * setSource and setArgs store a value. A caller can therefore read back only the source, through
 * getSource, and the args field from within this package.
 */
package logging;

import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.SubstituteLogger;

public class LogEvent {

    SubstituteLogger source;
    Object[] args;

    public SubstituteLogger getSource() {
        return source;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setSource(SubstituteLogger source) {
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
