package at.apa.pdfwlclient.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks whether the app is in foreground or background by remembering the last lifecycle
 * stage of each tracked activity class and notifies registered listeners on changes.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface ActivityStageListener {
        void onActivityStage(Enum<ActivityStage> event, Activity activity);
    }

    public interface ForegroundListener {
        void onStateChanged(AppState state);
    }

    public enum ActivityStage {
        CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    public enum AppState {
        FOREGROUND, BACKGROUND
    }

    /**
     * Stays null until the first lifecycle event, so that first event always notifies the state
     * listeners.
     */
    private static AppState currentState;
    /**
     * Starts at -1 and becomes 1 in addStateListeners; from then on every activity's stages are
     * recorded, not just classes already tracked.
     */
    private static int resumedMode = -1;
    private static ArrayList<Class<? extends Activity>> trackedActivityClasses = new ArrayList<>();
    private static Map<Class<? extends Activity>, HashSet<ActivityStageListener>> activityListeners = new HashMap<>();
    private static List<ForegroundListener> stateListeners = new ArrayList<>();

    /**
     * Keyed by class, so two live instances of the same activity share one entry and the latest
     * event of either wins.
     */
    private static Map<Class<? extends Activity>, Enum<ActivityStage>> lastStages = new HashMap<>();
    private static ForegroundTracker instance = new ForegroundTracker();

    private ForegroundTracker() {
    }


    /**
     * go through all activity listeners registered for the activity's class and call them
     */
    private void notifyActivityListeners(Enum<ActivityStage> stage, Activity activity) {
        for (Map.Entry<Class<? extends Activity>, HashSet<ActivityStageListener>> entry : activityListeners.entrySet()) {
            Class<? extends Activity> key = entry.getKey();
            // Exact class match: listeners registered for a superclass are not called for its
            // subclasses.
            if (!activity.getClass().equals(key)) continue;

            // HashSet iteration, so listeners of one class run in no fixed order.
            for (ActivityStageListener listener : (Set<ActivityStageListener>) entry.getValue()) {
                listener.onActivityStage(stage, activity);
            }
        }
    }

    /**
     * notifies listeners about the state
     */
    private void notifyStateListeners(AppState state) {
        for (ForegroundListener listener : stateListeners) {
            listener.onStateChanged(state);
        }
    }


    /**
     * compute current app-state based on the stored stage of the activity;
     * for the stages DESTROYED and STOPPED all stored stages are crosschecked
     *
     * @param activity the activity whose stage changed
     * @return the computed app-state
     */
    private AppState computeAppState(Activity activity) {
        // if we have any relevant stored activity stage use that
        if (lastStages.containsKey(activity.getClass())) {
            // PAUSED matches neither branch and falls through to FOREGROUND, so pausing alone
            // never reports background.
            if (lastStages.get(activity.getClass()).equals(ActivityStage.CREATED)
                    || lastStages.get(activity.getClass()).equals(ActivityStage.STARTED)
                    || lastStages.get(activity.getClass()).equals(ActivityStage.RESUMED)) {
                return AppState.FOREGROUND;
            } else if (lastStages.get(activity.getClass()).equals(ActivityStage.DESTROYED)
                    || lastStages.get(activity.getClass()).equals(ActivityStage.STOPPED)) {
                // crosscheck: if NO active app-stage then we compute BACKGROUND ELSE FOREGROUND
                for (Map.Entry<Class<? extends Activity>, Enum<ActivityStage>> entry : lastStages.entrySet()) {
                    // Scans every class, including the one that just stopped; its own STOPPED or
                    // DESTROYED entry cannot match, so only other activities can keep the app in
                    // the foreground.
                    if (entry.getValue().equals(ActivityStage.CREATED)
                            || entry.getValue().equals(ActivityStage.STARTED)
                            || entry.getValue().equals(ActivityStage.RESUMED)) {
                        return AppState.FOREGROUND;
                    }
                }

                return AppState.BACKGROUND;
            }
        }

        // else all else when not sure what to do -> we will set as foreground
        return AppState.FOREGROUND;
    }


    /**
     * get the shared instance, or a new one if it is not set
     *
     * @return the tracker instance
     */
    public static ForegroundTracker getInstance() {
        // instance is assigned once when the class loads.
        if (instance != null) {
            return instance;
        }

        return new ForegroundTracker();
    }


    /**
     * a stage has been passed for an activity
     */
    private void handleStage(Enum<ActivityStage> stage, Activity activity) {
        // store the stage for tracked activities
        if (isTrackedActivity(activity)) {
            // Must run before computeAppState, which reads the stage stored here for this
            // activity.
            recordStage(stage, activity);
        }

        // and also: always notifyActivityListeners with the stages
        notifyActivityListeners(stage, activity);

        // report or check about current app-state
        AppState newState = computeAppState(activity);
        // Listeners hear only changes; repeated events with the same result stay silent.
        if (currentState != newState) {
            notifyStateListeners(newState);
        }
        currentState = newState;
    }


    /**
     * record / remember stage taken place at a given activity
     */
    private void recordStage(Enum<ActivityStage> stage, Activity activity) {
        // Once recorded, a class stays tracked; nothing here removes it.
        if (!trackedActivityClasses.contains(activity.getClass())) {
            trackedActivityClasses.add(activity.getClass());
        }

        lastStages.put(activity.getClass(), stage);
    }


    /**
     * answers if the activity is being tracked
     */
    private boolean isTrackedActivity(Activity activity) {
        // Untracked activities still reach the stage listeners and computeAppState; with no stored
        // stage the result is FOREGROUND.
        return resumedMode == 1 || trackedActivityClasses.contains(activity.getClass());
    }


    /**
     * registers state listeners and enables tracking of all activities
     */
    public static void addStateListeners(ForegroundListener... listeners) {
        // Appends without removing duplicates; a listener added twice is called twice per change.
        Collections.addAll(stateListeners, listeners);
        resumedMode = 1;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        handleStage(ActivityStage.CREATED, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        handleStage(ActivityStage.DESTROYED, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handleStage(ActivityStage.PAUSED, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        handleStage(ActivityStage.RESUMED, activity);
    }

    /**
     * Saving instance state is not a stage and leaves the app state unchanged.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        handleStage(ActivityStage.STARTED, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        handleStage(ActivityStage.STOPPED, activity);
    }
}
