/*
 * Forwards the app's statistic callbacks to the Cxense SDK, turning screen openings into page view
 * events and downloads, logins and timed reading into performance events. The constructor picks
 * live or test IDs and credentials from resources, registers a credentials provider and a dispatch
 * callback on the SDK singleton, and logs whether the subscription number will be sent. Each
 * handler builds custom parameters from the issue, page and article helpers, which pass each value
 * through valueOrNotSet, then creates an event and gives it to sendEvent, which pushes it to the
 * SDK. Each event's user ID comes from resolveUserId, which reads the resource flag again on every
 * call.
 */
package app.tracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.config.AppPreferences;

import com.cxense.cxensesdk.CredentialsProvider;
import com.cxense.cxensesdk.CxenseSdk;
import com.cxense.cxensesdk.EventStatus;
import com.cxense.cxensesdk.model.CustomParameter;
import com.cxense.cxensesdk.model.Event;
import com.cxense.cxensesdk.model.ExternalUserId;
import com.cxense.cxensesdk.model.PageViewEvent;
import com.cxense.cxensesdk.model.PerformanceEvent;
import com.cxense.cxensesdk.model.UserIdentity;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one Context and AppPreferences for its lifetime and reads both each time an event is
 * built, so user ID changes such as a new subscription number show up in later events without
 * rebuilding the tracker.
 */
public class CxenseTracker extends BaseActionHandler {

    private final Context context;
    private final String siteId;
    private final String customerId;
    /**
     * Built once in the constructor as customerId, a dash, then the origin string; for example,
     * prefix "abc" and origin "app" give "abc-app".
     */
    private final String originId;
    /**
     * Source of the subscription number, read only when the CXENSE_SEND_ABO_NUMBER flag is true.
     */
    private final AppPreferences subscription;

    CxenseTracker(Context context, String siteId, AppPreferences subscription) {
        super(siteId);
        this.context = context;
        this.siteId = siteId;
        this.subscription = subscription;

        this.config = AnalyticsProvider.XCENSE;

        // customerId has to be assigned before the next line, because originId is built by
        // concatenating it.
        this.customerId = getConfiguredString(context, R.string.CXENSE_CUSTOMER_PREFIX, R.string.CXENSE_CUSTOMER_PREFIX_TEST);
        this.originId = customerId + "-" + getConfiguredString(context, R.string.CXENSE_ORIGIN, R.string.CXENSE_ORIGIN_TEST);
        // The provider's getters look up the resource again on every call instead of caching it,
        // so the live/test choice follows the current package name.
        CxenseSdk.getInstance().getConfiguration().setCredentialsProvider(new CredentialsProvider() {
            @NonNull
            @Override
            public String getUsername() {
                return getConfiguredString(context, R.string.CXENSE_USER_NAME, R.string.CXENSE_USER_NAME_TEST);
            }

            @NonNull
            @Override
            public String getApiKey() {
                return getConfiguredString(context, R.string.CXENSE_API_KEY, R.string.CXENSE_API_KEY_TEST);
            }

            @Override
            public String getDmpPushPersistentId() {
                // Delegates to the interface's default implementation; no value of its own is
                // supplied.
                return CredentialsProvider.super.getDmpPushPersistentId();
            }
        });

        // logEventStatuses takes a raw list and casts it, so every element it receives must be a
        // EventStatus.
        CxenseSdk.getInstance().setDispatchEventsCallback(CxenseTracker::logEventStatuses);
        // Only logs the setting; the flag that actually decides the user ID is read again in
        // resolveUserId for each event.
        if (context.getResources().getBoolean(R.bool.CXENSE_SEND_ABO_NUMBER)) {
            Logger2.info("Cxense includes the abo number in page view / performance events if the user is logged in (can be changed in the cxense_analytics.xml)");
        } else {
            Logger2.info("Cxense does not include the abo number in page view / performance events (can be changed in the cxense_analytics.xml)");
        }
    }

