/*
 * Assigns dependencies directly into the fields of an existing ShelfSubmutationsDialog, such as
 * one that FragmentInjectorProvider creates, with one static setter per field. The setter names do
 * not describe the fields they write, so go by the assignment in each one. Nothing checks for null
 * or blocks repeat calls, so the last value set wins, and no setter depends on another running
 * first.
 */
package app.di.providers;

import app.config.AppConfig;
import app.audio.bus.IssueResponseBus;
import app.data.AuthNavigator;
import app.data.IssueDownloadManager;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.UrlHandler;

public final class MemberInjectors {
    /**
     * Writes mAuthViewManager; these direct assignments compile only while the dialog's fields
     * stay visible from this package.
     */
    public static void setNavigator(ShelfSubmutationsDialog instance, AuthNavigator mAuthViewManager) {
        instance.mAuthViewManager = mAuthViewManager;
    }

    public static void setKeyStore(ShelfSubmutationsDialog instance, IssueDownloadManager mIssueDownloadManager) {
        instance.mIssueDownloadManager = mIssueDownloadManager;
    }

    public static void setSessionManager(ShelfSubmutationsDialog instance, AppConfig mAssetsHelper) {
        instance.mAssetsHelper = mAssetsHelper;
    }

    public static void setPreferences(ShelfSubmutationsDialog instance, DateHelper mDateUtil) {
        instance.mDateUtil = mDateUtil;
    }

    public static void setImageLoader(ShelfSubmutationsDialog instance, DeviceHelper mDeviceHelper) {
        instance.mDeviceHelper = mDeviceHelper;
    }

    public static void setAnalytics(ShelfSubmutationsDialog instance, IssueResponseBus mRxIssueResponseBus) {
        instance.mRxIssueResponseBus = mRxIssueResponseBus;
    }

    /**
     * Writes the adapter type that CoreModuleProvider builds from its eleven providers.
     */
    public static void setRouter(ShelfSubmutationsDialog instance, SubmutationsAdapter mShelfSubmutationAdapter) {
        instance.mShelfSubmutationAdapter = mShelfSubmutationAdapter;
    }

    /**
     * Writes the presenter type that ServiceProviderFactory builds from a DataManager.
     */
    public static void setDataSource(ShelfSubmutationsDialog instance, ShelfSubmutationsPresenter mShelfSubmutationsPresenter) {
        instance.mShelfSubmutationsPresenter = mShelfSubmutationsPresenter;
    }

    public static void setDownloader(ShelfSubmutationsDialog instance, StatisticsManager mStatisticManager) {
        instance.mStatisticManager = mStatisticManager;
    }

    public static void setMessenger(ShelfSubmutationsDialog instance, UrlHandler mAppUtil) {
        instance.mAppUtil = mAppUtil;
    }

    public static void setResourceProvider(ShelfSubmutationsDialog instance, ViewHelper mViewUtil) {
        instance.mViewUtil = mViewUtil;
    }

}
