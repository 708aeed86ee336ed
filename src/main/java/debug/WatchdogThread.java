package debug;

import android.os.Handler;
import android.os.Looper;

import logging.Logger2;

/**
 * Developer-build watchdog: every interval it posts a tick to the main thread and, if the tick has
 * not run by the next round, logs the main thread's stack as a hang.
 */
public class WatchdogThread extends Thread {
    private final long intervalMillis;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long tick = 0;
    private volatile long handledTick = 0;

    public WatchdogThread(long intervalMillis) {
        super("WatchdogThread");
        this.intervalMillis = intervalMillis;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            final long posted = ++tick;
            mainHandler.post(() -> handledTick = posted);
            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                return;
            }
            if (handledTick != posted) {
                Thread main = Looper.getMainLooper().getThread();
                StringBuilder trace = new StringBuilder();
                for (StackTraceElement element : main.getStackTrace()) {
                    trace.append("\n    at ").append(element);
                }
                Logger2.warn("# main thread blocked for more than %d ms:%s", intervalMillis, trace);
            }
        }
    }
}
