/*
 * A bottom sheet shown when offline, with two buttons. One only dismisses; the other asks a
 * hosting MainActivity to show "MAIN_PERSONAL" and then dismisses. showBottomSheet refuses a
 * second show while the isShowing flag is set, and onDestroyView clears that flag.
 * parentFragmentTag survives recreation through the saved-state bundle. When the dialog appears,
 * the peek height is set to the sheet's full height so it opens fully expanded.
 */
package at.apa.pdfwlclient.ui.dialog.offline;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.tracking.StatisticsManager;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import timber.log.Timber;

public class OfflineInfoBottomSheetFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.positive_button)
    Button mPositiveButton;

    @BindView(R.id.go_to_issues_button)
    Button mGoToIssuesButton;

    /**
     * Package-private so OfflineInfoBottomSheetFragmentInjector, in the same package, can assign
     * these during injection.
     */
    FragmentManager fragmentManager;

    StatisticsManager helper;

    /**
     * Set by showBottomSheet and cleared in onDestroyView. It is per instance, so it blocks only
     * repeated calls on this same fragment.
     */
    private boolean isShowing = false;
    private String parentFragmentTag;

    private void onPositiveButtonClick(View view) {
        dismiss();
    }

    /**
     * When the host is not a MainActivity, the click only dismisses.
     */
    private void onGoToIssuesClick(View view) {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.showTitle("MAIN_PERSONAL");
            }
        }
        dismiss();
    }

    public static OfflineInfoBottomSheetFragment newInstance() {
        return new OfflineInfoBottomSheetFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_bottomsheet_offlineinfo;
    }

    private void startTransaction() {
        getFragmentManager().beginTransaction();
    }

    @Override
    protected void onDialogViewReady(Dialog dialog, View contentView) {
        // The listener runs once the dialog is shown and laid out, so getHeight() returns the
        // measured height rather than 0. The sheet's parent must be a CoordinatorLayout, or the
        // cast throws.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                View bottomSheet = (View) contentView.getParent();
                CoordinatorLayout parentCoordinator = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
                parentCoordinator.getParent().requestLayout();
            }
        });
        mPositiveButton.setOnClickListener(view -> onPositiveButtonClick(view));
        mGoToIssuesButton.setOnClickListener(view -> onGoToIssuesClick(view));
    }

    /**
     * The tag is stored even when the show is refused, replacing any earlier value. The sheet is
     * always added under the fixed tag "OfflineInfoBottomSheetFragment".
     */
    public void showBottomSheet(FragmentManager fragmentManager, String parentFragmentTag) {
        this.parentFragmentTag = parentFragmentTag;
        if (isShowing == false) {
            isShowing = true;
            show(fragmentManager, "OfflineInfoBottomSheetFragment");
        } else {
            Timber.w("initDialogFragment: already added, do not open second bottomsheet...");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills fragmentManager and helper before the dialog view is created.
        getFragmentComponent().injectOfflineInfoBottomSheetFragment(this);
        // The key must match the one written in onSaveInstanceState, or the tag is lost on
        // recreation.
        if (savedInstanceState != null) {
            parentFragmentTag = savedInstanceState.getString("mParentFragmenTag");
        }
        startTransaction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets showBottomSheet display the sheet again after this dialog's view is gone.
        isShowing = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mParentFragmenTag", parentFragmentTag);
    }

}
