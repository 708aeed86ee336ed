/*
 * Runs the app's main screen: a bottom navigation bar whose tabs swap shelf, dashboard, personal,
 * news-ticker, live-content or accessibility-shelf fragments in one container, plus a navigation
 * drawer whose menu depends on login state and configuration. The tag of the visible fragment
 * lives in currentFragmentTag. changeToFragment and showIssue set it, each transaction goes on the
 * back stack under that tag, and onBackStackChanged reads it back to keep the checked tab in sync.
 * onCreate reads start flags, a pending push and a deep link from the intent, and builds the bar
 * and drawer before it chooses the start tab. onStart then hands the pending push or deep link to
 * the fragment under the current tag. The presenter is attached in onCreate, detached in onDestroy
 * and calls back through the MainView methods; location checks, an in-app review prompt and a
 * screen-reader mode that rebuilds all navigation also run from here.
 */
package at.apa.pdfwlclient.ui.main;

import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;
import at.apa.pdfwlclient.views.fullscreenvideowebview.FullScreenVideoWebView;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.accessibility.AccessibilityShelfFragment;
import app.audio.bus.IssueResponseBus;
import app.audio.bus.MessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.AuthNavigator;
import app.data.DataManager;
import app.livecontent2.LiveContentFragment;
import app.newsticker.NewsTickerFragment;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.AppUtils;
import app.ui.DeepLinkResolver;
import app.ui.DeviceHelper;
import app.ui.DisposeUtils;
import app.ui.MapBuilder;
import app.ui.MessageHelper;
import app.ui.ViewHelper;

import butterknife.BindView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.RuntimeExecutionException;

import io.reactivex.Single;

import java.util.Date;

import javax.inject.Inject;

/**
 * Implements the MainView callbacks used by the presenter: showIssue and showTitle switch
 * fragments, showMessage shows a dialog, setBottomBarVisible rebuilds the drawer menu and
 * resetToDashboard starts the in-app review flow.
 */
public class MainActivity extends BaseActivity implements MainView
{
	/**
	 * The presenter. attachView must run before init and the startup tasks in onCreate, and
	 * detachView runs last in onDestroy.
	 */
	@Inject
	MainPresenter startupManager;
	@Inject
	AppPreferences settings;
	/**
	 * Configuration source for every feature switch read here: which tabs exist, which drawer
	 * entries show, location, login and accessibility mode.
	 */
	@Inject
	AppConfig branding;
	@Inject
	MessageBus sessionHelper2;
	@Inject
	StatisticsManager analyticsTracker;
	@Inject
	DataManager repository;
	@Inject
	ViewHelper viewUtils;
	@Inject
	DateHelper dateHelper;
	@Inject
	AboLoginManager userStore;
	/**
	 * Opens URLs, internally or externally, and supplies the imprint, customer-website and
	 * secondary-website URLs as observables that the drawer subscribes to.
	 */
	@Inject
	UrlHandler contentRepository;
	@Inject
	IssueResponseBus deepLinkHandler;
	@Inject
	AuthNavigator authManager;
	/**
	 * Tells whether a screen reader is running. The accessibility tab and the widened drawer
	 * depend on this live check, not only on the stored mode flag.
	 */
	@Inject
	DeviceHelper accessibilityChecker;
	@BindView(R.id.bottom_navigation)
	BottomNavigationView mBottomNavigationView;
	@BindView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@BindView(R.id.nav_view)
	NavigationView navigationView;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	/**
	 * Tag of the fragment currently shown, one of the MAIN_* strings or "GridShelfFragment".
	 * Pushes and deep links are routed to the fragment found under this tag, and it is saved and
	 * restored across recreation.
	 */
	public String currentFragmentTag = "";
	private AlertDialog pushDialog;
	private ActionBarDrawerToggle drawerToggle;
	private ProgressDialog progressDialog;


	/**
	 * Network flags start from the intent extras and are updated by updateNetworkState; onCreate
	 * uses them to decide on the offline bottom sheet.
	 */
	private boolean isConnected;
	private boolean isServerReachable;
	/**
	 * Push and deep link taken from the start intent. onStart consumes at most one of them per
	 * call and then sets it to null, so each is delivered only once.
	 */
	private Push pendingPush;
	/**
	 * Set from the intent and cleared in onCreate as soon as the auth request has been made.
	 */
	private boolean showAuthView;
	private DeepLink pendingDeepLink;
	/**
	 * Held so checkForAccessibilityMode can see whether the choice dialog is already on screen and
	 * avoid stacking a second one.
	 */
	private AlertDialog accessibilityDialog = null;
	/**
	 * Id of the drawer item the user tapped. The action runs in onDrawerClosed, and 0 means no
	 * action is pending.
	 */
	private int pendingMenuItemId = 0;

	/**
	 * Kept so the previous imprint lookup can be disposed before a new one starts; repeated taps
	 * then open the imprint only once.
	 */
	private Disposable imprintSubscription = null;

	/**
	 * Kept as a field because the same listener instance must be passed to
	 * removeTouchExplorationStateChangeListener in onDestroy.
	 */
	private AccessibilityManager.TouchExplorationStateChangeListener touchExplorationListener = null;

