/*
 * Onboarding page for the welcome layout. Its presenter is injected in onCreate, attached to the
 * view in onViewCreated and detached in onDestroy, and leaving the page logs an exit message.
 */
package onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import at.apa.pdfwlclient.ui.onboarding.OnboardingPage;
import logging.Logger2;

public class WelcomeFragment extends OnboardingPage {

    /**
     * Package-private so WelcomeFragmentHelper can set it. It stays null until injection runs in
     * onCreate.
     */
    WelcomePresenter presenter;

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onViewCreated, which calls attachView on the injected presenter.
        getFragmentComponent().injectFragmentController(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    @Override
    protected void onLeavePage() {
        Logger2.log("Exit %s", "OnboardingWelcomeFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_welcome;
    }

}
