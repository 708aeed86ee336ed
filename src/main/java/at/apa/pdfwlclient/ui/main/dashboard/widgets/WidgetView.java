/*
 * Base FrameLayout for dashboard widgets that wires each widget to the main screen and to network
 * status. When built outside edit mode inside a ContextThemeWrapper whose base is MainActivity, it
 * has the activity component inject the concrete subclass and keeps a weak reference to the
 * fragment tagged "MAIN_DASHBOARD". bindWidget must run before the view is attached, because
 * attaching adds the network subscription to the CompositeDisposable that bindWidget creates;
 * detaching clears it again. requestPremiumAccess hands three callbacks to the premium checker:
 * retry runs performAction, refusal shows a snackbar, and purchase records the clicked widget on
 * the fragment and starts an auth flow.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import kotlin.Unit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.bus.NetworkStatusBus;
import app.data.AuthNavigator;
import app.premium.PremiumContentChecker;
import app.ui.MessageHelper;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainViewActions;
import at.apa.pdfwlclient.ui.main.dashboard.ClickedWidgetWithPaidContentType;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

@SuppressLint("LogNotTimber")
public class WidgetView extends FrameLayout {

    public static final String TAG = WidgetView.class.getSimpleName();

    /**
     * Stays false until the first network event arrives through handleNetworkState.
     */
    protected boolean hasInternet = false;
    DashboardWidget widget;
    NetworkStatusBus networkStatus;
    /**
     * Weak, so a widget does not keep the fragment alive. It is assigned only in the
     * ContextThemeWrapper branch of registerWithMain, and its referent is null when no fragment
     * carries the tag.
     */
    WeakReference<MainViewActions> dashboardCallbackRef;
    AuthNavigator purchaseLauncher;
    PremiumContentChecker premiumAccessHandler;
    protected io.reactivex.disposables.CompositeDisposable subscriptions;

    public WidgetView(@NonNull Context context,
                      @Nullable AttributeSet attrs) {
        super(context, attrs);
        registerWithMain(context);
    }
    private void registerWithMain(@NonNull Context context) {
        // The layout preview has no MainActivity or injector, so nothing is wired there.
        if (isInEditMode()) return;

        if (context instanceof ContextThemeWrapper) {
            // The wrapper's base context must be a MainActivity, or this cast throws
            // ClassCastException.
            MainActivity main = (MainActivity) ((ContextThemeWrapper)context).getBaseContext();

            // The first matching instanceof branch wins, so a class that extends another listed
            // widget gets the earlier injector.
            if (this instanceof WidgetViewLatestIssues) {
                main.getActivityComponent().injectWidgetViewLatestIssues((WidgetViewLatestIssues) this);
            } else if (this instanceof WidgetViewLatestIssuesPager) {
                main.getActivityComponent().injectWidgetViewLatestIssuesPager((WidgetViewLatestIssuesPager) this);
            } else if (this instanceof WidgetViewAction) {
                main.getActivityComponent().injectWidgetViewAction((WidgetViewAction) this);
            } else if (this instanceof WidgetViewWebView) {
                main.getActivityComponent().injectWidgetViewWebView((WidgetViewWebView) this);
            } else if (this instanceof WidgetViewRssFeed) {
                main.getActivityComponent().injectWidgetViewRssFeed((WidgetViewRssFeed) this);
            } else if (this instanceof WidgetViewPodcast) {
                main.getActivityComponent().injectWidgetViewPodcast((WidgetViewPodcast) this);
            } else if (this instanceof WidgetViewOfflineAction) {
                main.getActivityComponent().injectWidgetViewOfflineAction((WidgetViewOfflineAction) this);
            }
            dashboardCallbackRef = new WeakReference<>(
                    (DashboardFragment) main.getSupportFragmentManager().findFragmentByTag("MAIN_DASHBOARD")
            );
        }
    }

    public WidgetView(@NonNull Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerWithMain(context);
    }

    /**
     * Bus subscriber; it forwards both flags to the overridable state handler.
     */
    private void onNetworkResult(NetworkStatusBus.InternetEvent ev) throws Exception {
        timber.log.Timber.d("NETWORK - received - %s", ev);
        handleNetworkState(ev.hasInternet(), ev.isServerReachable());
    }

    @NonNull
    private Unit onRetryClicked() {
        performAction();
        return Unit.INSTANCE;
    }

    @NonNull
    private Unit showPremiumNotAllowed() {
        // Relies on the same wrapper-around-MainActivity context that registerWithMain casts.
        ContextThemeWrapper baseContext = (ContextThemeWrapper) getContext();
        MainActivity activity = (MainActivity) baseContext.getBaseContext();
        MessageHelper.showSnackbarResource(activity, R.string.error_premiumcontent_not_allowed);

        return Unit.INSTANCE;
    }

    @NonNull
    private Unit onPremiumPurchase(String paidContentType, String subscribeUrl, String facebookUrl, String primaryColor) {
        openPremiumContent(subscribeUrl, facebookUrl, primaryColor, paidContentType);
        return Unit.INSTANCE;
    }

    @SuppressLint("CheckResult")
    private void openPremiumContent(String subscribeUrl, String facebookUrl, String primaryColor, String paidContentType) {
        // Stores this widget and its paid-content type on the fragment before either auth flow
        // starts.
        setDashboardListener(paidContentType);

        final MainViewActions dashBoardActions = getDashboardCallback();
        if (dashBoardActions != null) {
            // A subscribe URL selects the subscription auth with the extra URL and colour; without
            // one, the default auth is started from the fragment's activity.
            if (subscribeUrl != null) {
                purchaseLauncher.startAboAuth((DashboardFragment) dashBoardActions, 3073,
                        subscribeUrl, facebookUrl, primaryColor);
            } else {
                purchaseLauncher.startDefaultAuth(((DashboardFragment) dashBoardActions).requireActivity(),
                        (DashboardFragment) dashBoardActions, 3073);
            }
        }
    }

    private void setDashboardListener(String paidContentType) {
        final MainViewActions dashBoardActions = getDashboardCallback();
        if (dashBoardActions != null) {
            final ClickedWidgetWithPaidContentType clickedWidget = new ClickedWidgetWithPaidContentType(this, paidContentType);
            ((DashboardFragment)dashBoardActions).clickedWidgetWithPaidContentType = clickedWidget;
        }
    }


    /**
     * Returns null once the fragment is gone or was never found. The reference itself must already
     * have been assigned by registerWithMain.
     */
    protected MainViewActions getDashboardCallback() {
        return dashboardCallbackRef.get();
    }

    public DashboardWidget getWidget() {
        return widget;
    }


    public void bindWidget(DashboardWidget widget) {
        Log.d(TAG, "## init WidgetView: = " + widget);
        // Each call replaces the container, so disposables added before a rebind are no longer
        // tracked here.
        subscriptions = new io.reactivex.disposables.CompositeDisposable();
        this.widget = widget;
        ButterKnife.bind(this);
    }

    public boolean isInternetAvailable() {
        return hasInternet;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) return;

        Log.d(TAG, "## onAttachedToWindow WidgetView: = "+widget );
        // Uses the container that bindWidget created, so bindWidget has to be called first.
        subscriptions.add(networkStatus.observe()
                .subscribe(this::onNetworkResult));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "## onDetachedFromWindow WidgetView: = "+widget );

        if (subscriptions != null) {
            // clear disposes the current subscriptions but leaves the container usable, so
            // attaching again can add new ones.
            subscriptions.clear();
        }
    }

    protected void onInternetConnected() {
        timber.log.Timber.i("NETWORK - onInternetConnected %s", getClass().getSimpleName());
    }

    protected void handleNetworkState(boolean hasInternet, boolean isServerReachable) {
        // The flag is stored before the hooks run, so overrides that call isInternetAvailable see
        // the new value.
        this.hasInternet = hasInternet;
        if (hasInternet) {
            onInternetConnected();
        } else {
            onNoInternetConnection();
        }
    }

    protected void onNoInternetConnection() {
        timber.log.Timber.i("NETWORK - onNoInternetConnection %s", getClass().getSimpleName());
    }

    public void performAction() {
        // Reached from the retry callback unless a subclass overrides it, as WidgetViewAction
        // does.
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public void requestPremiumAccess(String paidContentType) {
        // The purchase lambda captures paidContentType, so the type travels on to
        // setDashboardListener along with the three values from the checker.
        premiumAccessHandler.runPremiumContentCheck(paidContentType, this::onRetryClicked, this::showPremiumNotAllowed, (subscribeUrl, facebookUrl, primaryColor) -> onPremiumPurchase(paidContentType, subscribeUrl, facebookUrl, primaryColor));
    }
}
