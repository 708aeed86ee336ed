package logging;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.SubstituteLogger;

import java.util.Queue;

/**
 * Logger that records its log requests as events in a queue.
 *
 */
public abstract class QueueLogger implements Logger {

    /**
     * Logger the recorded events belong to.
     */
    SubstituteLogger source;

    /**
     * Name of this logger instance.
     */
    String name;

    /**
     * Log event queue.
     */
    Queue<LogEvent> queue;

    /**
     * Creates new output for logger.
     *
     * @param source the logger the recorded events belong to
     * @param queue queue receiving the recorded events
     */
    public QueueLogger(SubstituteLogger source, Queue<LogEvent> queue) {
        this.source = source;
        // The name is read once here, so every event carries the source's name as it was when this
        // logger was built.
        this.name = source.getName();

        this.queue = queue;
    }

    private void logEvent(Level level, Marker marker, String message, Object[] arguments, Throwable throwable) {
        // Prepare and log the event
        LogEvent event = new LogEvent();
        event.setTimeStamp(System.currentTimeMillis());
        event.setLevel(level);
        event.setSource(source);

        // Log properties about logging source
        event.setLoggerName(name);
        event.setMarker(marker);
        event.setMessage(message);

        // Log properties about event object
        event.setThreadName(Thread.currentThread().getName());
        event.setArgs(arguments);

        event.setThrowable(throwable);

        // Events are appended in call order; Queue.add throws instead of dropping the event when a
        // bounded queue is full.
        queue.add(event);
    }

    private void logWithThrowable(Level level, Marker marker, String text, Throwable t) {
        // Arguments are always null on this path.
        logEvent(level, marker, text, null, t);
    }

    @Override
    public void info(String message) {
        // Sent with no marker and no throwable.
        logWithThrowable(Level.INFO, null, message, null);
    }

    @Override
    public String getName() {
        return name;
    }

}