	/**
	 * Builds the launch intent. All three flags always go into the extras. A push or a non-empty
	 * deep link also adds CLEAR_TOP and NEW_TASK, so a running instance comes to the top of a task
	 * instead of stacking a second copy.
	 */
	public static Intent createStartIntent(Context context, boolean isConnected, boolean isServerReachable, boolean showAuthView, String deepLinkUri, Push pushObj)
	{
		Intent intent = new Intent(context, MainActivity.class);

		Bundle extras = new Bundle();
		extras.putBoolean("BUNDLE_IS_CONNECTED", isConnected);
		extras.putBoolean("BUNDLE_IS_SERVER_REACHABLE", isServerReachable);
		extras.putBoolean("BUNDLE_SHOW_AUTHVIEW", showAuthView);

		if(pushObj != null)
		{
			extras.putSerializable("PUSHOBJECT", pushObj);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// The flags are added for any non-empty URI, even when the resolver returns null and no
		// deep-link extra is stored.
		if(!StringUtils.isNullOrEmpty(deepLinkUri))
		{
			DeepLink deepLink = DeepLinkResolver.resolve(Uri.parse(deepLinkUri));
			if(deepLink != null)
			{
				extras.putSerializable("BUNDLE_DEEPLINK", deepLink);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		intent.putExtras(extras);
		return intent;
	}

	/**
	 * Runtime check if the permission is granted
	 *
	 * @return true if it's is granted , false otherwise
	 */
	private boolean hasLocationPermission()
	{
		// Either permission is enough. With only coarse location granted the method still returns
		// true and location updates start.
		final int permissionStatusFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		final int permissionStatusCoarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

		timber.log.Timber.d("Location -> Fine location permission granted: %s, Coarse location granted: %s", permissionStatusFine == PackageManager.PERMISSION_GRANTED, permissionStatusCoarse == PackageManager.PERMISSION_GRANTED);
		return (permissionStatusFine == PackageManager.PERMISSION_GRANTED || permissionStatusCoarse == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	@SuppressLint("CheckResult")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getActivityComponent().injectMainActivity(this);
		isConnected = getIntent().getBooleanExtra("BUNDLE_IS_CONNECTED", false);
		isServerReachable = getIntent().getBooleanExtra("BUNDLE_IS_SERVER_REACHABLE", false);
		showAuthView = getIntent().getBooleanExtra("BUNDLE_SHOW_AUTHVIEW", false);

		setContentView(R.layout.activity_main);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		startupManager.attachView(this);

		startupManager.init();

		// With permission already granted, the settings check runs directly. Otherwise a request
		// or a rationale is shown, and the settings check runs later from
		// onRequestPermissionsResult.
		if(branding.isLocationPermissionEnabled()) {
			if(hasLocationPermission()) {
				startLocationUpdates();
			}
			else {
				requestLocationPermissionIfNeeded();
			}
		}

		// Only stored here; they are delivered in onStart, after the start fragment has been
		// committed, so a fragment exists under currentFragmentTag to receive them.
		pendingPush = (Push) getIntent().getSerializableExtra("PUSHOBJECT");
		pendingDeepLink = (DeepLink) getIntent().getSerializableExtra("BUNDLE_DEEPLINK");

		// The bar and drawer must be built before showTitle, because changeToFragment calls
		// setChecked on the menu item found by findItem and that item has to exist already.
		buildBottomNavigationMenu();

		setupNavigationDrawer();

		// On a fresh start the default tab is chosen and shown. After recreation the fragment
		// manager restores the fragments, so only the tag is read back from the saved state.
		if(savedInstanceState == null)
		{
			currentFragmentTag = getDefaultStartShelf();
			showTitle(currentFragmentTag);
		}
		else
		{
			currentFragmentTag = savedInstanceState.getString("SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG");
		}

		// The offline sheet is shown whenever either flag is false, except on the personal tab,
		// which is left uncovered.
		if((!isConnected || !isServerReachable) && !currentFragmentTag.equals("MAIN_PERSONAL"))
		{
			OfflineInfoBottomSheetFragment.newInstance().showBottomSheet(getSupportFragmentManager(), "MainActivity");
		}

		startupManager.runStartupTasks();
		startupManager.runDeferredTasks();
		if(showAuthView) {
			showAuthView = false;
			authManager.requestAuthUrl(this);
		}

		// With the KEEP policy, an already scheduled unique work under this name is left as it is,
		// so each onCreate does not reset the deletion period.
		if(settings.isAutomaticDeletionEnabled()) {

			// Try to schedule only once
			WorkManager.getInstance(this).enqueueUniquePeriodicWork(
					"StartAutomaticDeletionWorker",
					ExistingPeriodicWorkPolicy.KEEP,
					StartAutomaticDeletionWorker.createPeriodicRequest());
		}

		// The flag is cleared before the regions screen starts, so that screen opens only once per
		// request.
		if(settings.isReshowRegionsScreen()) {
			settings.setReshowRegionsScreen(false);
			RegionsActivity.start(this);
		}


		registerAccessibilityListener();
	}

	/**
	 * Touch-exploration changes (a screen reader being switched on or off) rerun
	 * checkForAccessibilityMode, which may rebuild all navigation while the activity is alive.
	 */
	private void registerAccessibilityListener()
	{
		AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
		touchExplorationListener = isEnabled -> {
			onAccessibilityStateChanged(isEnabled);
		};
		accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationListener);
	}

	private void onAccessibilityStateChanged(boolean isEnabled)
	{
		timber.log.Timber.d("AccessibilityMode -> state changed to %s", isEnabled);
		checkForAccessibilityMode();
	}

	/**
	 * Handles the requesting of the location permission.
	 */
	private void requestLocationPermissionIfNeeded()
	{
		/*
		 * Request location permission, so that we can get the location of the
		 * device.
		 *
		 * Provide an additional rationale to the user if the permission was not
		 * granted
		 * and the user would benefit from additional context for the use of the
		 * permission.
		 *
		 * For example if the user has previously denied the permission.
		 */
		boolean shouldProvideRationalFineLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
		// When the system asks for a rationale (for example after an earlier denial), a snackbar
		// explains and its OK action asks again. Otherwise the request goes out directly unless
		// the stored denied flag says not to ask.
		boolean shouldProvideRationalCoarseLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		if(shouldProvideRationalFineLocation || shouldProvideRationalCoarseLocation)
		{
			timber.log.Timber.i("Location -> Displaying permission rationale to provide additional context.");
			Snackbar.make(findViewById(android.R.id.content), getString(R.string.permissions_location_rationale), Snackbar.LENGTH_LONG).setAction(getString(R.string.ok), this::requestLocationPermission).show();
		}
		else
		{
			timber.log.Timber.i("Location -> Requesting permission");
			// Request permission unless the user denied it before
			if(!settings.isLocationPermissionDenied())
			{
				// Request code 3003 must match the check in onRequestPermissionsResult, which
				// stores the outcome and starts location updates.
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION }, 3003);
			}
			else
			{
				timber.log.Timber.w("Location -> Requesting permission - Never ask user again");
			}
		}
	}

	/**
	 * Has a View parameter only so it can be passed as the snackbar's click listener; the view
	 * itself is not used.
	 */
	private void requestLocationPermission(View view)
	{
		// Request permission
		ActivityCompat.requestPermissions(MainActivity.this, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION }, 3003);
	}

	/**
	 * Leaves accessibility mode only if it is stored as active. It removes every fragment
	 * synchronously so that showTitle finds nothing under the default tag and creates a fresh
	 * fragment. It then rebuilds the bar and the drawer for the normal layout.
	 */
	private void resetAccessibilityModeUi()
	{
		if(settings.isAccessibilityModeActive())
		{
			timber.log.Timber.d("AccessibilityMode -> resetAccessibilityModeUiToDefault");
			settings.setAccessibilityModeActive(false);

			//Destroy fragments and recreate
			for(Fragment f : getSupportFragmentManager().getFragments())
			{
				if(f != null) {
					getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
				}
			}
			currentFragmentTag = getDefaultStartShelf();

			// rebuild bottom-navigation-bar and navigation-drawer
			buildBottomNavigationMenu();
			setupNavigationDrawer();
			showTitle(currentFragmentTag);
		}
		else
		{
			timber.log.Timber.w("AccessibilityMode -> resetAccessibilityModeUiToDefault not happening, mode was not active");
		}
	}

	/**
	 * Rebuilds the bar from scratch. Each item's position comes from a phone or tablet order
	 * resource, and the personal item is always added. The accessibility item takes the place of
	 * the multishelf item only when the stored mode is on and a screen reader is running.
	 */
	private void buildBottomNavigationMenu()
	{
		// Start always with a new (empty) menu, because in some cases it is called multiple times
		mBottomNavigationView.getMenu().clear();

		int bottomnavigationMenuitemCount = 0;

		if(settings.isAccessibilityModeActive() && accessibilityChecker.isScreenReaderActive(this))
		{
			timber.log.Timber.d("AccessibilityMode -> active");

			// Hide all bottombar items, but show only 1 "AccessibilityShelf"-Item for TalkBack-enabled devices

			MenuItem menuItem = mBottomNavigationView.getMenu().add(0, R.id.action_accessibilityshelf, 0, R.string.bottombar_menu_accessibilityshelf);
			menuItem.setIcon(R.drawable.ic_bottombar_accessibilityshelf);
			bottomnavigationMenuitemCount++;
		}
		else
		{
			if(branding.isMainNavShowShelf())
			{
				MenuItem menuItem = mBottomNavigationView.getMenu().add(0, R.id.action_multishelf, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_phone), R.string.bottombar_menu_multishelf);
				menuItem.setIcon(R.drawable.ic_import_contacts_black_24dp);
				bottomnavigationMenuitemCount++;
			}
		}

