/*
 * Base fragment for MVP screens. In onCreate it uses a fragment id to look up or create a
 * ComponentFactory in a static map, then builds a FragmentInjector from that factory; the id
 * survives configuration changes through the saved state. Resume, pause and hidden changes go
 * through handleLifecycleEvent, which calls showFragment or hideFragment. Showing subscribes to
 * the network and maintenance buses, and hiding disposes both subscriptions. Network events update
 * internetConnected and call overridable hooks. Maintenance events arrive on the main thread and
 * are signalled back to the bus. The class also implements the MvpView message and progress
 * methods.
 */
package at.apa.pdfwlclient.ui;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.audio.bus.MaintenanceBus;
import app.audio.bus.NetworkStatusBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.di.ComponentFactory;
import app.di.FragmentInjector;

import timber.log.Timber;

import app.ui.DisposeUtils;
import app.ui.Maybe;
import app.ui.MessageHelper;
import app.ui.ViewHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.di.factory.FragmentModule;

public abstract class BaseFragment extends Fragment implements MvpView {

    // region instance fields

    NetworkStatusBus rxBus;
    /**
     * Like rxBus and toolbarTinter, this field is only assigned from outside, through
     * BaseFragment_MembersInjector. It stays null until that injection runs, so showFragment would
     * throw before it.
     */
    MaintenanceBus maintenanceManager;
    /**
     * Read in onPrepareOptionsMenu to tint menu icons, so it must be injected before the menu is
     * prepared.
     */
    ViewHelper toolbarTinter;
    /**
     * Optional: if the layout has no view with this id, the field stays null, and showProgress and
     * hideProgress then do nothing.
     */
    @BindView(R.id.progress_loading)
    @Nullable
    View mProgressBar;

    /**
     * Created anew in each onCreate. onStop only clears it, which disposes the current contents
     * but keeps the container usable after a restart.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * Key into fragmentComponents. It is written to the saved state under "KEY_FRAGMENT_ID" so
     * that a recreated fragment finds the same factory.
     */
    private long fragmentId;
    /**
     * Live only between showFragment and hideFragment. They are kept outside compositeDisposable,
     * so onStop does not end them.
     */
    private Disposable networkSubscription, maintenanceSubscription;
    /**
     * internetConnected stays false until the first network event arrives. shown reflects the
     * latest showFragment or hideFragment call.
     */
    protected boolean internetConnected = false, shown = false;

    /**
     * Set to true in onViewCreated; this class never sets it back to false.
     */
    public boolean viewCreated = false;

    /**
     * Static, so it is shared by every BaseFragment and outlives activity recreation. onDestroy
     * removes the entry unless the activity is changing configuration.
     */
    private static final Map<Long, ComponentFactory> fragmentComponents = new HashMap<>();
    /**
     * Hands out process-wide ids, starting at 0, to fragments that have no saved state.
     */
    private static final AtomicLong fragmentIdCounter = new AtomicLong(0);

    /**
     * Rebuilt on every onCreate, even when the factory is reused.
     */
    private FragmentInjector fragmentComponent;

    // endregion


    // region lifecycle

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.i("## onActivityCreated %s", getFragmentDescription());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.i("## onAttach %s", getFragmentDescription());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.i("## onCreate %s", getFragmentDescription());

        // For example, a fresh fragment takes the counter value 0 and the counter moves to 1.
        // After a rotation, 0 is read back from the bundle, so the lookup below finds the existing
        // factory.
        fragmentId = savedInstanceState != null ? savedInstanceState.getLong("KEY_FRAGMENT_ID")
                : fragmentIdCounter.getAndIncrement();

