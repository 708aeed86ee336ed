package at.apa.pdfwlclient.ui;

import a7.b_2;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import ha.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plain dialog base with its own static id counter and component map, separate from the
 * bottom-sheet one even though both use the same saved-state key.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment implements MvpView {

    private static final Map<Long, ComponentFactory> configComponents = new HashMap<>();

    private static final AtomicLong nextFragmentId = new AtomicLong(0L);
    private long fragmentId;

    @Nullable
    @BindView(R.id.progress_loading)
    View mProgressBar;

    private b_2 disposables;

    @LayoutRes
    protected abstract int getLayoutRes();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a_2.f("## onActivityCreated %s", this.getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a_2.f("## onAttach %s", this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a_2.f("## onCreate %s", this.getClass().getSimpleName());

        // A recreated fragment reads back its id, so the lookup below reuses the factory kept
        // across the configuration change.
        fragmentId = savedInstanceState != null
                ? savedInstanceState.getLong("KEY_DIALOGFRAGMENT_ID")
                : nextFragmentId.getAndIncrement();

        if (!configComponents.containsKey(fragmentId)) {
            a_2.f("Creating new ConfigPersistentComponent id=%d", fragmentId);

            final ComponentFactory componentFactory = APAWlApp.getApp(getActivity()).getAppComponent().configPersistentComponent();
            configComponents.put(fragmentId, componentFactory);
            componentFactory.createBottomSheetInjector(new DialogFragmentHost(this));

        } else {
            a_2.f("Reusing ConfigPersistentComponent id=%d", fragmentId);

            configComponents.get(fragmentId)
                    .createBottomSheetInjector(new DialogFragmentHost(this));
        }

        disposables = new b_2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        a_2.f("## onCreateView %s", this.getClass().getSimpleName());
        // Not attached to the container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, view);

        // Runs after binding, so overrides can use the bound fields.
        onViewInflated();

        return view;
    }

    protected void onViewInflated() {

    }

    @Override
    public void onDestroy() {

        a_2.f("## onDestroy %s", this.getClass().getSimpleName());

        // The fragment is still attached during onDestroy, so getActivity is set here. The entry
        // survives only a configuration change.
        if (!getActivity().isChangingConfigurations()) {
            a_2.f("Clearing ConfigPersistentComponent id=%d", fragmentId);
            configComponents.remove(fragmentId);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        a_2.f("## onDestroyView %s", this.getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        a_2.f("## onDetach %s", this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        a_2.f("## onPause %s", this.getClass().getSimpleName());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2.f("## onResume %s", this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        a_2.f("## onSaveInstanceState %s", this.getClass().getSimpleName());
        // The key must match the one read in onCreate.
        outState.putLong("KEY_DIALOGFRAGMENT_ID", fragmentId);
    }

    @Override
    public void onStart() {
        super.onStart();
        a_2.f("## onStart %s", this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        a_2.f("## onStop %s", this.getClass().getSimpleName());

        // Anything collected in disposables ends when the dialog stops.
        if (disposables != null)
            disposables.d();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a_2.f("## onViewCreated %s", this.getClass().getSimpleName());

        ButterKnife.bind(this, view);
    }

}
