/*
 * Runs the onboarding pager. buildPages decides which pages appear and in what order. onCreate
 * then wires the adapter, the page-change listener, the page dots and the two buttons. When a
 * privacy page is added, the adapter first exposes only the pages up to and including it;
 * setVisiblePageCount later exposes the rest, moves on one page and applies the consent settings
 * through onPrivacyShown. The Next and Later buttons change label and meaning with the type of the
 * current page and with connectivity. finishOnboarding records completion, optionally starts
 * MainActivity with the deep link, and closes the activity.
 */
package at.apa.pdfwlclient.ui.onboarding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.ui.AppUtils;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginFragment;
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment;
import at.apa.pdfwlclient.ui.onboarding.version.OnboardingVersionFragment;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.views.OnboardingViewPager;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import privacy.PrivacyFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.observers.DisposableCompletableObserver;

import logging.Logger2;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import onboarding.WelcomeFragment;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class OnboardingActivity extends BaseActivity {

    LocalDataStore deviceRepository;

    AppPreferences appSettings;

    ViewHelper screenHelper;

    StatisticsManager analytics;

    DateHelper timeUtils;

    AppConfig featureFlags;

    AboLoginManager userState;

    @BindView(R.id.onboarding_pager)
    OnboardingViewPager mViewPager;

    @BindView(R.id.onboarding_viewPagerCountDots)
    LinearLayout mPager;
    @BindView(R.id.onboarding_next)
    Button mButtonNext;

    @BindView(R.id.onboarding_later)
    Button mButtonLater;

    private OnboardingPagerAdapter pagerAdapter;

    /**
     * Maps each pager position to its page. buildPages fills it, and instantiateItem replaces
     * entries with the fragment the adapter actually shows, so the type checks and casts elsewhere
     * act on the live page.
     */
    private WeakHashMap<Integer, OnboardingPage> fragmentsByPosition;

    private ImageView[] dots;
    /**
     * Counts every page built, which can be more than the adapter exposes while the privacy choice
     * is pending.
     */
    private int pageCount;
    /**
     * Position of the selected page. onPageSelected updates it, and both buttons and the back key
     * read it.
     */
    private int currentPosition = 0;
    private String deepLink;
    private boolean startMainAfterOnboarding = false;

    /**
     * Set only when a privacy page is added, to that page's position plus one, so the adapter
     * stops at the privacy page. Example: welcome 0, version 1, privacy 2 gives 3, while regions
     * at 3 and login at 4 give a pageCount of 5.
     */
    private Integer pageCountOverride = null;

    private void buildPages() {
        fragmentsByPosition = new WeakHashMap<>();
        int position = 0;

        // The welcome and version pages are always added, so pageCount is at least 2.
        fragmentsByPosition.put(position++, WelcomeFragment.newInstance());

        fragmentsByPosition.put(position++, OnboardingVersionFragment.newInstance());

        // The privacy page is added only if consent display is configured and the dialog was not
        // shown before. When no consent display is configured, onPrivacyShown runs at once and
        // applies the stored settings. When the dialog was already shown, neither happens here.
        if (shouldShowPrivacy()) {
            if (!appSettings.isPrivacyDialogShown()) {
                fragmentsByPosition.put(position++, PrivacyFragment.newInstance());
                pageCountOverride = position;
            }
        } else {
            onPrivacyShown();
        }
        // The regions page appears when no region is selected or a reshow was requested. The
        // reshow flag is cleared here, so a request causes one showing.
        if (featureFlags.isRegionsAvailable() && (!deviceRepository.isAnyRegionSelected() || appSettings.isReshowRegionsScreen())) {
            appSettings.setReshowRegionsScreen(false);
            fragmentsByPosition.put(position++, OnboardingRegionsFragment.newInstance());
        }
        // The login page is skipped when the auth view replaces it, or when a username is already
        // stored.
        if (featureFlags.isLoginAvailable() && !featureFlags.isAuthViewInsteadOfOnboardingLogin() && !userState.hasStoredUsername()) {
            fragmentsByPosition.put(position++, OnboardingLoginFragment.newInstance());
        }
        // The abo code page requires login to be unavailable, so the login page and the abo code
        // page never both appear.
        if (!featureFlags.isLoginAvailable() &&
                deviceRepository.getApplicationFeatures().isVoucherEnabled()) {
            fragmentsByPosition.put(position++, OnboardingAboCodeFragment.newInstance());
        }

        pageCount = position;
    }

    /**
     * On the last page, Next submits the login or abo code form, accepts the privacy terms and
     * exits, or finishes onboarding. On earlier pages it accepts the privacy terms and exposes the
     * remaining pages, or it simply advances.
     */
    private void onNextClick(View view) {
        if (currentPosition == pageCount - 1) {
            // The current page is told it is being left before any action, including the finish.
            pagerAdapter.getItem(currentPosition).onLeavePage();
            // When offline, a login or abo code page on the last position does not submit; it
            // falls through to finishOnboarding.
            if (fragmentsByPosition.get(currentPosition) instanceof OnboardingLoginFragment && isInternetConnected()) {
                AppUtils.debounceClick(view);
                OnboardingLoginFragment loginFrag = (OnboardingLoginFragment) fragmentsByPosition.get(currentPosition);
                loginFrag.onLoginClick();
            } else if (fragmentsByPosition.get(currentPosition) instanceof OnboardingAboCodeFragment && isInternetConnected()) {
                AppUtils.debounceClick(view);
                OnboardingAboCodeFragment aboCodeFrag = (OnboardingAboCodeFragment) fragmentsByPosition.get(currentPosition);
                aboCodeFrag.submitAboCode();
            } else if (fragmentsByPosition.get(currentPosition) instanceof PrivacyFragment) {
                Logger2.debug("Onboarding PrivacyFragment -> Accept all Button click");
                PrivacyFragment privacy = (PrivacyFragment) fragmentsByPosition.get(currentPosition);
                privacy.acceptAll();
                // Show all pages again:
                pagerAdapter.setVisiblePageCount(pageCount, true);
            } else {
                finishOnboarding();
            }
        } else {
            if (fragmentsByPosition.get(currentPosition) instanceof PrivacyFragment) {
                Logger2.debug("Onboarding PrivacyFragment -> Accept all Button click");
                PrivacyFragment privacy = (PrivacyFragment) fragmentsByPosition.get(currentPosition);
                privacy.acceptAll();
                // Show all pages again:
                pagerAdapter.setVisiblePageCount(pageCount, false);
            } else {
                mViewPager.setCurrentItem(currentPosition + 1);
            }
        }
    }

    /**
     * On the privacy page, the first tap reveals the settings. A tap while the settings are
     * visible saves them by exposing all pages and moving on, and it exits onboarding when privacy
     * was the last page. On any other page, Later finishes onboarding at once.
     */
    private void onLaterClick(View view) {
        AppUtils.debounceClick(view);
        if (fragmentsByPosition.get(currentPosition) instanceof PrivacyFragment) {
            Logger2.debug("Onboarding PrivacyFragment -> Later Button click");
            PrivacyFragment privacy = (PrivacyFragment) fragmentsByPosition.get(currentPosition);
            if (privacy.isSettingsVisible()) {
                Logger2.debug("Onboarding PrivacyFragment -> Later Button click settings visible = true");
                boolean finishOnboardingAfter = currentPosition == pageCount - 1;
                pagerAdapter.setVisiblePageCount(pageCount, finishOnboardingAfter);
            } else {
                // Show local settings screen:
                privacy.setSettingsVisible(true);
            }
        } else {
            finishOnboarding();
        }
    }

    /**
     * Runs the page-selected handling for the current position. onCreate posts it so the first
     * page gets its labels, dots and analytics event once the pager is laid out.
     */
    private void notifyPageSelected(ViewPager.OnPageChangeListener listener) {
        listener.onPageSelected(currentPosition);
    }

    private Device fetchDevice() throws Exception {
        return deviceRepository.getDevice();
    }

    /**
     * freedaysActive is "true" while the device's freedays expiry lies in the future; a device
     * without an expiry has none.
     */
    private void trackFreedays(Device device) throws Exception {
        // Applies only after the device lookup in trackDeviceInfo succeeds.
        analytics.propagateParameter("freedaysActive", String.valueOf(device.getFreedaysExpiredTime() != null && timeUtils.isInFuture(device.getFreedaysExpiredTime())));
    }

    /**
     * Creates one dot per built page, 8dp square with 4dp margins on each side. The dots count
     * pageCount, so they include pages the adapter does not expose yet. The first dot starts out
     * selected.
     */
    private void createDots() {
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.onboarding_non_selected_item_dot));

            int dotSize = screenHelper.dpToPx(8.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            int dotMargin = screenHelper.dpToPx(4.0F);
            params.setMargins(
                    dotMargin,
                    0,
                    dotMargin,
                    0);
            mPager.addView(dots[i], params);
        }
        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.onboarding_selected_item_dot));
    }

    @SuppressLint("CheckResult")
    private void trackDeviceInfo() {
        // The device is read on the io scheduler, and the freedays parameter is set on the main
        // thread. A failed lookup is only logged.
        Single.fromCallable(this::fetchDevice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::trackFreedays, throwable -> Logger2.debug("Onboarding -> device lookup failed: %s", throwable.getMessage()));
        // Propagated right away, so it is set before the asynchronous freedays parameter.
        analytics.propagateParameter("userLoggedIn", String.valueOf(userState.hasStoredUsername()));
    }

    /**
     * True when any tracker is active and configured to be shown in onboarding. The Crashlytics
     * display flag alone is enough, whether or not Crashlytics logging is active.
     */
    private boolean shouldShowPrivacy() {
        boolean show = (featureFlags.isLoggingFirebaseAnalyticsActive() && featureFlags.isDsgvoOnboardingShowFirebaseAnalytics());
        show = (featureFlags.isLoggingMappActive() && featureFlags.isDsgvoOnboardingShowMapp()) || show;
        show = (featureFlags.isLoggingCxenseActive() && featureFlags.isDsgvoOnboardingShowCxense()) || show;
        show = (featureFlags.isLoggingOewaActive() && featureFlags.isDsgvoOnboardingShowOewa()) || show;
        show = (featureFlags.isLoggingMpsAnalyticsActive() && featureFlags.isDsgvoOnboardingShowMpsAnalytics()) || show;
        show = featureFlags.isDsgvoOnboardingShowCrashlytics() || show;
        return show;
    }

    private boolean isLoginOrAboCodePage() {
        return fragmentsByPosition.get(currentPosition) instanceof OnboardingLoginFragment ||
                fragmentsByPosition.get(currentPosition) instanceof OnboardingAboCodeFragment;
    }

    /**
     * On the last page, if it is the login or abo code page, connectivity switches the next label
     * to login and shows later; going offline reverses this.
     */
    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        if (currentPosition == pageCount - 1 && isLoginOrAboCodePage()) {
            mButtonNext.setText(R.string.onboarding_login_button);
            mButtonLater.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the last page, when it is a login or abo code page, changes: Next goes back to its
     * plain label and Later is hidden.
     */
    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        if (currentPosition == pageCount - 1 && isLoginOrAboCodePage()) {
            mButtonNext.setText(R.string.onboarding_button_next);
            mButtonLater.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called with whether the privacy settings are visible: visible shows the save label,
     * otherwise the settings label.
     */
    public void setLaterButtonText(boolean isSettingsVisible) {
        if (isSettingsVisible) {
            mButtonLater.setText(R.string.onboarding_privacy_save_button);
        } else {
            mButtonLater.setText(R.string.onboarding_privacy_settings_button);
        }
    }

    /**
     * Locking hides the keyboard, stops swiping, and hides the dots and both buttons. Unlocking
     * makes Later visible again whatever the page.
     */
    public void setPagingLocked(boolean locked) {
        if (locked) {
            screenHelper.hideKeyboard(this);
            mViewPager.setAllowedSwipeDirection(OnboardingViewPager.SwipeDirection.none);
            mPager.setVisibility(View.INVISIBLE);
            mButtonNext.setVisibility(View.INVISIBLE);
            mButtonLater.setVisibility(View.INVISIBLE);
        } else {
            mViewPager.setAllowedSwipeDirection(OnboardingViewPager.SwipeDirection.all);
            mPager.setVisibility(View.VISIBLE);
            mButtonNext.setVisibility(View.VISIBLE);
            mButtonLater.setVisibility(View.VISIBLE);
        }
    }

    /**
     * loginRequired holds only when the auth view replaces onboarding login, no username is
     * stored, and there is no deep link. Example: the auth view is enabled, no user is stored and
     * the deep link is empty, so MainActivity is asked to show the login. Onboarding is marked
     * finished and the activity closes whether or not MainActivity is started.
     */
    public void finishOnboarding() {
        if (startMainAfterOnboarding) {
            boolean loginRequired = featureFlags.isAuthViewInsteadOfOnboardingLogin()
                    && !userState.hasStoredUsername()
                    && StringUtils.isNullOrEmpty(deepLink);
            Intent intent = MainActivity.createStartIntent(this, isInternetConnected(), isInternetReachable(), loginRequired, deepLink, null);
            startActivity(intent);
        }
        appSettings.setOnboardingFinished(true);
        finish();
    }

    /**
     * Records the dialog as shown and applies the stored Firebase Analytics choice. It schedules
     * sending the privacy information, then tracks device info. Crashlytics collection is only
     * switched on here, and only when it is enabled and Firebase is initialized; it is never
     * switched off.
     */
    public void onPrivacyShown() {
        Logger2.debug("Onboarding PrivacyFragment -> onPrivacyFragmentShown");
        appSettings.setPrivacyDialogShown(true);
        if (featureFlags.isLoggingFirebaseAnalyticsActive()) {
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(appSettings.isFirebaseLoggingEnabled());
        }
        analytics.scheduleSendingPrivacyInfos();
        if (appSettings.isCrashlyticsLoggingEnabled() && AppUtils.isFirebaseInitialized(this)) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
        trackDeviceInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before buildPages, which reads the injected settings, flags and
        // repositories.
        getActivityComponent().injectOnboardingActivity(this);
        setContentView(R.layout.activity_onboarding);

        startMainAfterOnboarding = getIntent().getBooleanExtra("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", false);
        deepLink = getIntent().getStringExtra("BUNDLE_DEEPLINK");

        buildPages();

        // Without a privacy page the adapter exposes every built page; with one, it stops at the
        // privacy page.
        int actualPageCount = pageCountOverride == null ? pageCount : pageCountOverride;
        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager(), actualPageCount);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side instantiated, so fragments held in
        // fragmentsByPosition stay attached while the user pages through.
        mViewPager.setOffscreenPageLimit(5);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Logger2.debug("Onboarding -> onPageSelected position=%s", position);

                // The page being left is notified before currentPosition moves to the new page.
                pagerAdapter.getItem(currentPosition).onLeavePage();

                currentPosition = position;
                if (fragmentsByPosition.get(currentPosition) instanceof WelcomeFragment) {
                    analytics.logEventWithActivity(TrackingEvent.OpenOnboardingWelcome, OnboardingActivity.this);
                } else if (fragmentsByPosition.get(currentPosition) instanceof OnboardingVersionFragment) {
                    analytics.logEventWithActivity(TrackingEvent.OpenOnboardingVersionInfo, OnboardingActivity.this);
                } else if (fragmentsByPosition.get(currentPosition) instanceof PrivacyFragment) {
                    analytics.logEventWithActivity(TrackingEvent.OpenOnboardingPrivacyScreen, OnboardingActivity.this);
                } else if (fragmentsByPosition.get(currentPosition) instanceof OnboardingRegionsFragment) {
                    analytics.logEventWithActivity(TrackingEvent.OpenOnboardingRegionSelect, OnboardingActivity.this);
                } else if (fragmentsByPosition.get(currentPosition) instanceof OnboardingLoginFragment) {
                    analytics.logEventWithActivity(TrackingEvent.OpenOnboardingLoginScreen, OnboardingActivity.this);
                } else if (fragmentsByPosition.get(currentPosition) instanceof OnboardingAboCodeFragment) {
                    analytics.logEventWithActivity(TrackingEvent.OpenOnboardingAboCodeScreen, OnboardingActivity.this);
                }

                // Every dot is reset before the new position is marked; position must be below
                // pageCount, which holds because the adapter never exposes more than pageCount
                // pages.
                for (int i = 0; i < pageCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(OnboardingActivity.this, R.drawable.onboarding_non_selected_item_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(OnboardingActivity.this, R.drawable.onboarding_selected_item_dot));

                // Entering the privacy page resets it to its summary state, with Next as accept
                // all and Later visible.
                if (fragmentsByPosition.get(currentPosition) instanceof PrivacyFragment) {
                    Logger2.debug("Onboarding -> onPageSelected (PrivacyFragment) currentPosition=%s", currentPosition);
                    mButtonNext.setText(R.string.onboarding_privacy_acceptall_button);
                    mButtonNext.setVisibility(View.VISIBLE);
                    PrivacyFragment privacy = (PrivacyFragment) fragmentsByPosition.get(currentPosition);
                    privacy.setSettingsVisible(false);
                    mButtonLater.setVisibility(View.VISIBLE);
                } else if (fragmentsByPosition.get(currentPosition) instanceof OnboardingLoginFragment ||
                        fragmentsByPosition.get(currentPosition) instanceof OnboardingAboCodeFragment) {
                    Logger2.debug("Onboarding -> onPageSelected (OnboardingLogin/AboCodeFragment) currentPosition=%s", currentPosition);
                    // Offline, next reads next and later is hidden; onInternetConnected updates
                    // them later if this is the last page.
                    if (isInternetConnected()) {
                        if (fragmentsByPosition.get(currentPosition) instanceof OnboardingLoginFragment)
                            mButtonNext.setText(R.string.onboarding_login_button);
                        else if (fragmentsByPosition.get(currentPosition) instanceof OnboardingAboCodeFragment) {
                            mButtonNext.setText(R.string.onboarding_abocode_redeem);
                        }
                        mButtonLater.setText(R.string.onboarding_login_button_later);
                        mButtonLater.setVisibility(View.VISIBLE);
                    } else {
                        mButtonNext.setText(R.string.onboarding_button_next);
                        mButtonLater.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mButtonNext.setText(R.string.onboarding_button_next);
                    mButtonLater.setVisibility(View.INVISIBLE);
                }

                // The regions and version pages get a refresh each time they are selected.
                if (fragmentsByPosition.get(currentPosition) instanceof OnboardingRegionsFragment) {
                    Logger2.debug("Onboarding -> onPageSelected (OnboardingRegionsFragment) currentPosition=%s", currentPosition);
                    OnboardingRegionsFragment onboardingRegionsFragment = (OnboardingRegionsFragment) fragmentsByPosition.get(currentPosition);
                    onboardingRegionsFragment.nudgeRecyclerView();
                }

                if (fragmentsByPosition.get(currentPosition) instanceof OnboardingVersionFragment) {
                    Logger2.debug("Onboarding -> onPageSelected (OnboardingVersionFragment) currentPosition=%s", currentPosition);
                    OnboardingVersionFragment onboardingVersionFragment = (OnboardingVersionFragment) fragmentsByPosition.get(currentPosition);
                    onboardingVersionFragment.refreshList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        mButtonNext.setOnClickListener(view -> onNextClick(view));

        mButtonLater.setOnClickListener(view -> onLaterClick(view));

        createDots();

        mViewPager.post(() -> notifyPageSelected(onPageChangeListener));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back moves to the previous page. Only on the first page does it fall through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (currentPosition != 0) {
                mViewPager.setCurrentItem(currentPosition - 1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Serves pages from fragmentsByPosition. Its count is the number of exposed pages, which
     * setVisiblePageCount can raise.
     */
    private class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

        private int visiblePageCount;

        public OnboardingPagerAdapter(FragmentManager fragmentManager, int visiblePageCount) {
            super(fragmentManager);
            this.visiblePageCount = visiblePageCount;
        }

        @Override
        public OnboardingPage getItem(int position) {
            return fragmentsByPosition.get(position);
        }

        @Override
        public int getCount() {
            return visiblePageCount;
        }

        /**
         * Modifies the number of visible pages.
         */
        void setVisiblePageCount(int visiblePageCount, boolean exitAfterUpdate) {
            Logger2.debug("Onboarding PrivacyFragment -> setNumberOfVisiblePages (%s)", visiblePageCount);
            this.visiblePageCount = visiblePageCount;
            // notifyDataSetChanged runs on the main thread after 50 milliseconds. Only when it
            // completes does the pager move on one page, run onPrivacyShown and, if requested,
            // finish onboarding. Errors are ignored.
            io.reactivex.Completable.fromAction(this::notifyDataSetChanged)
                    .delay(50, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Logger2.debug("Onboarding PrivacyFragment -> setNumberOfVisiblePages onComplete");
                            // Go to next page:
                            mViewPager.setCurrentItem(currentPosition + 1, true);
                            onPrivacyShown();
                            if (exitAfterUpdate) {
                                finishOnboarding();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object instantiated = super.instantiateItem(container, position);
            // prefer the stored page when the restored fragment is of another class
            boolean updateFragmentRequired = fragmentsByPosition.get(position) != null && !fragmentsByPosition.get(position).getClass().equals(instantiated.getClass());
            // When no other page is stored there, or the classes match, the instance the adapter
            // created or restored replaces the map entry.
            if (!updateFragmentRequired) {
                fragmentsByPosition.put(position, (OnboardingPage) instantiated);
            }
            return updateFragmentRequired ? fragmentsByPosition.get(position) : instantiated;
        }
    }
}