        ComponentFactory componentFactory;
        if (!fragmentComponents.containsKey(fragmentId)) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", fragmentId);
            // getActivity is attached by onCreate, so the app component can be reached through it
            // here.
            componentFactory = APAWlApp.getApp(getActivity()).getAppComponent().fragmentInjectorFactory();
            fragmentComponents.put(fragmentId, componentFactory);
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", fragmentId);
            componentFactory = fragmentComponents.get(fragmentId);
        }

        // A new FragmentModule bound to this instance is passed on each call, so a reused factory
        // still injects the current fragment.
        fragmentComponent = componentFactory.createFragmentInjector(new FragmentModule(this));

        compositeDisposable = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.i("## onCreateView %s", getFragmentDescription());
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so a subclass's initViews can use the bound views.
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        Timber.i("## onDestroy %s", getFragmentDescription());
        // During a rotation the entry is kept for the recreated fragment, which reads the same id
        // from its saved state.
        if (!getActivity().isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", fragmentId);
            fragmentComponents.remove(fragmentId);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("## onDestroyView %s", getFragmentDescription());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.i("## onDetach %s", getFragmentDescription());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Timber.i("## onHide %s", getFragmentDescription());
            // Hidden changes and the resume and pause callbacks below all go through
            // handleLifecycleEvent.
            handleLifecycleEvent(LifecycleEvent.ONHIDE);
        } else {
            Timber.i("## onShow %s", getFragmentDescription());
            handleLifecycleEvent(LifecycleEvent.ONSHOW);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("## onPause %s", getFragmentDescription());
        handleLifecycleEvent(LifecycleEvent.ONPAUSE);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Every fragment's menu icons are tinted here, which needs toolbarTinter to be injected.
        toolbarTinter.tintMenuIcons(getActivity(), menu, R.color.toolbar_icon_tint);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("## onResume %s", getFragmentDescription());
        handleLifecycleEvent(LifecycleEvent.ONRESUME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.i("## onSaveInstanceState %s", getFragmentDescription());
        // Pairs with the read in onCreate.
        outState.putLong("KEY_FRAGMENT_ID", fragmentId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.i("## onStart %s", getFragmentDescription());
        // getTitle returns null by default; subclasses override it to set the activity title on
        // every start.
        getActivity().setTitle(getTitle());
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.i("## onStop %s", getFragmentDescription());
        if (compositeDisposable != null) compositeDisposable.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.i("## onViewCreated %s", getFragmentDescription());
        ButterKnife.bind(this, view);
        viewCreated = true;
    }

    // endregion


    // region private methods

    private void onNetworkEventReceived(NetworkStatusBus.InternetEvent internetEvent) throws Exception {
        Timber.d("NETWORK - received - %s", internetEvent);
        // Passes both flags on, though the base onNetworkStateChanged uses only the first.
        onNetworkStateChanged(internetEvent.hasInternet(), internetEvent.isServerReachable());
    }

    /**
     * Inside MainActivity, with a tag, show and hide always act, while resume and pause act only
     * for the current fragment. In any other host, hide always acts, while the other events act only
     * while the fragment is not hidden, so a hidden fragment that resumes with its activity stays
     * unsubscribed.
     */
    private void handleLifecycleEvent(LifecycleEvent lifecycleEvent) {
        if (getActivity() instanceof MainActivity && getTag() != null) {
            boolean isCurrentFragment = ((MainActivity) getActivity()).isCurrentFragment(getTag());
            // Bei gleichzeitiger Verwendung von SHOW und RESUME:
            // SHOW/HIDE immer, RESUME/PAUSE nur, wenn das FRAGMENT AKTIV ist
            if (lifecycleEvent == LifecycleEvent.ONSHOW) {
                showFragment();
            } else if (lifecycleEvent == LifecycleEvent.ONHIDE) {
                hideFragment();
            } else if (lifecycleEvent == LifecycleEvent.ONRESUME && isCurrentFragment) {
                showFragment();
            } else if (lifecycleEvent == LifecycleEvent.ONPAUSE && isCurrentFragment) {
                hideFragment();
            }
            // Normale verwendung ELSE
        } else {
            if ((lifecycleEvent == LifecycleEvent.ONSHOW || lifecycleEvent == LifecycleEvent.ONRESUME) && !isHidden()) {
                showFragment();
            } else if (lifecycleEvent == LifecycleEvent.ONHIDE || lifecycleEvent == LifecycleEvent.ONPAUSE) {
                // Example: a hidden fragment already ran hideFragment on ONHIDE. When its activity
                // later pauses, ONPAUSE sees isHidden true and skips the call, so hideFragment
                // does not run twice.
                if (lifecycleEvent == LifecycleEvent.ONHIDE || !isHidden()) hideFragment();
            }
        }
    }

    private void onMaintenanceResultReceived(Maybe<MaintenanceBus.MaintenanceEvent> optionalMaintenanceEvent) throws Exception {
        // An empty Maybe is ignored, and signal is not called for it.
        if (optionalMaintenanceEvent.isPresent()) {
            Timber.d("## MAINTENANCE - processed by (%s)", getFragmentDescription());
            onMaintenanceEvent(
                    optionalMaintenanceEvent.get().isMaintenanceActive(),
                    optionalMaintenanceEvent.get().getUrl(),
                    optionalMaintenanceEvent.get().isRefreshLayoutsAfterBecomingActive()
            );
            // Called only after the hook has returned, and only for a present event.
            maintenanceManager.signal();
        }
    }

    // endregion


    // region protected methods

    /**
     * Initialisierung der Views - app.callbacks.B. Adapter auf Listviews usw
     */
    protected void initViews() {
    }

    /**
     * Hide method for subclasses: Dispose subscriptions
     */
    protected void hideFragment() {
        Timber.i("## onHideFragment %s", getFragmentDescription());
        // The flag is cleared before the subscriptions are disposed, so onMaintenanceEvent logs
        // nothing for a hidden fragment.
        setShown(false);

        // Netzwerk observable
        DisposeUtils.dispose(maintenanceSubscription);
        // From here on, the fragment receives no network or maintenance events until showFragment
        // subscribes again.
        DisposeUtils.dispose(networkSubscription);
    }

    /**
     * Sub classes may override this method to add customized logic when network is connected
     */
    protected void onInternetConnected() {
        Timber.i("NETWORK - onInternetConnected %s", getFragmentDescription());
    }

    /**
     * Called if network state has changed. Override method to execute custom logic and fire
     * internet connected or disconnect events
     *
     * @param internetConnected    Hat die App Verbindung zum Netz?
     */
    protected void onNetworkStateChanged(boolean internetConnected, boolean networkAndKeyCheckOk) {
        // The field is updated before the hooks run, so overrides already see the new value
        // through isInternetConnected. networkAndKeyCheckOk is not used here.
        this.internetConnected = internetConnected;
        // Call simple network status callbacks
        if (internetConnected) {
            onInternetConnected();
        } else {
            // On loss, both hooks run, onNoInternetConnection first. On connect, only
            // onInternetConnected runs.
            onNoInternetConnection();
            onNetworkLost();
        }
    }

    /**
     * Subclasses may override this method to add customized logic when the network is lost
     */
    protected void onNetworkLost() {
    }

    protected void onMaintenanceEvent(boolean isMaintenanceActive, String maintenanceUrl, boolean refreshLayoutsAfterDeactivation) {
        // The base version only logs, and only while the fragment is shown.
        if (isShown())
            Timber.i("## MAINTENANCE - onMaintenanceEvent (%s) - %s", isMaintenanceActive, getFragmentDescription());
    }

    @Override
    public Context getContext3() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    /**
     * Sub classes may override this method to add customized logic when there is not internet connected
     */
    protected void onNoInternetConnection() {
        Timber.i("NETWORK - onNoInternetConnection %s", getFragmentDescription());
    }

    /**
     * Show method for subclasses
     */
    protected void showFragment() {
        Timber.i("## onShowFragment %s", getFragmentDescription());
        setShown(true);

        // The old subscription is disposed first, so a repeated show (SHOW followed by RESUME, for
        // example) leaves only one subscription.
        DisposeUtils.dispose(networkSubscription);
        // No observeOn here, so network events are handled on whatever thread the bus emits on.
        networkSubscription = rxBus.observe().subscribe(this::onNetworkEventReceived);

        DisposeUtils.dispose(maintenanceSubscription);
        // Maintenance events are moved to the main thread before onMaintenanceResultReceived runs.
        maintenanceSubscription = maintenanceManager.observe()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMaintenanceResultReceived);


    }

    // endregion


    // region protected abstract methods

    @LayoutRes
    protected abstract int getLayoutId();

    // endregion


    // region public methods

    public boolean isInternetConnected() {
        return internetConnected;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public void showMessageRes(int resId) {
        MessageHelper.showSnackbarResource(getActivity(), resId);
    }

    @Override
    public void showProgress() {
        // The view change is posted to the main looper, so this method can be called from any
        // thread. The null check happens at call time.
        if (mProgressBar != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });

    }

    @Override
    public void showToast2(String message) {
        MessageHelper.showSnackbarText(getActivity(), message);
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
    }

    public FragmentInjector getFragmentComponent() {
        return fragmentComponent;
    }

    public String getFragmentDescription() {
        // identityHashCode tells apart instances of the same subclass in logs. A subclass Foo, for
        // example, is logged as "Foo(id=…)".
        return getClass().getSimpleName() + "(id=" + System.identityHashCode(this) + ')';
    }

    public String getTitle() {
        // Default for onStart, which passes null to setTitle unless a subclass overrides this
        // method.
        return null;
    }

    @Override
    public void showSnackbarRes(int id) {
        MessageHelper.showSnackbarResWithOk(getActivity(), id);
    }

    @Override
    public void showErrorMessage(String message) {
        MessageHelper.showSnackbarWithClose(getActivity(), message);
    }

    @Override
    public void showSnackbar(String message) {
        MessageHelper.showSnackbarWithOk(getActivity(), message);
    }

    // endregion


    // region helper classes

    enum LifecycleEvent {
        /**
         * The four inputs that handleLifecycleEvent maps to showFragment or hideFragment.
         */
        ONRESUME, ONPAUSE, ONHIDE, ONSHOW
    }

    // endregion
}
