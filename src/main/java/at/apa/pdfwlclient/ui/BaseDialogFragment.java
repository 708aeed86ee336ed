/*
 * Abstract base for plain dialog fragments. onCreateView inflates the subclass layout from
 * getLayoutRes(), binds its views and calls the onViewInflated hook, and the MvpView helpers show
 * snackbars through the host activity. Like the bottom-sheet base, it keeps a static
 * id-to-ComponentFactory map. The id is saved and restored so a recreated fragment finds the same
 * entry, and the entry is removed only when the host activity is not changing configuration. A
 * CompositeDisposable is created in onCreate and cleared in each onStop.
 */
package at.apa.pdfwlclient.ui;

import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.di.ComponentFactory;
import app.di.factory.DialogFragmentHost;

import app.ui.MessageHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements MvpView {

    /**
     * Static, so the entry survives the fragment being destroyed and recreated for a configuration
     * change.
     */
    private static final Map<Long, ComponentFactory> configComponents = new HashMap<>();

    /**
     * Counts independently of the activity and bottom-sheet counters and starts at 0 per process.
     */
    private static final AtomicLong nextFragmentId = new AtomicLong(0L);
    private long fragmentId;

    @Nullable
    @BindView(R.id.progress_loading)
    View mProgressBar;

    private CompositeDisposable disposables;

    @LayoutRes
    protected abstract int getLayoutRes();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.i("## onActivityCreated %s", this.getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.i("## onAttach %s", this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.i("## onCreate %s", this.getClass().getSimpleName());

        // After recreation the id from "KEY_DIALOGFRAGMENT_ID" is reused, so the containsKey check
        // below finds the existing entry.
        fragmentId = savedInstanceState != null
                ? savedInstanceState.getLong("KEY_DIALOGFRAGMENT_ID")
                : nextFragmentId.getAndIncrement();

        // An unknown id gets a factory from the app component, which is then stored. A known id
        // reuses the stored one.
        if (!configComponents.containsKey(fragmentId)) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", fragmentId);

            final ComponentFactory componentFactory = APAWlApp.getApp(getActivity()).getAppComponent().fragmentInjectorFactory();
            configComponents.put(fragmentId, componentFactory);
            componentFactory.createBottomSheetInjector(new DialogFragmentHost(this));

        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", fragmentId);

            configComponents.get(fragmentId)
                    .createBottomSheetInjector(new DialogFragmentHost(this));
        }

        disposables = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Timber.i("## onCreateView %s", this.getClass().getSimpleName());
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, view);

        // Runs after binding, so overrides can already use the @BindView fields.
        onViewInflated();

        return view;
    }

    /**
     * Does nothing by default.
     */
    protected void onViewInflated() {

    }

    @Override
    public void onDestroy() {

        Timber.i("## onDestroy %s", this.getClass().getSimpleName());

        // A real finish removes the map entry. A rotation keeps it for the recreated fragment.
        if (!getActivity().isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", fragmentId);
            configComponents.remove(fragmentId);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("## onDestroyView %s", this.getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.i("## onDetach %s", this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("## onPause %s", this.getClass().getSimpleName());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("## onResume %s", this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.i("## onSaveInstanceState %s", this.getClass().getSimpleName());
        outState.putLong("KEY_DIALOGFRAGMENT_ID", fragmentId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.i("## onStart %s", this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.i("## onStop %s", this.getClass().getSimpleName());

        if (disposables != null)
            disposables.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.i("## onViewCreated %s", this.getClass().getSimpleName());

        ButterKnife.bind(this, view);
    }

    @Override
    public void showErrorMessage(String message) {
        MessageHelper.showSnackbarWithClose(requireActivity(), message);
    }

    @Override
    public Context getContext3() {
        return getActivity();
    }

    @Override
    public void showSnackbar(String message) {
        MessageHelper.showSnackbarWithOk(requireActivity(), message);
    }

    @Override
    public void showMessageRes(int resId) {
        MessageHelper.showSnackbarResource(requireActivity(), resId);
    }

    @Override
    public void showProgress() {
        // Posting through the view's own queue runs the change on the UI thread.
        if (mProgressBar != null)
            mProgressBar.post(() -> mProgressBar.setVisibility(View.VISIBLE));
    }

    @Override
    public void showToast2(String message) {
        MessageHelper.showSnackbarText(requireActivity(), message);
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null)
            mProgressBar.post(() -> mProgressBar.setVisibility(View.GONE));
    }

    @Override
    public void showSnackbarRes(int id) {
        MessageHelper.showSnackbarResWithOk(requireActivity(), id);
    }

}
