/*
 * Static logging entry points that forward straight to Timber. Many names are synonyms for one
 * level: debug, d, log, logFormat and debugFormat all end in Timber.d, and error, e, exception,
 * logError and logThrowable all end in Timber.e. Nothing is printed until a tree is planted
 * through plant; with no tree, Timber drops each call.
 */
package logging;

import timber.log.Timber;

/**
 * The app's logging facade: static calls with format strings, handed on to Timber. The one-letter
 * names are short forms some callers use: a and h log at debug level, f at info, c at warn level.
 */
public final class Logger2 {

    private Logger2() {
    }

    /**
     * Trees add up, so planting the same kind twice makes each message appear twice.
     */
    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    /**
     * Verbose level; verbose and v are interchangeable.
     */
    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void v(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void debugFormat(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logFormat(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    /**
     * Timber.tag applies only to the next log call on this thread. With no args the message is not
     * run through String.format, so a literal % in it is kept as is.
     */
    public static void log(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void h(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void f(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void w(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void c(String message, Object... args) {
        Timber.w(message, args);
    }

    /**
     * Same as warn, but the throwable's stack trace is appended to the formatted message.
     */
    public static void warnWithCause(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * Without a message, Timber logs the throwable's stack trace alone.
     */
    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void errorWithCause(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void exception(Throwable t) {
        Timber.e(t);
    }

    public static void exception(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logThrowable(Throwable t) {
        Timber.e(t);
    }

    /** Logs to the platform log with the calling class as tag. */
    public static class DebugTree extends Timber.DebugTree {
    }
}
