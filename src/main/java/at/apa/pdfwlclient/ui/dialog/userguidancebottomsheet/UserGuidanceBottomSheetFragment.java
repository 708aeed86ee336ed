/*
 * Shows a bottom sheet of user guidance that cannot be cancelled, with its layout and button
 * behaviour chosen by a UserGuidanceType read from the fragment arguments. A factory method puts
 * the type, and optionally an issue count and disk usage, into the arguments. onCreate injects
 * dependencies and unpacks those values, and getLayoutRes picks the layout from the type.
 * onDialogViewReady wires the buttons; for the two paged types it also fills a ViewPager through
 * UserGuidancePagerAdapter with items built by the two item-list methods. showIfNotShown, show and
 * onDestroyView share the isShown flag, so repeated showIfNotShown calls add this instance once
 * until its view is destroyed or the add fails.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.AppUtils;
import app.ui.ViewHelper;
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hrskrs.instadotlib.InstaDotView;

import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class UserGuidanceBottomSheetFragment extends BaseBottomSheetDialogFragment {

    /**
     * Package-private so the injector class in this package can assign them. They are filled by
     * the injection call in onCreate, so they are null before it runs.
     */
    AppConfig readerSettings;
    DownloadFileManager utilHelper;
    AppPreferences appConfig;
    UrlHandler linkOpener;
    ViewHelper userSettings;

    /**
     * Bound by the generated view binding, which requires it, so every layout returned by
     * getLayoutRes needs a view with this id.
     */
    @BindView(R.id.positive_button)
    Button mPositiveButton;

    /**
     * Read from the arguments in onCreate. getLayoutRes and onDialogViewReady call name() on it,
     * so it must be non-null by then.
     */
    private UserGuidanceType type;
    /**
     * Zero until onCreate overwrites it from the arguments, where a missing key also yields zero,
     * as with newInstance.
     */
    private Long usedDiskSpace = 0L;
    private Long numberOfIssues = 0L;

    /**
     * Saved and restored under the key mParentFragmenTag so it survives recreation of the
     * fragment.
     */
    private String parentFragmentTag;

    /**
     * Set before the add transaction and cleared in onDestroyView or when the add throws, so
     * showIfNotShown opens one sheet per instance at a time.
     */
    private boolean isShown = false;

    /**
     * Selects both the layout in getLayoutRes and the button and pager wiring in
     * onDialogViewReady. A new constant needs its own branch in getLayoutRes, or that method
     * returns 0.
     */
    public enum UserGuidanceType {
        USERGUIDANCE_MAINTENANCE,
        USERGUIDANCE_ARCHIVE_DATEPICKER,
        USERGUIDANCE_SHOW_ARTICLEREADER,
        USERGUIDANCE_SHOW_ARTICLEREADER_ICONS,
        USERGUIDANCE_SHOW_PDFREADER_GESTURES,
        USERGUIDANCE_SHOW_NOTAUTHORIZED,
        USERGUIDANCE_AUTOMATIC_DELETE
    }

    /**
     * Only the type goes into the arguments, so onCreate reads zero for both the issue count and
     * the disk usage.
     */
    public static UserGuidanceBottomSheetFragment newInstance(UserGuidanceType type) {
        UserGuidanceBottomSheetFragment frag = new UserGuidanceBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_USERGUIDANCE_TYPE", type);
        frag.setArguments(args);

        return frag;
    }

    /**
     * The int issue count is widened and stored with putLong to match the getLong read in
     * onCreate; for example, 12 issues are read back as 12L.
     */
    public static UserGuidanceBottomSheetFragment newInstanceWithDetails(UserGuidanceType type, int numberOfIssues, long totalUsedMemory) {
        UserGuidanceBottomSheetFragment frag = new UserGuidanceBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_USERGUIDANCE_TYPE", type);
        args.putLong("BUNDLE_USERGUIDANCE_NUMBER_OF_ISSUES", numberOfIssues);
        args.putLong("BUNDLE_USERGUIDANCE_USED_DISK_SPACE", totalUsedMemory);
        frag.setArguments(args);

        return frag;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onDialogViewReady(Dialog dialog, final View contentView) {
        // Deferred to onShow because the peek height is taken from the height of the laid-out
        // sheet view.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Assumes the content view sits directly in the sheet view and that the sheet's
                // parent is a CoordinatorLayout; the casts throw otherwise.
                View view = (View) contentView.getParent();
                CoordinatorLayout parent = (CoordinatorLayout) view.getParent();

                BottomSheetBehavior behavior = BottomSheetBehavior.from(view);

                // expand the bottom sheet to the full height of its content
                behavior.setPeekHeight(view.getHeight());
                // Requests a new layout from above the coordinator so the changed peek height
                // takes effect.
                parent.getParent().requestLayout();
            }
        });

        // Default behaviour: the positive button only dismisses. Types below that set their own
        // listener on positive_button replace this one.
        mPositiveButton.setEnabled(true);
        mPositiveButton.setOnClickListener(v -> this.dismiss());

        // Fills the text with the issue count and the formatted disk usage; for example, a
        // numberOfIssues of 12 is inserted as the string 12. The positive button opens the
        // settings screen and then dismisses, and the negative button only dismisses.
        if (type.name().equals(UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE.name())) {
            ((TextView) contentView.findViewById(R.id.tv_tooltip_text)).setText(getResources().getString(R.string.userguidance_automatic_deletion_text, numberOfIssues.toString(), AppUtils.formatFileSize(usedDiskSpace, true)));
            contentView.findViewById(R.id.negative_button).setOnClickListener(view -> this.dismiss());
            contentView.findViewById(R.id.positive_button).setOnClickListener(view -> {

                Intent intent = new Intent(
                        getActivity(),
                        PreferenceActivity.class);

                startActivity(intent);

                this.dismiss();
            });
        }

        if (type.name().equals(UserGuidanceType.USERGUIDANCE_MAINTENANCE.name())) {
            contentView.findViewById(R.id.negative_button).setOnClickListener(view -> this.dismiss());
            contentView.findViewById(R.id.positive_button).setOnClickListener(view -> {

                // With no emergency URL set, the tap does nothing and the sheet stays open,
                // because it is not cancelable.
                if (!StringUtils.isNullOrEmpty(appConfig.getMaintenanceEmergencyUrl())) {
                    linkOpener.openExternalUrl(getActivity(), appConfig.getMaintenanceEmergencyUrl());
                    this.dismiss();
                }
            });
        }


        // Only these two types have a pager. The items and the adapter both come from the list
        // method for the type, so items is non-null inside this block.
        if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES.name())
                || type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS.name())) {
            List<UserGuidanceItem> items = null;
            UserGuidancePagerAdapter mAdapter = null;

            if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES.name())) {
                items = getGestureMenuItems();
                mAdapter = new UserGuidancePagerAdapter(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES, items);

            } else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS.name())) {
                items = getArticleReaderMenuItems();
                mAdapter = new UserGuidancePagerAdapter(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS, items);
            }

            ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.userguidance_viewpager);
            viewPager.setAdapter(mAdapter);

            final InstaDotView indicator = (InstaDotView) contentView.findViewById(R.id.userguidance_viewpager_indicator);
            // The dot count equals the item count, which is also the adapter's getCount, so page
            // indices line up with the dots.
            indicator.setNoOfPages(items.size());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Forwards the selected page index so the indicator moves its highlighted dot.
                    indicator.onPageChange(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    /**
     * Builds one guidance item per menu entry. Five entries are always added (contents, bookmark,
     * the two font sizes and dark mode), and up to five more depend on the reader settings and the
     * host activity. The list therefore holds 5 to 10 items, and exactly 5 when every flag is
     * false.
     */
    public List<UserGuidanceItem> getArticleReaderMenuItems() {
        List<UserGuidanceItem> menuItems = new ArrayList<>();

        // for each visible menu item, a userguidance text is needed
        menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_content), getString(R.string.userguidance_articlereader_menu_content), R.drawable.ic_articlereader_contentmenu));

        if (readerSettings.isReaderShowAudioButton()) {
            // On API 26 and above the audio entry uses the audio reader texts; below that it uses
            // the text-to-speech texts. Both variants use the same icon.
            if (Build.VERSION.SDK_INT >= 26)
                menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_audioreader), getString(R.string.userguidance_articlereader_menu_audioreader), R.drawable.ic_articlereader_menu_tts));
            else
                menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_tts), getString(R.string.userguidance_articlereader_menu_texttospeech), R.drawable.ic_articlereader_menu_tts));
        }

        menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_bookmark), getString(R.string.userguidance_articlereader_menu_bookmark), R.drawable.ic_articlereader_menu_bookmark));

        if (readerSettings.isArticleReaderShowShareButton())
            menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_share), getString(R.string.userguidance_articlereader_menu_share), R.drawable.ic_articlereader_menu_share));

        if (readerSettings.isArticleReaderShowPrintButton())
            menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_print), getString(R.string.userguidance_articlereader_menu_printarticle), R.drawable.ic_articlereader_menu_print));

        if (readerSettings.isArticleReaderShowSearchButton())
            menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_search), getString(R.string.userguidance_articlereader_menu_search), R.drawable.ic_articlereader_menu_search));

        // Requires the host activity to be an ArticleReaderActivity; any other host makes this
        // cast throw.
        if (((ArticleReaderActivity) getActivity()).getShowEPaperButton())
            menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_pdfreader), getString(R.string.userguidance_articlereader_menu_epaper), R.drawable.ic_articlereader_menu_pdfreader));

        menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_fontsize_increase), getString(R.string.userguidance_articlereader_menu_increasefontsize), R.drawable.ic_articlereader_menu_increasesize));
        menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_fontsize_decrease), getString(R.string.userguidance_articlereader_menu_decreasefontsize), R.drawable.ic_articlereader_menu_decreasesize));

        // darkmode is always shown
        menuItems.add(new UserGuidanceItem(getString(R.string.articlereader_menu_darkmode), getString(R.string.userguidance_articlereader_menu_darkmode), R.drawable.ic_articlereader_menu_darkmode));

        return menuItems;
    }

    /**
     * Records the caller's tag, then adds the sheet under the fixed tag
     * UserGuidanceBottomSheetFragment unless this instance is already marked as shown.
     */
    public void showIfNotShown(FragmentManager fragmentManager, String currentFragment_tag) {
        parentFragmentTag = currentFragment_tag;

        if (!isShown) {
            isShown = true;
            show(fragmentManager, "UserGuidanceBottomSheetFragment");
        } else
            Logger2.info("initDialogFragment: already added, do not open second bottomsheet...");
    }

    /**
     * Returns a fixed list of four pages, in this order: tap, swipe, pinch and double tap, each
     * with a title, a description and an icon.
     */
    public List<UserGuidanceItem> getGestureMenuItems() {
        List<UserGuidanceItem> menuItems = new ArrayList<>();

        // for each gesture, a userguidance text is needed
        menuItems.add(new UserGuidanceItem(getString(R.string.userguidance_showgestures_pdfreader_tap), getString(R.string.userguidance_showgestures_pdfreader_tap_description), R.drawable.ic_guidance_gesture_tap));
        menuItems.add(new UserGuidanceItem(getString(R.string.userguidance_showgestures_pdfreader_swipe), getString(R.string.userguidance_showgestures_pdfreader_swipe_description), R.drawable.ic_guidance_gesture_swipe));
        menuItems.add(new UserGuidanceItem(getString(R.string.userguidance_showgestures_pdfreader_pinch), getString(R.string.userguidance_showgestures_pdfreader_pinch_description), R.drawable.ic_guidance_gesture_pinch));
        menuItems.add(new UserGuidanceItem(getString(R.string.userguidance_showgestures_pdfreader_doubletap), getString(R.string.userguidance_showgestures_pdfreader_doubletap_description), R.drawable.ic_guidance_gesture_doubletap));

        return menuItems;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so the injected fields are set before any view work reads them.
        getFragmentComponent().injectUserGuidanceBottomSheetFragment(this);

        if (savedInstanceState != null)
            parentFragmentTag = savedInstanceState.getString("mParentFragmenTag");

        // The back key and touches outside the sheet do not close it; only the button listeners
        // dismiss it.
        setCancelable(false);

        Bundle bundle = getArguments();
        // getArguments must be non-null here, which holds when the fragment is built through one
        // of the factory methods.
        type = (UserGuidanceType) bundle.getSerializable("BUNDLE_USERGUIDANCE_TYPE");
        usedDiskSpace = bundle.getLong("BUNDLE_USERGUIDANCE_USED_DISK_SPACE", 0);
        numberOfIssues = bundle.getLong("BUNDLE_USERGUIDANCE_NUMBER_OF_ISSUES", 0);

        Logger2.debug("UserGuidance -> type: %s", type);
        Logger2.debug("UserGuidance -> usedDiskSpace: %s", usedDiskSpace);
        Logger2.debug("UserGuidance -> numberOfIssues: %s", numberOfIssues);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets a later showIfNotShown call open this instance again.
        isShown = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putString("mParentFragmenTag", parentFragmentTag);
    }

    /**
     * Adds the fragment with a plain transaction commit instead of the base show. commit throws
     * IllegalStateException once the manager's state is saved; in that case the flag is reset so a
     * later call can retry.
     */
    @Override
    public void show(FragmentManager fragmentManager, String currentFragment_tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, currentFragment_tag);
            transaction.commit();
        } catch (IllegalStateException ise) {
            Log.w("initDialogFragment", "Exception", ise);
            isShown = false;
        }
    }

    @Override
    protected int getLayoutRes() {
        // Maps each type to its layout by comparing enum names. All seven current constants have a
        // branch, so 0 is returned only for a type that has none.
        if (type.name().equals(UserGuidanceType.USERGUIDANCE_ARCHIVE_DATEPICKER.name()))
            return R.layout.userguidance_archive_datepicker;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER.name()))
            return R.layout.userguidance_openarticlereader;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS.name()))
            return R.layout.userguidance_articlereader_showicons;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES.name()))
            return R.layout.userguidance_pdfreader_showgestures;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_NOTAUTHORIZED.name()))
            return R.layout.userguidance_notauthorized;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE.name()))
            return R.layout.userguidance_automaticdelete;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_MAINTENANCE.name()))
            return R.layout.userguidance_maintenance;

        return 0;
    }
}