    /**
     * Pairs customerId with the resolved user ID, so page view events carry the same ID that
     * performance events put in UserIdentity.
     */
    private ExternalUserId createExternalUserId() {
        return new ExternalUserId(customerId, resolveUserId(context, subscription));
    }

    private PageViewEvent createPageViewEvent(StatisticLogEvent logEvent, List<CustomParameter> params) {
        Logger2.info("STATISTIC -> Cxense event -> %s, params=%s", logEvent.getEventType(), paramsToString(params));

        // The content ID is the event type's string. The event ID is the current time in
        // milliseconds, so two page views built in the same millisecond share an ID, and sendEvent
        // uses that ID for active-time tracking.
        PageViewEvent.Builder builder = new PageViewEvent.Builder(siteId)
            .setContentId(logEvent.getEventType().toString())
            .setEventId(String.valueOf(System.currentTimeMillis()))
            .addExternalUserIds(createExternalUserId())
            ;

        // Custom parameters are copied one by one, in list order; an empty list adds none.
        for (CustomParameter p : params) {
            builder.addCustomParameter(p.getName(), p.getItem());
        }

        return builder.build();
    }

    private PerformanceEvent createPerformanceEvent(
        @Size(min = 1, max = 30) String eventType,
        List<CustomParameter> params
    ) {
        Logger2.info("STATISTIC -> Cxense event -> %s, params=%s", eventType, paramsToString(params));

        // Each performance event carries exactly one user identity, together with siteId and the
        // originId built in the constructor.
        return new PerformanceEvent.Builder(Collections.singletonList(createUserIdentity()), siteId, originId, eventType)
            .addCustomParameters(params)
            .build();
    }

    private UserIdentity createUserIdentity() {
        return new UserIdentity(resolveUserId(context, subscription), customerId);
    }

    /**
     * Used only for log output. Each entry ends with ", ", including the last, so [a=1, b=2] gives
     * "a: 1, b: 2, ", and an empty list gives an empty string.
     */
    private String paramsToString(List<CustomParameter> params) {
        StringBuilder builder = new StringBuilder();
        for (CustomParameter p : params) {
            builder.append(p.getName()).append(": ").append(p.getItem()).append(", ");
        }
        return builder.toString();
    }

    /**
     * An anonymous ArrayList subclass filled in its instance initializer. The three ID and title
     * entries are always present, while the character count is added only when getTextChars is
     * non-null, so the list has three or four entries.
     */
    private List<CustomParameter> articleParams(StatisticLogEvent logEvent) {
        return new ArrayList<CustomParameter>() {
            {
                add(new CustomParameter("articleId", valueOrNotSet(logEvent.getNewsItemId())));
                add(new CustomParameter("articleTitle", valueOrNotSet(logEvent.getNewsItemTitle())));
                add(new CustomParameter("articleTitleOnly", valueOrNotSet(logEvent.getNewsItemHeadline())));
                if (logEvent.getTextChars() != null) {
                    add(new CustomParameter("articleCharacterCount", Integer.toString(logEvent.getTextChars())));
                }
            }
        };
    }

    /**
     * When the flag is false, the base class placeholder is returned even if the user is logged
     * in. When it is true, a missing subscription number goes through valueOrNotSet rather than
     * being sent as null.
     */
    private String resolveUserId(Context context, AppPreferences subscription) {
        boolean sendAboNumber = context.getResources().getBoolean(R.bool.CXENSE_SEND_ABO_NUMBER);
        return sendAboNumber  ? valueOrNotSet(subscription.getAboNumber()) : getPlaceholder();
    }

    /**
     * Always yields seven entries in this fixed order, with missing values replaced by
     * valueOrNotSet.
     */
    private List<CustomParameter> issueParams(StatisticLogEvent logEvent) {
        return new ArrayList<CustomParameter>() {
            {
                add(new CustomParameter("issueId", valueOrNotSet(logEvent.getIssueId())));
                add(new CustomParameter("issueDateStr", valueOrNotSet(logEvent.getIssueDate())));
                add(new CustomParameter("issueBezugsart", valueOrNotSet(logEvent.getIssueKey())));
                add(new CustomParameter("issueContentType", valueOrNotSet(logEvent.getContentType())));
                add(new CustomParameter("issueMutation", valueOrNotSet(logEvent.getMutationShortcut())));
                add(new CustomParameter("issueMutationName", valueOrNotSet(logEvent.getIssueName())));
                add(new CustomParameter("statsId", valueOrNotSet(logEvent.getIssueShortName())));
            }
        };
    }

