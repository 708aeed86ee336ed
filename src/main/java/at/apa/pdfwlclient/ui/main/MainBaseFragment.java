/*
 * Abstract base for the main-screen fragments that handles maintenance display and the ways an
 * issue gets opened. Maintenance events and every showFragment call check whether an emergency
 * maintenance URL is set and show one reused guidance bottom sheet if so. Deep links, pushes, URL
 * or RSS actions and shelf selections are routed either to mainRouter or to issueNavigator. When
 * issueNavigator calls back after opening fails, the auth flow is started through
 * activityNavigator. mainRouter is attached in onViewCreated and detached in onDestroyView, and
 * subclasses supply getScreenName, which is used as the tag for dialogs and auth.
 */
package at.apa.pdfwlclient.ui.main;

import kotlin.Unit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.audio.bus.IssueResponseBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.AuthNavigator;
import app.data.IssueDownloadManager;
import app.di.providers.ShelfSubmutationsDialog;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.AppUtils;
import app.ui.MapBuilder;
import app.ui.MessageHelper;

import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHandler;

public abstract class MainBaseFragment extends BaseFragment implements MainFragmentListener {

    AppConfig appSettings;
    /**
     * Created lazily on first need and then reused, so repeated maintenance events do not stack
     * sheets; showIfNotShown avoids showing it twice.
     */
    private UserGuidanceBottomSheetFragment userGuidanceDialog;
    IssueDownloadManager issueNavigator;
    AppPreferences purchaseManager;
    StatisticsManager accountManager;

    MainPresenter2 mainRouter;
    ShelfSubmutationsDialog shelfDialog;
    IssueResponseBus settings;
    UrlHandler appUtils;
    AuthNavigator activityNavigator;

    /**
     * for overriding in inherited instances
     *
     * @return the screen name of the fragment
     */
    protected abstract String getScreenName();

    @Override
    protected void onMaintenanceEvent(boolean isUpdating, String url, boolean maintenanceForceUpdateRequired) {
        super.onMaintenanceEvent(isUpdating, url, maintenanceForceUpdateRequired);


        if (isUpdating && isShown()) {
            logging.Logger2.info("## onMaintenanceEvent active and isShown %s", getFragmentDescription());
            showMaintenanceDialog();
        } else if (!isUpdating && isShown() && maintenanceForceUpdateRequired && isInternetConnected()) {
            onMaintenanceHidden();
            if (userGuidanceDialog != null) userGuidanceDialog.dismiss();
        }
    }


    /**
     * Empty hook that subclasses can override to react when maintenance ends.
     */
    public void onMaintenanceHidden() {

    }

    @Override
    protected void showFragment() {
        super.showFragment();
        showMaintenanceDialog();
    }

