/*
 * Abstract base for bottom-sheet dialogs: each instance gets an injector that survives
 * configuration changes, the subclass layout is inflated into the dialog, and the MvpView helpers
 * show messages through the host activity. onCreate finds or stores a ComponentFactory in a static
 * map under an id saved in onSaveInstanceState, and onDestroy removes the entry unless the host
 * activity is changing configuration. onCreateDialog supplies a SizedBottomSheetDialog.
 * setupDialog then inflates getLayoutRes(), binds the views, and hands dialog and content to
 * onDialogViewReady. Subscriptions added to disposables are cleared in every onStop.
 */
package at.apa.pdfwlclient.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import io.reactivex.disposables.CompositeDisposable;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.di.BottomSheetInjector;
import app.di.ComponentFactory;
import app.di.factory.DialogFragmentHost;

import app.ui.MessageHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements MvpView {

    /**
     * Separate from BaseActivity's map and counter, so a fragment id may equal an activity id
     * without clashing.
     */
    private static final Map<Long, ComponentFactory> configComponents = new HashMap<>();
    private static final AtomicLong nextFragmentId = new AtomicLong(0L);

    private long fragmentId;

    @Nullable
    @BindView(R.id.progress_loading)
    View mProgressBar;

    /**
     * clear() rather than dispose() is used in onStop, so the container stays usable, and
     * subscriptions added after a restart are still tracked.
     */
    public CompositeDisposable disposables;

    private BottomSheetInjector fragmentComponent;

    /**
     * Null until onCreate has run.
     */
    public BottomSheetInjector getFragmentComponent() {
        return fragmentComponent;
    }

    @Override
    public void showToastRes(int resourceId) {
        MessageHelper.showSnackbarResource(requireActivity(), resourceId);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The content view is built here rather than in onCreateView. The RestrictedApi
        // suppression is needed because setupDialog is restricted in the support library.
        super.setupDialog(dialog, style);

        Timber.i("## setupDialog %s", this.getClass().getSimpleName());

        // Inflated without a parent and then bound, so the @BindView fields point into this view
        // before onDialogViewReady runs.
        View contentView = View.inflate(getContext(), getLayoutRes(), null);
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);

        onDialogViewReady(dialog, contentView);
    }

    /**
     * Does nothing by default. Subclasses override it to configure the bound views or the dialog.
     */
    protected void onDialogViewReady(Dialog dialog, View contentView) {

    }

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

        // Same scheme as BaseActivity: a fresh counter value on first creation, the saved
        // "KEY_DIALOGFRAGMENT_ID" after recreation.
        fragmentId = savedInstanceState != null
                ? savedInstanceState.getLong("KEY_DIALOGFRAGMENT_ID")
                : nextFragmentId.getAndIncrement();

        if (!configComponents.containsKey(fragmentId)) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", fragmentId);

            // requireActivity throws IllegalStateException when the fragment is not attached.
            // onCreate follows onAttach, so a host is present here.
            final ComponentFactory componentFactory = APAWlApp.getApp(requireActivity()).getAppComponent().fragmentInjectorFactory();
            configComponents.put(fragmentId, componentFactory);
            // A new injector is built in both branches, each with a DialogFragmentHost that wraps
            // this instance.
            fragmentComponent = componentFactory.createBottomSheetInjector(new DialogFragmentHost(this));

        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", fragmentId);

            fragmentComponent = configComponents.get(fragmentId)
                    .createBottomSheetInjector(new DialogFragmentHost(this));
        }

        disposables = new CompositeDisposable();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.i("## onCreateDialog %s", this.getClass().getSimpleName());
        // savedInstanceState is not used. The dialog takes the fragment's theme from getTheme().
        return new SizedBottomSheetDialog(requireActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Timber.i("## onCreateView %s", this.getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {

        Timber.i("## onDestroy %s", this.getClass().getSimpleName());

        // The check runs before super.onDestroy while the fragment is still attached, so
        // requireActivity resolves. During a rotation the entry is kept for the recreated
        // fragment.
        if (!requireActivity().isChangingConfigurations()) {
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
        // Posting through the view's own queue runs the change on the UI thread, whichever thread
        // calls this.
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

    /**
     * Bottom sheet whose window width comes from R.dimen.bottom_sheet_width, while the height is
     * always MATCH_PARENT.
     */
    static class SizedBottomSheetDialog extends BottomSheetDialog {
        public SizedBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Timber.i("## onCreate %s", SizedBottomSheetDialog.class.getSimpleName());

            int optimalWidth = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);
            // Example: if the dimension resolves to 600 px, the window is 600 px wide. If it
            // resolves to 0 or less, the window spans the full width.
            int fallbackWidgetWidth = (optimalWidth > 0) ? optimalWidth : ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setLayout(fallbackWidgetWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