    /**
     * Always yields eight entries; the subissue entries are included even when the event has no
     * subissue, in which case they go through valueOrNotSet.
     */
    private List<CustomParameter> pageParams(StatisticLogEvent logEvent) {
        return new ArrayList<CustomParameter>() {
            {
                add(new CustomParameter("pageId", valueOrNotSet(logEvent.getPageId())));
                add(new CustomParameter("pageNr", valueOrNotSet(logEvent.getPageNumber())));
                add(new CustomParameter("pageNrShort", valueOrNotSet(logEvent.getPageNumbers())));
                add(new CustomParameter("isDoublePage", valueOrNotSet(logEvent.getIsDoublePage())));
                add(new CustomParameter("ressortTitle", valueOrNotSet(logEvent.getChapter())));
                add(new CustomParameter("subissueId", valueOrNotSet(logEvent.getSubIssueId())));
                add(new CustomParameter("subissueMutation", valueOrNotSet(logEvent.getSubIssueMutationShortcut())));
                add(new CustomParameter("subissueMutationName", valueOrNotSet(logEvent.getSubIssueName())));
            }
        };
    }

    // Test builds (package name ending in "_test") use the test resources
    private String getConfiguredString(Context context, final int resourceId, int testResourceId) {
        // The check is an exact suffix match: "x_test" selects testResourceId, but "x_test2" or
        // "x_testing" selects resourceId.
        return context.getPackageName().endsWith("_test")
            ? context.getResources().getString(testResourceId)
            : context.getResources().getString(resourceId);
    }

    /**
     * Called by the SDK after it dispatches events. It logs isSent for every status and also logs
     * an error with the event ID whenever an exception is attached; an empty list logs nothing.
     */
    private static void logEventStatuses(List eventStatuses) {
        for (EventStatus eventStatus : (List<EventStatus>) eventStatuses) {
            Logger2.info("STATISTIC -> Cxense eventStatus.isSent %s", eventStatus.isSent());
            if (eventStatus.getException() != null) {
                final Exception e = eventStatus.getException();
                Logger2.error(e, "STATISTIC -> cxense Error at sending event with id '%s'", eventStatus.getEventId());
            }
        }
    }

    /**
     * Only page views with a non-null ID start active-time tracking, and this happens before the
     * push; performance events are just pushed.
     */
    private void sendEvent(Event event) {
        if (event instanceof PageViewEvent) {
            if (event.getEventId() != null) {
                CxenseSdk.getInstance().trackActiveTime(event.getEventId());
            }
        }
        CxenseSdk.getInstance().pushEvents(event);
    }