		MenuItem menuItem = mBottomNavigationView.getMenu().add(0, R.id.action_personal, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_phone), R.string.bottombar_menu_personal);
		menuItem.setIcon(R.drawable.ic_person_black_24dp);
		bottomnavigationMenuitemCount++;

		if(branding.isMainNavShowDashboard()) {
			menuItem = mBottomNavigationView.getMenu().add(0, R.id.action_dashboard, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_phone), R.string.bottombar_menu_dashboard);
			menuItem.setIcon(R.drawable.ic_dashboard_black_24dp);
			bottomnavigationMenuitemCount++;
		}

		if(!TextUtils.isEmpty(branding.getMainNavNewsTickerUrl())) {
			menuItem = mBottomNavigationView.getMenu().add(0, R.id.action_newsticker, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_phone), R.string.bottombar_menu_newsticker);
			menuItem.setIcon(R.drawable.ic_newsticker);
			bottomnavigationMenuitemCount++;
		}

		if(!TextUtils.isEmpty(branding.getMainNavLiveContentUrl()))
		{
			menuItem = mBottomNavigationView.getMenu().add(0, R.id.action_livecontent, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_phone), R.string.bottombar_menu_livecontent);
			menuItem.setIcon(R.drawable.ic_language_black_24dp);
			bottomnavigationMenuitemCount++;
		}

		// The app-link item is added only while the bar holds fewer than five items. Example:
		// shelf, personal, dashboard, news ticker and live content make five, so the link is
		// dropped and an error dialog is shown. The link itself is not counted.
		if(!TextUtils.isEmpty(branding.getMainNavLinkPackageName())) {
			if(bottomnavigationMenuitemCount == 5) {
				AlertDialog dialog = MessageHelper.createAlertDialog(this, "Branding ist fehlerhaft. In der Bottombar koennen nur 5 items dargestellt werden. Applink wird ausgeblendet", "Zu viele BottomBar-Items");
				dialog.show();
			} else
			{
				menuItem = mBottomNavigationView.getMenu().add(0, R.id.action_switch_app, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_applinks_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_applinks_order_phone), R.string.bottombar_menu_switch_app);
				menuItem.setIcon(R.drawable.ic_open_in_new_black_24dp);
			}
		}

		// Selection maps to a fragment switch. Reselecting the current tab does nothing, because
		// its handler is empty.
		mBottomNavigationView.setOnNavigationItemSelectedListener(this::onBottomNavigationItemSelected);

		mBottomNavigationView.setOnNavigationItemReselectedListener(MainActivity::onBottomNavigationItemReselected);

		// label visibility mode: 0 = label only on the selected item, 1 = labels on all items
		if(branding.isMainNavShowLabelOnlySelectedIcon()) {
			mBottomNavigationView.setLabelVisibilityMode(0);
		}
		else
		{
			mBottomNavigationView.setLabelVisibilityMode(1);
		}
		// The back-stack listener keeps the checked tab in step with the fragment shown after back
		// navigation.
		getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
	}


	/**
	 * Maps the tapped item to a fragment tag and switches to it. The app-link item opens another
	 * app instead and leaves the fragment unchanged. Returning false stops the bar from marking
	 * the item itself; changeToFragment sets the checked state, and for the app link the previous
	 * tab stays checked.
	 */
	private boolean onBottomNavigationItemSelected(MenuItem item)
	{
		boolean mustPushIntoBackStack = true;
		String fragmentTag = "";
		switch(item.getItemId())
		{
			case R.id.action_accessibilityshelf:
				fragmentTag = "MAIN_ACCESSIBILITYSHELF";
				break;
			case R.id.action_newsticker:
				fragmentTag = "MAIN_NEWSTICKER";
				break;
			case R.id.action_multishelf:
				fragmentTag = "MAIN_MULTISHELF";
				break;
			case R.id.action_dashboard:
				fragmentTag = "MAIN_DASHBOARD";
				break;
			case R.id.action_personal:
				fragmentTag = "MAIN_PERSONAL";
				break;
			case R.id.action_livecontent:
				fragmentTag = "MAIN_LIVECONTENT";
				break;
			case R.id.action_switch_app:
				switchToOtherApp();
				mustPushIntoBackStack = false;
				break;
		}

		if(mustPushIntoBackStack)
		{
			showTitle(fragmentTag);
		}
		return false;
	}

	private static void onBottomNavigationItemReselected(MenuItem item)
	{
	}

	/**
	 * Takes the current tag from the top back-stack entry, whose name commitFragmentTransaction
	 * set to the tag. A grid shelf checks the multishelf item. When the stack becomes empty, for
	 * example after back on the first committed tab, the activity finishes instead of showing an
	 * empty container.
	 */
	private void onBackStackChanged()
	{
		timber.log.Timber.i("## Fragment-Transaction: backstackchange!");
		if(getSupportFragmentManager().getBackStackEntryCount() > 0)
		{
			currentFragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
			timber.log.Timber.i("## Fragment-Transaction: onBackStackChanged CURRENT_FRAGMENT_TAG=%s", currentFragmentTag);

			if(currentFragmentTag.equals("MAIN_DASHBOARD"))
			{
				mBottomNavigationView.getMenu().findItem(R.id.action_dashboard).setChecked(true);
			}
			else if(currentFragmentTag.equals("MAIN_NEWSTICKER"))
			{
				mBottomNavigationView.getMenu().findItem(R.id.action_newsticker).setChecked(true);
			}
			else if(currentFragmentTag.equals("MAIN_MULTISHELF"))
			{
				mBottomNavigationView.getMenu().findItem(R.id.action_multishelf).setChecked(true);
			}
			else if(currentFragmentTag.equals("MAIN_PERSONAL"))
			{
				mBottomNavigationView.getMenu().findItem(R.id.action_personal).setChecked(true);
			}
			else if(currentFragmentTag.equals("MAIN_LIVECONTENT"))
			{
				mBottomNavigationView.getMenu().findItem(R.id.action_livecontent).setChecked(true);
			}
			else if(currentFragmentTag.equals("GridShelfFragment"))
			{
				mBottomNavigationView.getMenu().findItem(R.id.action_multishelf).setChecked(true);
			}
			else if(currentFragmentTag.equals("MAIN_ACCESSIBILITYSHELF"))
			{
				mBottomNavigationView.getMenu().findItem(R.id.action_accessibilityshelf).setChecked(true);
			}
		}
		else
		{
			timber.log.Timber.d("Fragment-Transaction: getBackStackEntryCount == 0");
			finish();
		}
	}

	public boolean isCurrentFragment(String PDF_ISSUEVIEW)
	{
		return currentFragmentTag.equals(PDF_ISSUEVIEW);
	}

	/**
	 * Launches the configured package if it is installed. Otherwise it opens the package's store
	 * page through the market scheme, and falls back to the web store page when no app handles
	 * that scheme.
	 */
	private void switchToOtherApp()
	{
		final PackageManager packageManager = getPackageManager();
		String newApp = branding.getMainNavLinkPackageName();
		if(packageManager.getLaunchIntentForPackage(newApp) != null)
		{
			Intent intent = packageManager.getLaunchIntentForPackage(newApp);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent);
			timber.log.Timber.i("switchApp() - Opening the other app with package name %s", newApp);
		}
		else
		{
			timber.log.Timber.w("switchApp, package not found: %s", newApp);
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newApp)));
			}
			catch(ActivityNotFoundException anfe)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + newApp)));
			}
		}
	}


	/**
	 * Always switches to the live-content tab. The tag shown before is kept in newShelfFragmentTag
	 * so that its fragment can be hidden. An added live-content fragment receives the issue ids
	 * through showLiveContentDialog; a new one gets them through newInstance.
	 */
	@Override
	public void showIssue(String issueId, String createdIssueId)
	{
		if(!isFinishing())
		{
			// build variables
			String newShelfFragmentTag = currentFragmentTag;
			currentFragmentTag = "MAIN_LIVECONTENT";

			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = supportFragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			// try to get old Fragment and hide it
			Fragment oldFragment = supportFragmentManager.findFragmentByTag(newShelfFragmentTag);
			if(oldFragment != null && oldFragment.isAdded())
			{
				transaction.hide(oldFragment);
			}

			// try to get new Fragment and show it or create it
			Fragment newShelfFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag);
			if(newShelfFragment instanceof LiveContentFragment && newShelfFragment.isAdded())
			{
				transaction.show(newShelfFragment);
				((LiveContentFragment) newShelfFragment).showLiveContentDialog(issueId, createdIssueId);
			}
			else
			{
				newShelfFragment = LiveContentFragment.newInstance(issueId, createdIssueId);
				transaction.add(R.id.contentContainer, newShelfFragment, "MAIN_LIVECONTENT");
			}

			// Requires the live-content item to be in the bar; findItem would return null
			// otherwise.
			mBottomNavigationView.getMenu().findItem(R.id.action_livecontent).setChecked(true);
			commitFragmentTransaction(newShelfFragment, transaction);
		}
	}

	/**
	 * Names the back-stack entry with currentFragmentTag, which onBackStackChanged reads back.
	 * commitAllowingStateLoss does not throw when called after the state has been saved. Any
	 * non-null fragment passed in must be a MainBaseFragment, because of the cast.
	 */
	private void commitFragmentTransaction(Fragment fragment, FragmentTransaction transaction)
	{
		transaction.addToBackStack(currentFragmentTag);
		transaction.commitAllowingStateLoss();

		// This runs pending transactions immediately, so the fragment is attached before
		// onBottomNavigationTabClicked is called on it.
		getSupportFragmentManager().executePendingTransactions();

		if(fragment != null)
		{
			((MainBaseFragment) fragment).onBottomNavigationTabClicked();
		}
	}

	/**
	 * Returns the tag of the enabled tab whose order resource for this device type equals 1,
	 * checked in the order dashboard, news ticker, multishelf, personal, live content. Example: a
	 * phone with personal order 1 gets "MAIN_PERSONAL" whatever the switches say, since personal
	 * is always in the bar. If nothing matches, it shows an error dialog and returns an empty
	 * string.
	 */
	private String getDefaultStartShelf()
	{
		String currentFragmentTag = "";

		// In accessibility mode with a screen reader running, the accessibility shelf wins over
		// every order resource.
		if(settings.isAccessibilityModeActive() && accessibilityChecker.isScreenReaderActive(this))
		{
			timber.log.Timber.d("AccessibilityMode -> is active, so use AccessibilityShelfFragment as starting Fragment");
			currentFragmentTag = "MAIN_ACCESSIBILITYSHELF";
		}
		else
		{
			if(getResources().getBoolean(R.bool.isTablet))
			{
				if(getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_tablet) == 1 && branding.isMainNavShowDashboard())
				{
					currentFragmentTag = "MAIN_DASHBOARD";
				}
				else if((getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_tablet) == 1 && !TextUtils.isEmpty(branding.getMainNavNewsTickerUrl())))
				{
					currentFragmentTag = "MAIN_NEWSTICKER";
				}
				else if((getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_tablet) == 1 && branding.isMainNavShowShelf()))
				{
					currentFragmentTag = "MAIN_MULTISHELF";
				}
				else if(getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_tablet) == 1)
				{
					currentFragmentTag = "MAIN_PERSONAL";
				}
				else if(getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_tablet) == 1 && !TextUtils.isEmpty(branding.getMainNavLiveContentUrl()))
				{
					currentFragmentTag = "MAIN_LIVECONTENT";
				}
			}
			else
			{
				if(getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_phone) == 1 && branding.isMainNavShowDashboard())
				{
					currentFragmentTag = "MAIN_DASHBOARD";
				}
				else if((getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_phone) == 1 && !TextUtils.isEmpty(branding.getMainNavNewsTickerUrl())))
				{
					currentFragmentTag = "MAIN_NEWSTICKER";
				}
				else if((getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_phone) == 1 && branding.isMainNavShowShelf()))
				{
					currentFragmentTag = "MAIN_MULTISHELF";
				}
				else if(getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_phone) == 1)
				{
					currentFragmentTag = "MAIN_PERSONAL";
				}
				else if(getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_phone) == 1 && !TextUtils.isEmpty(branding.getMainNavLiveContentUrl()))
				{
					currentFragmentTag = "MAIN_LIVECONTENT";
				}
			}

			if(StringUtils.isNullOrEmpty(currentFragmentTag))
			{
				AlertDialog errorDialog = MessageHelper.createAlertDialog(this, "Es wurde im res/values/menu_bottomnvagtion.xml kein Menüpunkt mit Position 1 gesetzt oder der Menüpunkt für Position 1 ist in default.properties deaktiviert", "Fehler beim Branding");
				errorDialog.show();
			}
		}

		return currentFragmentTag;
	}

	/**
	 * Requests review info and, on success, launches the review flow on this activity. On failure
	 * it logs the task exception together with the error code read from it after casting it to
	 * RuntimeExecutionException.
	 */
	@Override
	public void resetToDashboard()
	{
		timber.log.Timber.d("showRatingDialog()");

		com.google.android.play.core.review.ReviewManager manager = com.google.android.play.core.review.ReviewManagerFactory.create(this);

		com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if(task.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();

				com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
				flow.addOnCompleteListener(result ->
				{
					timber.log.Timber.d("showRatingDialog() - App Review successful shown");
				});

			}
			else
			{
				// There was some problem, continue regardless of the result.
				final int RUNTIME_EXECUTION_ERROR_CODE = ((RuntimeExecutionException) task.getException()).getErrorCode();
				timber.log.Timber.e(task.getException(), "showRatingDialog() - App review dialog failed with error code: %d. Error code 0 = NO_ERROR = 0, -1 = PLAY_STORE_NOT_FOUND, -2 = INVALID_REQUEST", RUNTIME_EXECUTION_ERROR_CODE);
			}
		});
	}

	/**
	 * Runs on the io scheduler through Maybe.fromCallable. A null date completes the Maybe empty,
	 * so showFreeDaysText is not called and the text stays hidden.
	 */
	private Date loadFreeDaysExpiredTime() throws Exception
	{
		return repository.getBookmarkStorage().getDevice().getFreedaysExpiredTime();
	}

	/**
	 * Shows the formatted expiry only while it is still in the future; a past date leaves the view
	 * as it was, hidden by setBottomBarVisible.
	 */
	private void showFreeDaysText(TextView textView_info, Date loaded) throws Exception
	{
		if(!dateHelper.isInPast(loaded))
		{
			String formattedTime = dateHelper.formatDateTimeMinutes(loaded);
			String text = String.format(getString(R.string.navigation_drawer_freedays), formattedTime);
			textView_info.setText(text);
			textView_info.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Used with Maybe.fromCallable as well; a null result completes empty, and the subscriptions
	 * item keeps the hidden state set before the lookup.
	 */
	private Boolean loadNativeIapEnabled() throws Exception
	{
		return repository.getBookmarkStorage().getApplicationFeatures().isNativeIAPEnabled();
	}


	private void setSubscriptionsMenuVisible(Boolean visible) throws Exception
	{
		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_showsubscriptions), visible);
	}

	/**
	 * Same pattern for the voucher item: null completes empty and the item stays hidden.
	 */
	private Boolean loadVoucherEnabled() throws Exception
	{
		return repository.getBookmarkStorage().getApplicationFeatures().isVoucherEnabled();
	}

	private void setAboCodeMenuVisible(Boolean visible) throws Exception
	{
		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_abocode), visible);
	}

	/**
	 * Despite its name, rebuilds the drawer menu: it inflates the logged-in or logged-out menu,
	 * fills the header info text and sets each item's visibility from configuration.
	 * setupNavigationDrawer calls it with the stored login state.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void setBottomBarVisible(boolean loggedIn)
	{
		// Clearing first keeps items from doubling, because inflateMenu adds to whatever is
		// already there.
		navigationView.getMenu().clear();

		if(loggedIn)
		{
			navigationView.inflateMenu(R.menu.navigation_maindrawer_loggedin);
		}
		else
		{
			navigationView.inflateMenu(R.menu.navigation_maindrawer_loggedout);
		}

		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_login), branding.isLoginAvailable());
		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_logout), branding.isLoginAvailable());

		TextView textView_info = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textView_info);
		// The info text starts hidden on every rebuild; only the logged-in branch or a future
		// free-days date makes it visible again.
		textView_info.setVisibility(View.GONE);
		if(loggedIn)
		{
			SpannableString ss;

			// Trimming expects a "|" in the stored username and keeps the part before it; for
			// example "4711|xyz" shows as "4711".
			if(branding.shouldTrimUserId())
			{
				String fullUserInfo = userStore.getStoredUsername();
				String userId = fullUserInfo.substring(0, fullUserInfo.indexOf("|"));

				ss = new SpannableString(getString(R.string.prefs_category_subscription_registered) + "\n" + userId);
			}
			else
			{
				ss = new SpannableString(getString(R.string.prefs_category_subscription_registered) + "\n" + userStore.getStoredUsername());
			}

			// Bolds everything after the label: the newline and the user id. With a 10-character
			// label, the span runs from index 10 to the end.
			ss.setSpan(new StyleSpan(Typeface.BOLD),
					getString(R.string.prefs_category_subscription_registered).length(),
					ss.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView_info.setText(ss);

			textView_info.setVisibility(View.VISIBLE);

			viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_abouser_website), !StringUtils.isNullOrEmpty(branding.getAboUserWebsiteUrl()));
		}
		else
		{
			if(branding.isShowFreeDays())
			{
				// Added to the activity's disposables so the free-days lookup is disposed together
				// with them.
				disposables.add(io.reactivex.Maybe.fromCallable(this::loadFreeDaysExpiredTime)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe((date) ->
						{
							showFreeDaysText(textView_info, date);
						}));
			}
		}


		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_regions), branding.isRegionsAvailable());
		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_feedback), !TextUtils.isEmpty(branding.getFeedbackEmail()));
		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_archive), !StringUtils.isNullOrEmpty(branding.getGridShelfArchiveInSecondaryMenu()));

		// Subscriptions
		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_showsubscriptions), false);

		io.reactivex.Maybe.fromCallable(this::loadNativeIapEnabled)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::setSubscriptionsMenuVisible);

		// AboCode
		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_abocode), false);

		io.reactivex.Maybe.fromCallable(this::loadVoucherEnabled)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::setAboCodeMenuVisible);

		viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_imprint), !StringUtils.isNullOrEmpty(branding.getImprintUrl()));

		if(!TextUtils.isEmpty(branding.getWebsiteUrl()))
		{
			String titleWebsite = branding.getWebsiteUrl().replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
			if(!getString(R.string.navigation_drawer_title_website).equalsIgnoreCase("website_placeholder"))
			{
				titleWebsite = getString(R.string.navigation_drawer_title_website);
			}
			navigationView.getMenu().findItem(R.id.nav_website).setTitle(titleWebsite);
		}
		else
		{
			viewUtils.setMenuItemVisible(navigationView.getMenu().findItem(R.id.nav_website), false);
		}

		// Development Menu
		if(APAWlApp.isMpsDevVersion() || settings.isDeveloperMode())
		{
			SubMenu devmenu = navigationView.getMenu().addSubMenu(9990, 9990, 9990, "DEVELOPMENT");
			devmenu.add(9990, R.id.dev_menu_deviceinfos, 9991, "Show Device-Infos");
			devmenu.add(9990, R.id.dev_menu_notification, 9994, "Notification Test");
			devmenu.add(9990, R.id.dev_menu_onboarding, 9995, "Onboarding");
			devmenu.add(9990, R.id.dev_menu_testrestapi, 9996, "Test Rest-Api");
			devmenu.add(9990, R.id.dev_menu_animatedProgress, 9997, "Animated Progress");
			devmenu.add(9990, R.id.dev_menu_imagecaching, 9998, "Image Caching");
		}
	}

	/**
	 * Keeps local copies of the flags in step with the base class updates.
	 */
	@Override
	protected void updateNetworkState(boolean isConnected, boolean isServerReachable)
	{
		super.updateNetworkState(isConnected, isServerReachable);
		this.isConnected = isConnected;
		this.isServerReachable = isServerReachable;
	}

	/**
	 * Dispatches a push by type. Issue and background pushes go to the fragment under
	 * currentFragmentTag, which must exist and be a MainBaseFragment. Alerts and live-content
	 * pushes open dialogs, and web links open the in-app browser. Each handled type is tracked
	 * with the image flag, message and, where present, the issue id or URL.
	 */
	public void onPushMessage(Push note)
	{
		timber.log.Timber.d("push -> onPushMessage=" + note);

		final boolean handled;

		if(note.getPushType().equals("PUSHTYPE_ISSUEPUSH"))
		{
			analyticsTracker.logEventWithParameters(TrackingEvent.PushUserClickedFGDownload,
					MapBuilder.mapOf(
							TrackingParameter.issueId, note.getIssueId(),
							TrackingParameter.pushMessage, note.getMessage() != null ? note.getMessage() : "",
							TrackingParameter.pushIsImagePush, StringUtils.isNullOrEmpty(note.getImage()) ? "false" : "true"));

			MainBaseFragment fragment = (MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
			fragment.onIssuePush(note);
			handled = true;
		}
		else if(note.getPushType().equals("PUSHTYPE_ALERT"))
		{
			// Zeige eine Nachricht an

			analyticsTracker.logEventWithParameters(TrackingEvent.PushUserClickedOnMessageNotification,
					MapBuilder.mapOf(
							TrackingParameter.pushMessage, note.getMessage() != null ? note.getMessage() : "",
							TrackingParameter.pushIsImagePush, !StringUtils.isNullOrEmpty(note.getImage()) ? "true" : "false"));

			pushDialog = new AlertDialog.Builder(this)
					.setMessage(note.getMessage())
					.setCancelable(false)
					.setPositiveButton(R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
					.create();

			pushDialog.show();

			handled = true;
		}
		else if(note.getPushType().equals("PUSHTYPE_WEBLINK"))
		{
			// stelle einen WebLink dar

			analyticsTracker.logEventWithParameters(TrackingEvent.PushUserClickedOnWebLinkNotification,
					MapBuilder.mapOf(
							TrackingParameter.website, note.getWeblinkUrl(),
							TrackingParameter.pushMessage, note.getMessage() != null ? note.getMessage() : "",
							TrackingParameter.pushIsImagePush, StringUtils.isNullOrEmpty(note.getImage()) ? "false" : "true"));

			contentRepository.openInternalUrlInInAppBrowser(this, note.getWeblinkUrl(), false);
			handled = true;
		}
		else if(note.getPushType().equals("PUSHTYPE_LIVECONTENT"))
		{
			// frage, ob zu LiveContent gewechselt werden soll

			analyticsTracker.logEventWithParameters(TrackingEvent.PushUserClickedOnLivecontentNotification,
					MapBuilder.mapOf(
							TrackingParameter.pushMessage, note.getMessage() != null ? note.getMessage() : "",
							TrackingParameter.pushIsImagePush, !StringUtils.isNullOrEmpty(note.getImage()) ? "true" : "false"));

			pushDialog = new AlertDialog.Builder(this)
					.setMessage(getText(R.string.push_changeto_livecontent))
					.setCancelable(false)
					.setPositiveButton(R.string.ok, (dialog, which) -> dismissAndOpenLiveContent(dialog, which))
					.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialogOnly(dialog, which))
					.create();

			pushDialog.show();

			handled = true;
		}
		else if(note.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH"))
		{
			analyticsTracker.logEventWithParameters(TrackingEvent.PushReceivedBGDownload,
					MapBuilder.mapOf(
							TrackingParameter.issueId, note.getIssueId(),
							TrackingParameter.pushMessage, note.getMessage() != null ? note.getMessage() : ""
					));

			MainBaseFragment fragment = (MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
			fragment.openIssueWithParameters(note.getIssueId(), null, null, -1);
			handled = true;
		}
		else
		{
			handled = false;
		}

		// Only handled pushes clear notifications; an unknown type leaves every notification in
		// place.
		if(handled)
		{
			final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				StatusBarNotification[] activeNotifications = nm.getActiveNotifications();
				int countOfOtherNotifications = 0;

				for(StatusBarNotification statusBarNotification : activeNotifications)
				{
					timber.log.Timber.d("push -> cancelNotifications - statusBarNotification: %s", statusBarNotification.getId());

					// Counts active notifications other than id 1000 and this push's own id.
					// Example: active {1000, 7} with push id 7 gives 0, so both 7 and 1000 are
					// cancelled; with {1000, 7, 9} the count is 1 and only 7 is cancelled.
					if(statusBarNotification.getId() != 1000 && (statusBarNotification.getId() != note.getNotificationManagerId()))
					{
						countOfOtherNotifications++;
					}
				}

				timber.log.Timber.d("push -> cancelNotifications - countOfOtherNotifications: %s", countOfOtherNotifications);

				nm.cancel(note.getNotificationManagerId());
				if(countOfOtherNotifications < 1)
				{
					nm.cancel(1000);
				}
			}
			else
			{
				nm.cancel(note.getNotificationManagerId());
			}
		}
	}

	private static void dismissDialog(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	/**
	 * The OK action shared by live-content dialogs: it closes the dialog and switches to the
	 * live-content tab through showTitle.
	 */
	private void dismissAndOpenLiveContent(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		showTitle("MAIN_LIVECONTENT");
	}

	/**
	 * A message sent with the live content link: OK switches to the live content.
	 */
	@Override
	public void showMessage(String title, String message)
	{
		// Assigning pushDialog replaces the earlier reference, so onDestroy dismisses only the
		// most recent dialog.
		pushDialog = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, (dialog, which) -> dismissAndOpenLiveContent(dialog, which))
				.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialogOnly(dialog, which))
				.create();
		pushDialog.show();
	}

	private static void dismissDialogOnly(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	/**
	 * Switches to the fragment for the given tag; the argument is a fragment tag, not a title
	 * text.
	 */
	@Override
	public void showTitle(String s)
	{
		changeToFragment(s, null, null);
	}

	/**
	 * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks opening it by swipe; unlocking
	 * restores normal behaviour.
	 */
	public void setDrawerLocked(boolean disableDrawer)
	{
		if(disableDrawer)
		{
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		else
		{
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		timber.log.Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);

		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
			// 3004 is the request code used by startResolutionForResult in
			// onLocationSettingsFailure. Only RESULT_OK fetches the location; any other result is
			// logged or ignored.
			case 3004:
				switch(resultCode)
				{
					case Activity.RESULT_OK:
						timber.log.Timber.d("Location -> enabled by user.");
						startupManager.fetchCurrentLocation();
						break;
					case Activity.RESULT_CANCELED:
						timber.log.Timber.d("Location -> not enabled, user cancelled.");
						break;
				}
				break;
		}
	}

	/**
	 * Closes an open drawer first. Next, it leaves full screen on every full-screen video web
	 * view, but only when both the player and its custom view tags are present. Otherwise the
	 * default handling pops the back stack; popping the last entry leaves it empty and
	 * onBackStackChanged finishes the activity.
	 */
	@Override
	public void onBackPressed()
	{
		timber.log.Timber.i("## onBackPressed %s",this.getClass().getSimpleName());

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if(drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		}
		else if(getWindow().getDecorView().findViewWithTag("FullScreenVideoWebView") != null && getWindow().getDecorView().findViewWithTag("FullScreenVideoWebView_CustomView") != null)
		{
			timber.log.Timber.i("found view FullScreenVideoWebView");

			for(View fullScreenVideoWebView : AppUtils.findViewsByTag((ViewGroup) getWindow().getDecorView().getRootView(), "FullScreenVideoWebView"))
			{
				((FullScreenVideoWebView) fullScreenVideoWebView).exitFullScreen();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * A pending push takes priority. If both were in the intent, only the push is handled on this
	 * start and the deep link stays pending for a later onStart.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		if(pendingPush != null)
		{
			timber.log.Timber.d("push -> MainActivity: %s", pendingPush);

			onPushMessage(pendingPush);
			pendingPush = null;
		}
		else if(pendingDeepLink != null)
		{
			timber.log.Timber.d("deeplink -> MainActivity: %s", pendingDeepLink);

			// The deep link goes to whichever fragment is current, which must exist and be a
			// MainBaseFragment.
			MainBaseFragment fragment = (MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
			fragment.onDeepLink(pendingDeepLink);
			pendingDeepLink = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(!showAuthView)
		{
			startupManager.onResume();
		}
		// Rechecked on every resume so that a screen reader turned on or off while the app was in
		// the background updates the navigation.
		checkForAccessibilityMode();
	}

	/**
	 * Fills the drawer menu, links the toolbar toggle and registers the listeners. A tapped item
	 * only closes the drawer and records its id; onDrawerClosed performs the action after the
	 * close finishes. The header layout depends on whether a screen reader is running.
	 */
	private void setupNavigationDrawer()
	{
		setBottomBarVisible(userStore.hasStoredUsername());

		drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		mDrawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();

		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener()
		{

			@Override
			public void onDrawerClosed(View view)
			{
				super.onDrawerClosed(view);

				// Scrolls the menu back to the top on close so that the next opening starts at the
				// first item.
				NavigationMenuView navigationMenuView = (NavigationMenuView) ((NavigationView) view).getChildAt(0);
				navigationMenuView.scrollToPosition(0);

				switch(pendingMenuItemId)
				{
					case R.id.nav_login:
						authManager.startDefaultAuth(MainActivity.this, null, 3070);
						break;
					case R.id.nav_regions:
						RegionsActivity.start(MainActivity.this);
						break;
					case R.id.nav_search:
						SearchActivity.Companion.start(MainActivity.this, null, null, null);
						break;
					case R.id.nav_showsubscriptions:
						startActivityForResult(JalsaNoActivity.buildIntent(
								MainActivity.this,
								null,
								null,
								null,
								null,
								null,
								null,
								null,
								false,
								true,
								false
						), 3070);
						break;
					case R.id.nav_abocode:
						if(branding.isAuthViewInsteadOfNativeVoucherScreen())
						{
							authManager.startVoucherAuth(MainActivity.this, null, "");
						}
						else
						{
							AboCodeActivity.start(MainActivity.this);
						}
						break;
					case R.id.nav_imprint:
						// Disposes any imprint lookup still running before starting a new one, so
						// at most one result opens a URL.
						DisposeUtils.dispose(imprintSubscription);

						imprintSubscription = contentRepository.getImprintUrl()
								.subscribeOn(io.reactivex.schedulers.Schedulers.io())
								.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
								.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
								.subscribe(MainActivity.this::openImprintLink);
						disposables.add(imprintSubscription);

						break;
					case R.id.nav_abouser_website:
						if(branding.isWebsiteAboUserOpenInternal())
						{
							contentRepository.getAboUserWebsiteUrl()
									.subscribeOn(io.reactivex.schedulers.Schedulers.io())
									.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
									.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
									.subscribe(MainActivity.this::openInternalWebsite);
						}
						else
						{
							contentRepository.openExternalUrl(MainActivity.this, branding.getAboUserWebsiteUrl());
						}
						break;
					case R.id.nav_logout:
						userStore.logoutUser();
						break;
					case R.id.nav_archive:
						disposables.add(repository.getMultishelfRowConfigByKey(branding.getGridShelfArchiveInSecondaryMenu())
								.subscribeOn(io.reactivex.schedulers.Schedulers.io())
								.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
								.subscribe(multishelfRow -> {
									openArchiveShelf(multishelfRow);
								}, MainActivity::logArchiveError));
						break;
					case R.id.nav_feedback:
						io.reactivex.Completable.fromAction(MainActivity.this::sendFeedback)
								.doOnComplete(MainActivity.this::logFeedbackEvent)
								.subscribeOn(io.reactivex.schedulers.Schedulers.io())
								.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
								.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
								.subscribe();
						break;
					case R.id.nav_help:
						MessageHelper.showSnackbarText(MainActivity.this, "TODO");
						break;
					case R.id.nav_website:
						if(branding.isWebsiteButtonOpenInternal())
						{
							contentRepository.getSecondaryNavigationWebsiteUrl()
									.subscribeOn(io.reactivex.schedulers.Schedulers.io())
									.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
									.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
									.subscribe(MainActivity.this::openWebsiteInBrowser);
						}
						else
						{
							contentRepository.openExternalUrl(MainActivity.this, branding.getWebsiteUrl());
						}
						break;
					case R.id.nav_settings:
						Intent intent = new Intent(MainActivity.this, PreferenceActivity.class);
						startActivity(intent);
						break;
					case R.id.dev_menu_deviceinfos:
						startupManager.showShareMenu();
						break;
					case R.id.dev_menu_notification:
						startActivity(new Intent(MainActivity.this, NotificationTestActivity.class));
						break;
					case R.id.dev_menu_onboarding:
						startActivity(new Intent(MainActivity.this, OnboardingActivity.class));
						break;
					case R.id.dev_menu_testrestapi:
						startActivity(new Intent(MainActivity.this, TestRestApiActivity.class));
						break;
					case R.id.dev_menu_animatedProgress:
						startActivity(new Intent(MainActivity.this, AnimatedProgressActivity.class));
						break;
					case R.id.dev_menu_imagecaching:
						startActivity(new Intent(MainActivity.this, TestImageCacheActivity.class));
						break;
					default:
						break;
				}
				// Reset after every close, so closing the drawer by swipe or back runs no stale
				// action.
				pendingMenuItemId = 0;
			}

			@Override
			public void onDrawerOpened(View view)
			{
				super.onDrawerOpened(view);
			}
		});

		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
		{
			// This method will trigger on item Click of navigation menu
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem menuItem)
			{
				mDrawerLayout.closeDrawer(GravityCompat.START);
				// Returning true marks the item as handled; the work waits for onDrawerClosed.
				pendingMenuItemId = menuItem.getItemId();
				return true;
			}
		});

		// With a screen reader, the drawer's end margin is set to -65dp, the logo gets 32dp top
		// padding and a back arrow is shown that closes the drawer. The other branch resets all
		// three.
		if(accessibilityChecker.isScreenReaderActive(this))
		{
			timber.log.Timber.d("AccessibilityMode -> change secondary menu");
			DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
			params.setMarginEnd(viewUtils.dpToPx(-65.0f));
			navigationView.setLayoutParams(params);

			ImageView imageView_logo = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.logo);
			imageView_logo.setPadding(0, (int) viewUtils.dpToPx(32.0f), 0, 0);

			ImageView accessibility_backView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.accessibility_backarrow);
			accessibility_backView.setVisibility(View.VISIBLE);
			accessibility_backView.setOnClickListener(this::closeDrawerFromView);
		}
		else
		{
			DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
			params.setMarginEnd(0);
			navigationView.setLayoutParams(params);

			ImageView imageView_logo = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.logo);
			imageView_logo.setPadding(0, (int) 0.0f, 0, 0);

			ImageView accessibility_backView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.accessibility_backarrow);
			accessibility_backView.setVisibility(View.GONE);

			// After 3000 ms the drawer slides 200dp and back: one 500 ms run repeated once in
			// reverse. The flag is cleared before the animation starts, so the hint plays at most
			// once.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if(settings.shouldShowDrawerHint())
					{
						settings.setShowDrawerHint(false);
						TranslateAnimation animate = new TranslateAnimation(0, viewUtils.dpToPx(200f), 0, 0);
						animate.setDuration(500);
						animate.setRepeatCount(1);
						animate.setRepeatMode(Animation.REVERSE);
						navigationView.startAnimation(animate);
					}
				}
			}, 3000);
		}
	}

	private void closeDrawerFromView(View view)
	{
		mDrawerLayout.closeDrawer(GravityCompat.START);
	}

	/**
	 * The helpers below throw Exception so they fit the RxJava Consumer and Action signatures used
	 * as subscribers in the drawer.
	 */
	private void openArchiveShelf(MultishelfRowConfig row) throws Exception
	{
		GridShelfActivity.start(this, row, false, true);
	}

	private static void logArchiveError(Throwable t) throws Exception
	{
		timber.log.Timber.e(t, "Error while getting archive");
	}

	private void openImprintLink(String imprintUrl) throws Exception
	{
		if(!StringUtils.isNullOrEmpty(imprintUrl))
		{
			contentRepository.openExternalUrl(MainActivity.this, imprintUrl);
		}
	}

	/**
	 * Opens in the in-app browser with false as the last flag; openInternalWebsite passes true for
	 * the customer website.
	 */
	private void openWebsiteInBrowser(String url) throws Exception
	{
		contentRepository.openInternalUrlInInAppBrowser(MainActivity.this, url, false);
	}

	private void sendFeedback() throws Exception
	{
		startupManager.sendFeedbackMail(true);
	}

	private void logFeedbackEvent() throws Exception
	{
		analyticsTracker.logEvent(TrackingEvent.PreferencesSendFeedback);
	}

	private void openInternalWebsite(String url) throws Exception
	{
		contentRepository.openInternalUrlInInAppBrowser(MainActivity.this, url, true);
	}

	/**
	 * Handles request 3003. An empty result array means the dialog was cancelled and nothing is
	 * stored. Either permission granted clears the denied flag and starts the settings check.
	 * Otherwise the denial is stored, so requestLocationPermissionIfNeeded no longer asks without
	 * a rationale, and a snackbar offers the app's details screen in system settings.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		timber.log.Timber.d("Location -> onRequestPermissionsResult() requestCode: %s", requestCode);
		if(requestCode == 3003)
		{
			if(grantResults.length <= 0)
			{
				// The permission request was cancelled and the result arrays are empty.
				timber.log.Timber.i("Location -> User interaction was cancelled.");
			}
			else if(grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)
			{
				// Permission was granted.
				timber.log.Timber.i("Location -> Permission granted, updates requested, starting location updates");
				settings.setLocationPermissionDenied(false);
				startLocationUpdates();
			}
			else
			{
				timber.log.Timber.i("Location -> Permission denied.");
				settings.setLocationPermissionDenied(true);
				Snackbar.make(findViewById(android.R.id.content), getString(R.string.permissions_denied_location), Snackbar.LENGTH_LONG).setAction(getString(R.string.permissions_button_settings), new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Build intent that displays the App settings screen.
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", "at.apa.pdfwlclient.vrm_darmstaedterecho", null);
						intent.setData(uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}).show();
			}
		}
	}

	/**
	 * Requests balanced power accuracy; only the settings check runs here, and the location itself
	 * is fetched by the presenter.
	 */
	@SuppressLint("MissingPermission")
	private void startLocationUpdates()
	{
		timber.log.Timber.d("Location -> startLocationUpdates");

		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(locationRequest);
		LocationSettingsRequest locationSettingsRequest = builder.build();

		// The settings check comes first. Only a successful check, a resolved dialog, or a device
		// without Play services reaches the presenter's fetchCurrentLocation.
		SettingsClient settingsClient = LocationServices.getSettingsClient(this);
		settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this::onLocationSettingsSuccess).addOnFailureListener(this::onLocationSettingsFailure);
	}

	private void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse)
	{
		startupManager.fetchCurrentLocation();
	}

	private void onLocationSettingsFailure(Exception e)
	{
		// The exception is cast to ApiException; the status code decides whether a resolution
		// dialog is offered, whether the failure is only logged, or whether the presenter fetches
		// the location anyway.
		int statusCode = ((ApiException) e).getStatusCode();
		switch(statusCode)
		{
			case CommonStatusCodes.RESOLUTION_REQUIRED:
				timber.log.Timber.i("Location -> onFailure - settings are not satisfied. Attempting to upgrade location settings ");

				// Shows the resolution dialog at most once per 86,400,000 ms (24 hours). Example:
				// shown at time T, skipped at T plus 23 hours, offered again at T plus 25 hours.
				// The timestamp is saved before the dialog is launched, so a failed launch also
				// counts.
				if(settings.getLastLocationAccessTimestamp() + (24 * 60 * 60 * 1000) < System.currentTimeMillis())
				{
					settings.setLastLocationAccessTimestamp(System.currentTimeMillis());
					try
					{
						// Show the dialog by calling startResolutionForResult(), and check the
						// result in onActivityResult().
						ResolvableApiException resolvable = (ResolvableApiException) e;
						resolvable.startResolutionForResult(MainActivity.this, 3004);
					}
					catch(IntentSender.SendIntentException sendEx)
					{
						// Ignore the error.
						timber.log.Timber.i("Location -> PendingIntent unable to execute request.");
					}
				}
				else
				{
					// ignore the message, bereits innerhalb der letzten 24 Stunden gezeigt.
					timber.log.Timber.w("Location -> startResolutionForResult-Dialog was ignored, already shown in last 24 hours");
				}

				break;
			// Only logged; no dialog and no location fetch follow.
			case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
				// Location settings are inadequate, and cannot be fixed here. Fix in Settings.
				timber.log.Timber.e("Location -> settings are inadequate, and cannot be fixed here. Fix in Settings.");
				break;
			// No Play services on the device to check the settings: the presenter asks the device's location manager.
			case CommonStatusCodes.API_NOT_CONNECTED:
				startupManager.fetchCurrentLocation();
				break;
		}
	}


	/**
	 * The tag saved here is read back in onCreate when the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG", currentFragmentTag);
	}

	/**
	 * Clears the current tag, dismisses any open progress or push dialog and removes the
	 * accessibility listener, so the system service no longer holds this activity through the
	 * lambda. Detaching the presenter comes last.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		currentFragmentTag = "";

		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}
		if(pushDialog != null)
		{
			pushDialog.dismiss();
		}

		if(touchExplorationListener != null)
		{
			((AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE)).removeTouchExplorationStateChangeListener(touchExplorationListener);
			touchExplorationListener = null;
		}

		startupManager.detachView();
	}

	/**
	 * Without a screen reader, the normal UI is restored. On Android below 8, with the feature off
	 * in configuration, or with the dialog already showing, nothing happens. If the stored
	 * settings ask for the dialog and it has not been answered in this session, it is shown.
	 * Otherwise the stored choice applies: "never" restores the normal UI and anything else
	 * activates accessibility mode.
	 */
	private void checkForAccessibilityMode()
	{
		timber.log.Timber.d("AccessibilityMode -> checkForAccessibilityMode");

		if(!accessibilityChecker.isScreenReaderActive(this))
		{
			timber.log.Timber.w("AccessibilityMode -> checkForAccessibilityMode -> talkback not active");
			resetAccessibilityModeUi();
		}
		else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
		{
			timber.log.Timber.w("AccessibilityMode -> checkForAccessibilityMode -> checkForAccessibilityModen ot available for devices below Android 8 (Api 26)");
		}
		else if(!branding.isAccessibilityMode())
		{
			timber.log.Timber.w("AccessibilityMode -> checkForAccessibilityMode -> checkForAccessibilityMode not available in this branding");
		}
		else if(accessibilityDialog != null && accessibilityDialog.isShowing())
		{
			timber.log.Timber.w("AccessibilityMode -> checkForAccessibilityMode -> dialog already showing");
		}
		else if(settings.isAccessibilityModeDialogShowAgain() && !settings.isAccessibilityDialogSessionFlag())
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
			builder.setMessage(R.string.accessibility_talkback_dialog_text);
			builder.setCancelable(false);

			// The order of these four labels fixes the positions 0 to 3 handled in
			// onAccessibilityDialogItemClick: now, always, never, cancel.
			String[] items = new String[] { getString(R.string.accessibility_talkback_dialog_now), getString(R.string.accessibility_talkback_dialog_always), getString(R.string.accessibility_talkback_dialog_never), getString(R.string.accessibility_talkback_dialog_cancel) };
			LayoutInflater inflaterInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflaterInflater.inflate(R.layout.dialog_accessibility_list, null);

			ListView listView = (ListView) view.findViewById(R.id.list_view);
			listView.setAdapter(new ArrayAdapter(MainActivity.this, R.layout.dialog_accessibility_listitem, R.id.button, items));
			listView.setDivider(null);

			builder.setView(view);

			accessibilityDialog = builder.create();
			accessibilityDialog.show();

			listView.setOnItemClickListener(this::onAccessibilityDialogItemClick);
		}
		else
		{
			timber.log.Timber.d("AccessibilityMode -> checkForAccessibilityMode -> shouldAccessibilityModeShowDialogAgain is false, so no dialog is shown");

			if(settings.isAccessibilityModeUseNever())
			{
				timber.log.Timber.d("AccessibilityMode -> checkForAccessibilityMode -> shouldAccessibilityModeNeverBeUsed is true");
				resetAccessibilityModeUi();
			}
			else
			{
				timber.log.Timber.d("AccessibilityMode -> checkForAccessibilityMode -> shouldAccessibilityModeNeverBeUsed is false, so activate Accessibility-UI");
				activateAccessibilityModeUi();
			}
		}
	}

	/**
	 * Sets the session flag first, so later checks in this session skip the dialog whatever was
	 * chosen. "Now" keeps the dialog for future sessions, "always" and "never" store the choice,
	 * and "cancel" restores the normal UI without changing stored preferences.
	 */
	private void onAccessibilityDialogItemClick(AdapterView parent, View view, int which, long id)
	{
		settings.setAccessibilityDialogSessionFlag(true);

		switch(which)
		{
			case 0:
				timber.log.Timber.d("AccessibilityMode -> dialog -> only use now");
				// "Now" only acts when the mode is not active yet; otherwise the dialog just
				// closes.
				if(!settings.isAccessibilityModeActive())
				{
					settings.setAccessibilityModeDialogShowAgain(true);
					settings.setAccessibilityModeUseNever(false);
					activateAccessibilityModeUi();
					showToastRes(R.string.accessibility_talkback_dialog_activated);
				}
				accessibilityDialog.dismiss();
				break;
			case 1:
				timber.log.Timber.d("AccessibilityMode -> dialog -> use always");
				settings.setAccessibilityModeDialogShowAgain(false);
				settings.setAccessibilityModeUseNever(false);
				activateAccessibilityModeUi();
				showToastRes(R.string.accessibility_talkback_dialog_activated);
				accessibilityDialog.dismiss();
				break;
			case 2:
				timber.log.Timber.d("AccessibilityMode -> dialog -> use never");
				settings.setAccessibilityModeDialogShowAgain(false);
				settings.setAccessibilityModeUseNever(true);
				resetAccessibilityModeUi();
				accessibilityDialog.dismiss();
				break;
			case 3:
				timber.log.Timber.d("AccessibilityMode -> dialog -> cancel");
				resetAccessibilityModeUi();
				accessibilityDialog.dismiss();
				break;
		}
	}

	/**
	 * The reverse of resetAccessibilityModeUi. It runs only if the mode is stored as inactive,
	 * stores it as active, removes all fragments synchronously and rebuilds the bar, the drawer
	 * and the start fragment. The start fragment is the accessibility shelf while a screen reader
	 * is running.
	 */
	private void activateAccessibilityModeUi()
	{
		if(!settings.isAccessibilityModeActive())
		{
			timber.log.Timber.d("AccessibilityMode -> triggerAccessibilityModeUi");
			settings.setAccessibilityModeActive(true);

			//Destroy fragments and recreate
			for(Fragment f : getSupportFragmentManager().getFragments())
			{
				if(f != null) {

					getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();

				}
			}
			currentFragmentTag = getDefaultStartShelf();

			// rebuild bottom-navigation-bar and navigation-drawer
			buildBottomNavigationMenu();
			setupNavigationDrawer();
			showTitle(currentFragmentTag);
		}
		else
		{
			timber.log.Timber.w("AccessibilityMode -> triggerAccessibilityModeUi not happening, already triggered");
		}
	}

	/**
	 * Hides the fragment under the previous tag, then shows the one found under the new tag or
	 * adds a new one. It checks the matching bar item and commits on the back stack. The push and
	 * deep-link arguments are not used here. A tag with no case, such as an empty one, changes no
	 * fragment.
	 */
	public void changeToFragment(String fragmentTag, Push push, DeepLink deepLink)
	{
		timber.log.Timber.d("Fragment-Transaction: changeToFragment: %s", fragmentTag);
		if(!isFinishing())
		{
			String previousFragmentTag = currentFragmentTag;
			currentFragmentTag = fragmentTag;

			// a selected grid shelf replaces the multishelf
			if(fragmentTag.equals("MAIN_MULTISHELF") && settings.getReplaceMultishelfWithGridshelf() != -1)
			{
				currentFragmentTag = "GridShelfFragment";
			}

			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = supportFragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			// try to get old Fragment and hide it
			Fragment oldFragment = supportFragmentManager.findFragmentByTag(previousFragmentTag);
			// If the previous tag finds nothing, for example an empty tag on first start, nothing
			// is hidden.
			if(oldFragment != null && oldFragment.isAdded())
			{
				transaction.hide(oldFragment);
			}

			// try to get new Fragment and show it or create it
			Fragment newFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag);
			switch(currentFragmentTag)
			{
				case "MAIN_ACCESSIBILITYSHELF":
					if(newFragment instanceof AccessibilityShelfFragment && newFragment.isAdded())
					{
						transaction.show(newFragment);
					}
					else
					{
						newFragment = AccessibilityShelfFragment.newInstance();
						transaction.add(R.id.contentContainer, newFragment, "MAIN_ACCESSIBILITYSHELF");
					}
					// Each case needs its item in the bar; findItem returns null for a tab that
					// was not added.
					mBottomNavigationView.getMenu().findItem(R.id.action_accessibilityshelf).setChecked(true);
					break;
				case "MAIN_LIVECONTENT":
					if(newFragment instanceof LiveContentFragment && newFragment.isAdded())
					{
						transaction.show(newFragment);
					}
					else
					{
						newFragment = LiveContentFragment.newInstance(null, null);
						transaction.add(R.id.contentContainer, newFragment, "MAIN_LIVECONTENT");
					}
					mBottomNavigationView.getMenu().findItem(R.id.action_livecontent).setChecked(true);
					break;
				case "GridShelfFragment":
					if(newFragment instanceof GridShelfFragment && newFragment.isAdded())
					{
						transaction.show(newFragment);
					}
					else
					{
						newFragment = GridShelfFragment.newInstance(settings.getReplaceMultishelfWithGridshelf(), false, "", true, false);
						transaction.add(R.id.contentContainer, newFragment, "GridShelfFragment");
					}
					mBottomNavigationView.getMenu().findItem(R.id.action_multishelf).setChecked(true);
					break;
				case "MAIN_PERSONAL":
					if(newFragment instanceof PersonalFragment && newFragment.isAdded())
					{
						transaction.show(newFragment);
					}
					else
					{
						newFragment = PersonalFragment.newInstance(false);
						transaction.add(R.id.contentContainer, newFragment, "MAIN_PERSONAL");
					}
					mBottomNavigationView.getMenu().findItem(R.id.action_personal).setChecked(true);
					break;
				case "MAIN_DASHBOARD":
					if(newFragment instanceof DashboardFragment && newFragment.isAdded())
					{
						transaction.show(newFragment);
					}
					else
					{
						newFragment = DashboardFragment.newInstance();
						transaction.add(R.id.contentContainer, newFragment, "MAIN_DASHBOARD");
					}
					mBottomNavigationView.getMenu().findItem(R.id.action_dashboard).setChecked(true);
					break;
				case "MAIN_MULTISHELF":
					if(newFragment instanceof MultishelfFragment && newFragment.isAdded())
					{
						transaction.show(newFragment);
					}
					else
					{
						newFragment = MultishelfFragment.newInstance();
						transaction.add(R.id.contentContainer, newFragment, "MAIN_MULTISHELF");
					}
					mBottomNavigationView.getMenu().findItem(R.id.action_multishelf).setChecked(true);
					break;
				case "MAIN_NEWSTICKER":
					if(newFragment instanceof NewsTickerFragment && newFragment.isAdded())
					{
						transaction.show(newFragment);
					}
					else
					{
						newFragment = NewsTickerFragment.newInstance();
						transaction.add(R.id.contentContainer, newFragment, "MAIN_NEWSTICKER");
					}
					mBottomNavigationView.getMenu().findItem(R.id.action_newsticker).setChecked(true);
					break;
				default:
					break;
			}
			commitFragmentTransaction(newFragment, transaction);
		}
	}
}