    public void showMaintenanceDialog() {

        // The sheet depends only on a non-empty emergency URL from purchaseManager, not on the
        // isUpdating flag of the event.
        if (!StringUtils.isNullOrEmpty(purchaseManager.getMaintenanceEmergencyUrl())) {

            logging.Logger2.info("## MAINTENANCE - showMaintenanceDialog %s, %s", getClass().getSimpleName(), super.getClass().getSimpleName());


            if (userGuidanceDialog == null) {
                userGuidanceDialog = UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_MAINTENANCE);
            }
            userGuidanceDialog.showIfNotShown(getActivity().getSupportFragmentManager(), getScreenName());
        }
    }

    @Override
    public void onMessageShown(String message) {

    }

    /**
     * show SnackBar
     *
     * @param message text to show
     */
    @Override
    public void showToast2(String message) {
        // While the submutations dialog is visible the snackbar is placed inside it, so it is not
        // hidden behind the dialog; otherwise it goes to the activity.
        if (shelfDialog.isVisible()) {
            logging.Logger2.info("## showSnackbar mShelfSubmutationsDialog is visible!");
            MessageHelper.showSnackbarInFragment(shelfDialog, message);
        } else {
            MessageHelper.showSnackbarText(requireActivity(), message);
        }
    }

    public void onBottomNavigationTabClicked() {
        logging.Logger2.info("## onBottomNavigationTabClicked %s", getFragmentDescription());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        logging.Logger2.info("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Only this request code is forwarded to issueNavigator; every other result is only
        // logged.
        if (requestCode == 3070) {
            issueNavigator.onActivityResult(requireActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attachView call in onViewCreated, so the router never keeps a view that
        // has been destroyed.
        mainRouter.detachView();
    }

    /**
     * show assigned issue in Issue Bottom Sheet
     *
     * @param issueResponse issue to show
     */
    @Override
    public void showIssueBottomSheet(IssueResponse issueResponse, String pageId, String newsId, int pagePosition) {

        // The issue is published on the settings bus, and the sheet is created with null in its
        // issue slot, so the bus is the only path by which the issue leaves this method.
        settings.send(issueResponse);

        IssueBottomSheetFragment dialog = IssueBottomSheetFragment.create(IssueBottomSheetFragment.IssueBottomSheetCaller.OTHER,
                null,
                pageId,
                newsId,
                pagePosition);

        dialog.initDialogFragment(getChildFragmentManager());
    }

    public void onDeepLink(DeepLink deepLink) {

        logging.Logger2.debug("deeplink -> onDeepLink=%s", deepLink);

        // "openIssue" is tracked and routed with page, news item, mutation, date and position;
        // "redeem" needs a non-empty voucher token and starts voucher auth. Any other action, or
        // redeem with an empty token, only logs a warning.
        if (deepLink.getAction().equals("openIssue")) {

            accountManager.logEventWithMap(TrackingEvent.DeeplinkUserClickedOnIssueDeeplink,
                    MapBuilder.mapOf(
                            TrackingParameter.issueId, deepLink.getIssueId(),
                            TrackingParameter.page, deepLink.getPageId(),
                            TrackingParameter.newsitem, deepLink.getNewsItemId()

                    ));

            mainRouter.openIssue(deepLink.getIssueId(),
                    deepLink.getPageId(),
                    deepLink.getNewsItemId(),
                    deepLink.getMutation(),
                    deepLink.getDate(),
                    deepLink.getPagePosition());
        } else if (deepLink.getAction().equals("redeem") && !TextUtils.isEmpty(deepLink.getVoucherToken())) {

            accountManager.logEventWithMap(TrackingEvent.DeeplinkUserClickedOnVoucherDeeplink,
                    MapBuilder.mapOf(
                            TrackingParameter.voucherCode, deepLink.getVoucherToken()));

            activityNavigator.startVoucherAuth(requireActivity(),
                    this,
                    deepLink.getVoucherToken());
        } else {
            logging.Logger2.warn("deeplink -> onDeepLink: no valid action");
        }
    }

    public void onIssuePush(Push push) {
        logging.Logger2.debug("push -> onIssuePush=%s", push);
        // Pushes carry no page or news item, so both are passed as null.
        mainRouter.openIssue(push.getIssueId(), null, null, push.getMutationShortCut(), push.getIssueDate(), push.getPagePosition());
    }

    /**
     * open content issue and handle submutations
     *
     * @param selectedIssue selected IssueResponse instance
     */
    public void onIssueSelected(IssueResponse selectedIssue, boolean showSubIssueSelection) {
        // Opens directly unless sub-issue selection is requested, the issue is not readable and it
        // has at least two sub-issues. Example: flag true, three sub-issues, not readable →
        // submutations dialog; one sub-issue → opened directly.
        accountManager.logEventWithResponse(TrackingEvent.IssueSelectedByUser, selectedIssue);

        if (!showSubIssueSelection
                || AppUtils.isNullOrEmpty(selectedIssue.getSubIssues())
                || selectedIssue.getSubIssues().size() <= 1 || selectedIssue.isReadable()) {
            openIssueDirectly(selectedIssue);
        } else {
            shelfDialog.showSubmutationsDialog(getActivity().getSupportFragmentManager(), selectedIssue, getScreenName());
        }
    }

    public void openIssue(IssueResponse issue) {
        openIssueDirectly(issue);
    }

    /**
     * open content issue
     *
     * @param issueId           required
     * @param pageId            optional
     * @param newsItemId        optional
     * @param mutationShortCut  optional
     * @param date              issue date
     * @param pagePositionValue page position
     */
    public void openIssueFromUrlOrRssFeed(String issueId, String pageId, String newsItemId, String mutationShortCut, String date, int pagePositionValue) {
        // Unlike openIssueDirectly, resolution is left to mainRouter using id, date and mutation.
        logging.Logger2.debug("openIssueFromUrlActionOrRssFeed -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s",
                issueId, pageId, newsItemId, mutationShortCut, date);
        mainRouter.openIssue(issueId, pageId, newsItemId, mutationShortCut, date, pagePositionValue);
    }

    /**
     * open issue
     *
     * @param issue issue to open
     */

    public void openIssueDirectly(IssueResponse issue) {

        // Only the id is passed, with null page, news item and position; if issueNavigator calls
        // back, handleInvalidAboException starts the auth flow.
        issueNavigator.openIssueWithParameters(requireActivity(), issue.getIssueId(), null, null, null,
                this::handleInvalidAboException
        );
    }

    public void reloadContent() {
        ((MainActivity) getActivity()).showTitle("MAIN_PERSONAL");
    }

    /**
     * open content issue
     *
     * @param issueId     required
     * @param pageId      optional
     * @param newsItemId  optional
     * @param pagePostion page position
     */
    public void openIssueWithParameters(String issueId, String pageId, String newsItemId, int pagePostion) {
        logging.Logger2.debug("openIssue ->  openIssueWithParameters issueId=%s, pageId=%s", issueId, pageId);
        // The callback runs showIssueAuthWithPage and keeps the caller's issueId next to the
        // values returned by issueNavigator.
        issueNavigator.openIssueWithParameters(requireActivity(), issueId, newsItemId, pageId, pagePostion,
                (issueId1, pageId1, newsItemId1, mutationShortCut, date, pagePositionValue, articleId, title) -> showIssueAuthWithPage(issueId, issueId1, pageId1, newsItemId1, mutationShortCut, date, pagePositionValue, articleId, title)
        );
    }

    /**
     * Returns Unit.INSTANCE so that the method reference fits the Kotlin function type expected by
     * openIssueWithParameters.
     */
    private Unit handleInvalidAboException(String issueId, String pageId, String newsItemId, String mutationShortCut, String date, String pagePositionValue, String articleId, String title) {
        logging.Logger2.warn("handleInvalidAboException in MainBaseFragment with issueId=%s", issueId);
        activityNavigator.startIssueAuth(this, getScreenName(), issueId, pageId, newsItemId, mutationShortCut, date, pagePositionValue, articleId, title);
        return Unit.INSTANCE;
    }

    /**
     * The first issueId is used only in the log line; auth is started with authIssueId and the
     * other values supplied by the callback.
     */
    private Unit showIssueAuthWithPage(String issueId, String authIssueId, String pageId, String newsItemId, String mutationShortCut, String date, String pagePositionValue, String articleId, String title) {
        logging.Logger2.warn("handleInvalidAboException in MainBaseFragment with issueId=%s", issueId);
        activityNavigator.startIssueAuth(this, getScreenName(), authIssueId, pageId, newsItemId, mutationShortCut, date, pagePositionValue, articleId, title);
        return Unit.INSTANCE;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The router is attached before it subscribes to the message bus, and only after super has
        // set up the view.
        mainRouter.attachView(this);
        mainRouter.subscribeMessageBus();
    }

}
