/*
 * A single reused dialog instance. showSubmutationsDialog stores the issue and the caller's tag
 * and shows it. onCreateView starts the sub-issue load through ShelfSubmutationsPresenter and
 * gives the result to SubmutationsAdapter with this dialog as listener, and onDestroyView stops
 * the load. Card taps return through the IssueAdapterListener methods: opening posts the issue on
 * the bus and starts DebugInfoScreenActivity, while download requests dismiss the dialog and hand
 * the issue to the caller.
 */
package app.di.providers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.audio.bus.IssueResponseBus;
import app.binding.SubmutationsDialogBinding;
import app.config.AppConfig;
import app.data.AuthNavigator;
import app.data.IssueDownloadManager;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;
import app.ui.DisposeUtils;
import app.ui.MessageHelper;
import app.ui.ViewHelper;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the sub-issues (submutations) of an issue so one of them can be opened. Opening goes
 * through the shelf fragment that asked for the dialog (found by its screen name, which is its
 * fragment tag), so that its purchase and login handling applies. Its fields are set by
 * MemberInjectors.
 */
public class ShelfSubmutationsDialog extends AppCompatDialogFragment implements IssueAdapterListener, ShelfSubmutationsCallback {

    UrlHandler mAppUtil;
    AppConfig mAssetsHelper;
    AuthNavigator mAuthViewManager;
    DateHelper mDateUtil;
    DeviceHelper mDeviceHelper;
    IssueDownloadManager mIssueDownloadManager;
    IssueResponseBus mRxIssueResponseBus;
    SubmutationsAdapter mShelfSubmutationAdapter;
    ShelfSubmutationsPresenter mShelfSubmutationsPresenter;
    StatisticsManager mStatisticManager;
    ViewHelper mViewUtil;

    /**
     * Kept only in fields, not in the fragment arguments, so an instance the system recreates has
     * both null; onCreate and onCreateView check issue for that.
     */
    private IssueResponse issue;
    private String callerTag;
    /**
     * The running sub-issue load, disposed before each new load and in onDestroyView so a result
     * arriving later is not delivered to the adapter.
     */
    private Disposable subIssuesDisposable;

    public ShelfSubmutationsDialog() {
    }

    public void showSubmutationsDialog(FragmentManager fragmentManager, IssueResponse issue, String callerTag) {
        // One instance serves every request of its fragment, so a second tap while it is shown is
        // ignored.
        if (isAdded() || fragmentManager.isStateSaved()) {
            // Also skipped once the manager has saved its state, where the commit inside show()
            // would throw an IllegalStateException.
            return;
        }
        // Set before show(), because onCreate and onCreateView run later, when the transaction
        // executes, and read them.
        this.issue = issue;
        this.callerTag = callerTag;
        show(fragmentManager, "ShelfSubmutationsDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog itself is created, which is why
        // it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppCompatSubmutationsDialogStyle);
        // Without its issue (e.g. after the process was recreated) there is nothing to show.
        if (issue == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SubmutationsDialogBinding binding = SubmutationsDialogBinding.inflate(inflater, container, false);
        // A view is still returned because onCreate has only asked for dismissal; this empty
        // layout shows until that completes.
        if (issue == null) {
            return binding.getRoot();
        }
        binding.titleText.setText(issue.getIssueName() + " " + mDateUtil.formatDefaultDate(issue.getIssueDate()));
        binding.closeButton.setOnClickListener(v -> dismiss());
        binding.dismissableView.setOnClickListener(v -> dismiss());

        // "Load all" opens the issue itself, which carries all its sub-issues.
        binding.downloadAllButton.setVisibility(mAssetsHelper.isShelfSubMutationsShowLoadAll() ? View.VISIBLE : View.GONE);
        binding.downloadAllButton.setOnClickListener(v -> onIssueDownloadRequested(issue));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(mShelfSubmutationAdapter);

        DisposeUtils.dispose(subIssuesDisposable);
        // Database reads run on the io scheduler and the list reaches the adapter on the main
        // thread; a failure is only logged and leaves the list as it was.
        subIssuesDisposable = mShelfSubmutationsPresenter.loadSubIssues(issue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subIssues -> mShelfSubmutationAdapter.setSubIssues(this, subIssues),
                        error -> logging.Logger2.error(error, "loadSubIssues failed"));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        DisposeUtils.dispose(subIssuesDisposable);
        // Runs on every view teardown, matching setSubIssues, which calls register and
        // registerBuses each time results arrive.
        mShelfSubmutationAdapter.unregister();
        super.onDestroyView();
    }

    @Override
    public void onIssueOpened(IssueResponse issueResponse) {
        mRxIssueResponseBus.send(issueResponse);
        // The sub-issue goes on the issue bus first, then the activity starts with its id and
        // readable flag.
        DebugInfoScreenActivity.start(requireContext(), issueResponse.getIssueId(), issueResponse.isReadable(), true);
    }

    @Override
    public void showMessageRes(int resId) {
        MessageHelper.showSnackbarInFragment(this, getString(resId));
    }

    @Override
    public void onIssueDownloadRequested(IssueResponse issueResponse) {
        // The caller and the activity are both fetched before dismiss(), while this dialog is
        // still added to the parent fragment manager it was shown with.
        Fragment caller = getParentFragmentManager().findFragmentByTag(callerTag);
        android.app.Activity activity = requireActivity();
        dismiss();
        // Any other case, such as no fragment under callerTag, falls back to the download manager
        // with only the issue id and the other parameters null.
        if (caller instanceof MainBaseFragment) {
            ((MainBaseFragment) caller).openIssueDirectly(issueResponse);
        } else {
            mIssueDownloadManager.openIssueWithParameters(activity, issueResponse.getIssueId(), null, null, null, null);
        }
    }
}
