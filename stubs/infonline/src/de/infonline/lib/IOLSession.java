// Stand-in for the INFOnline measurement library's session (de.infonline.lib.IOLSession), which is
// not served here. One session per session type; it keeps the events logged since the last send
// and moves them to its sent record on sendLoggedEvents(), so a run can show what was measured.
package de.infonline.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class IOLSession {

    private static final Map<IOLSessionType, IOLSession> SESSIONS = new EnumMap<>(IOLSessionType.class);
    private static Context applicationContext;

    private String offerIdentifier;
    private IOLPrivacySetting privacySetting;
    private final List<IOLEvent> logged = new ArrayList<>();
    private final List<IOLEvent> sent = new ArrayList<>();

    private IOLSession() {
    }

    /** Called once from the application; keeps the application context. */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        IOLSession session = SESSIONS.get(type);
        if (session == null) {
            session = new IOLSession();
            SESSIONS.put(type, session);
        }
        return session;
    }

    public synchronized void initIOLSession(Context context, String offerIdentifier, boolean debug, IOLPrivacySetting privacySetting) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
        this.offerIdentifier = offerIdentifier;
        this.privacySetting = privacySetting;
    }

    /** Events are only kept once the session has been set up with an offer identifier. */
    public synchronized void logEvent(IOLEvent event) {
        if (offerIdentifier != null) {
            logged.add(event);
        }
    }

    public synchronized void sendLoggedEvents() {
        sent.addAll(logged);
        logged.clear();
    }

    /** Events sent so far, oldest first. */
    public synchronized List<IOLEvent> getSentEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }
}