    @Override
    public void onIssueDownloadEnds(StatisticLogEvent logEvent) {
        Logger2.info("logIssueDownloadEnds");
        // Issue lifecycle events send only the seven issue parameters, with the event type string
        // as the performance event type.
        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), issueParams(logEvent)));
    }

    @Override
    public void onIssueOpen(StatisticLogEvent logEvent) {
        Logger2.info("logIssueOpen");
        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), issueParams(logEvent)));
    }

    @Override
    public void onUserLogin(StatisticLogEvent logEvent) {
        Logger2.info("logLoginUser");
        // Login and logout carry no custom parameters; the user identity is the only thing that
        // tells them apart from other users' events.
        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), Collections.emptyList()));
    }

    @Override
    public void onUserLogout(StatisticLogEvent logEvent) {
        Logger2.info("logLogoutUser");
        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), Collections.emptyList()));
    }

    @Override
    public void onOpenAuthenticationView(StatisticLogEvent logEvent) {
        Logger2.info("logOpenAuthenticationView");
        // Screen-opening handlers all follow this pattern: a page view with no custom parameters,
        // where the event type becomes the content ID.
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onTimedPresentArticle(StatisticLogEvent logEvent) {
        Logger2.info("logTimedPresentArticle");

        // eventDuration comes first and only when a reading duration exists; after it come the
        // issue, page and article parameters, so the list holds 19 or 20 entries when both
        // optional values are present.
        List<CustomParameter> params = new ArrayList<>();
        if (logEvent.getReadingDuration() != null) {
            params.add(new CustomParameter("eventDuration", String.valueOf(logEvent.getReadingDuration())));
        }

        params.addAll(issueParams(logEvent));
        params.addAll(pageParams(logEvent));
        params.addAll(articleParams(logEvent));

        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), params));
    }

    @Override
    public void onOpenBookmarks(StatisticLogEvent logEvent) {
        Logger2.info("logOpenBookmarks");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenDashBoard(StatisticLogEvent logEvent) {
        Logger2.info("logOpenDashboard");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onTimedPresentPDFPage(StatisticLogEvent logEvent) {
        Logger2.info("logTimedPresentPDFPage");

        // Same order as the article handler but without the article parameters, giving 15 or 16
        // entries depending on whether a reading duration is present.
        List<CustomParameter> params = new ArrayList<>();
        if (logEvent.getReadingDuration() != null) {
            params.add(new CustomParameter("eventDuration", String.valueOf(logEvent.getReadingDuration())));
        }

        params.addAll(issueParams(logEvent));
        params.addAll(pageParams(logEvent));

        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), params));
    }

    @Override
    public void onOpenGridshelf(StatisticLogEvent logEvent) {
        Logger2.info("logOpenGridshelf");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenMultishelf(StatisticLogEvent logEvent) {
        Logger2.info("logOpenMultishelf");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenMyIssues(StatisticLogEvent logEvent) {
        Logger2.info("logOpenMyIssues");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenOnboardingLoginScreen(StatisticLogEvent logEvent) {
        Logger2.info("logOpenOnboardingLoginScreen");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenOnboardingPrivacyScreen(StatisticLogEvent logEvent) {
        Logger2.info("logOpenOnboardingPrivacyScreen");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenOnboardingRegionSelect(StatisticLogEvent logEvent) {
        Logger2.info("logOpenOnboardingRegionSelect");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenOnboardingWelcome(StatisticLogEvent logEvent) {
        Logger2.info("logOpenOnboardingWelcome");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenPreferences(StatisticLogEvent logEvent) {
        Logger2.info("logOpenPreferences");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenRegionSelect(StatisticLogEvent logEvent) {
        Logger2.info("logOpenRegionSelect");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenSearch(StatisticLogEvent logEvent) {
        Logger2.info("logOpenSearch");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenSearchInIssue(StatisticLogEvent logEvent) {
        Logger2.info("logOpenSearchInIssue");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onOpenStartScreen(StatisticLogEvent logEvent) {
        Logger2.info("logOpenStartScreen");
        sendEvent(createPageViewEvent(logEvent, Collections.emptyList()));
    }

    @Override
    public void onPushReceivedBGDownload(StatisticLogEvent logEvent) {
        Logger2.info("logPushReceivedBackgroundDownloadNotification");
        // Push and background download events reuse the issue parameters, the same as foreground
        // download completion.
        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), issueParams(logEvent)));
    }

    @Override
    public void onIssueBackgroundDownloadEnds(StatisticLogEvent logEvent) {
        Logger2.info("logIssueBackgroundDownloadEnds");
        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), issueParams(logEvent)));
    }

    @Override
    public void onPushUserClickedFGDownload(StatisticLogEvent logEvent) {
        Logger2.info("logPushUserClickedOnForegroundDownloadNotification");
        sendEvent(createPerformanceEvent(logEvent.getEventType().toString(), issueParams(logEvent)));
    }
}
