/*
 * Binds one issue record to a cover card in a RecyclerView shelf: it sizes the card from the
 * issue's thumbnail aspect ratio and a LayoutMode, loads the cover and banderole images with
 * Glide, and colours the date and status icon depending on which adapter or listener owns it. The
 * owning IssueAdapter is shared state: click, long-click, pause/resume and selection events all go
 * back through it or its listener. bind must run first, because the click handlers and
 * bindActiveIcon read the issue it stores. After that, callers can refresh one part at a time
 * through bindDownloadState, bindSelection, bindActiveIcon, setCenterProgressVisible or
 * showPurchasedState, without a full rebind.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import app.di.providers.ShelfSubmutationsCallback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.IssueAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesFixedAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesPagerAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.personal.myissues.IssueSelectionListener;
import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.views.ThrottledClickListener;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.issues.IssueListAdapter;

import app.ui.AppUtils;

public class IssueViewHolder extends RecyclerView.ViewHolder {
    // Views
    @BindView(R.id.layout_issue_root)
    FrameLayout mLayoutRoot;

    @BindView(R.id.cardView)
    FrameLayout mCardView;

    @BindView(R.id.imageview_cover)
    ImageView imageViewCover;

    @BindView(R.id.imageview_banderole)
    ImageView imageViewBanderole;

    @BindView(R.id.imageview_status)
    ImageView imageViewStatus;

    @BindView(R.id.textview_date)
    TextView tvDate;

    @BindView(R.id.textview_issuename)
    TextView tvIssueName;

    @BindView(R.id.issueId)
    TextView textViewIssueId;

    @BindView(R.id.imageview_active)
    ImageView ivActive;

    @BindView(R.id.imageview_bundle)
    ImageView imageViewBundle;

    @BindView(R.id.iv_issue_selection)
    ImageView ivIssueSelected;

    @BindView(R.id.imageView_playpause)
    ImageView imageViewDownloadIcon;

    @BindView(R.id.debug_info)
    LinearLayout lDebugInfo;

    @BindView(R.id.downloadprogress_iconlayout)
    FrameLayout mDownloadIconLayout;

    @BindView(R.id.downloadprogress_mainlayout)
    FrameLayout mDownloadLayout;

    @BindView(R.id.progressbar_issue)
    CircularProgressBar progressbarIssue;

    @BindView(R.id.progressbar_center)
    ProgressBar mCenterProgress;

    // Data
    protected boolean activeIconEnabled;

    /**
     * The issue from the most recent bind; the card click handlers and bindActiveIcon read and
     * change this object rather than the one their closures captured.
     */
    IssueResponse issue;

    /**
     * The owning adapter; it supplies the listener, cache manager, navigator, date formatting and
     * download tracker used throughout bind.
     */
    IssueAdapter shelf;

    /**
     * Chooses how bind derives the card size; setLayoutMode only affects the next bind, not the
     * current layout.
     */
    LayoutMode layoutMode;

    /**
     * Base dimensions in pixels, passed in as ints and kept as floats so the aspect ratio
     * arithmetic in bind keeps its fractional part until the final int cast.
     */
    float baseWidth;

    float baseHeight;

    // Drawables
    private Drawable checkedIcon;

    private Drawable uncheckedIcon;

    private AnimatedVectorDrawableCompat playToPauseAnim;

    private AnimatedVectorDrawableCompat pauseToPlayAnim;

    private Drawable downloadIcon;

    private Drawable doneIcon;

    private Drawable purchaseIcon;

    private Drawable activeIcon;

    private Drawable inactiveIcon;

    public IssueViewHolder(View itemView,
                           IssueAdapter pShelf,
                           LayoutMode pLayoutMode,
                           int pBaseWidth,
                           int pBaseHeight) {
        super(itemView);
        // Views must be bound before any field annotated with BindView is touched, including in
        // the drawable setup below.
        ButterKnife.bind(this, itemView);
        shelf = pShelf;
        layoutMode = pLayoutMode;

        this.baseWidth = pBaseWidth;
        this.baseHeight = pBaseHeight;

        // Captured once per holder, so a change to the admin flag only shows up in holders created
        // afterwards.
        activeIconEnabled = pShelf.getCacheManager().isAdminDevice();

        checkedIcon = VectorDrawableCompat.create(itemView
            .getContext()
            .getResources(), R.drawable.ic_check_circle_24dp, null);
        uncheckedIcon = VectorDrawableCompat.create(itemView
            .getContext()
            .getResources(), R.drawable.ic_radio_button_unchecked_24dp, null);

        // The two animated drawables are created once per holder and reused, so each call to
        // updateDownloadIcon restarts the same instance instead of allocating a new one.
        playToPauseAnim = AnimatedVectorDrawableCompat.create(itemView.getContext(),
            R.drawable.play_to_pause_animation);
        pauseToPlayAnim = AnimatedVectorDrawableCompat.create(itemView.getContext(),
            R.drawable.pause_to_play_animation);
        downloadIcon = VectorDrawableCompat.create(itemView
            .getContext()
            .getResources(), R.drawable.ic_cloud_download_24dp, null);
        doneIcon = VectorDrawableCompat.create(itemView
            .getContext()
            .getResources(), R.drawable.ic_done_24dp, null);
        purchaseIcon = VectorDrawableCompat.create(itemView
            .getContext()
            .getResources(), R.drawable.ic_file_download_black_24dp, null);
        activeIcon = VectorDrawableCompat.create(itemView
            .getContext()
            .getResources(), R.drawable.ic_visibility_black_24dp, null);
        inactiveIcon = VectorDrawableCompat.create(itemView
            .getContext()
            .getResources(), R.drawable.ic_visibility_off_24dp, null);
    }

    /**
     * Shows the pause/play transition that matches the response's paused flag, and records the
     * chosen direction in the view tag. A paused download gets the tag "pause" and an active one
     * gets "play", which bindDownloadState compares against to avoid replaying the animation.
     */
    private void updateDownloadIcon(IssueResponse response) {
        AnimatedVectorDrawableCompat avd;
        if (response.isDownloadPaused()) {
            avd = pauseToPlayAnim;
            imageViewDownloadIcon.setTag("pause");
        }
        else {
            avd = playToPauseAnim;
            imageViewDownloadIcon.setTag("play");
        }
        imageViewDownloadIcon.setImageDrawable(avd);
        avd.start();
    }

    // Click Listener
    private void bindClickListeners(IssueResponse response, int position) {
        // The position is captured when bind runs, so these lambdas report the position the holder
        // had at that bind.
        this.mCardView.setOnClickListener(v -> onCardClick(position, v));
        this.mCardView.setOnLongClickListener(v -> onCardLongClick(position, v));
        this.mDownloadIconLayout.setOnClickListener(v -> onDownloadIconClick(response, v));
    }

    private void onSelectionClick(int position, View v) {
        ((IssueSelectionListener) shelf.getListener()).onSelectClick(position);
    }

    /**
     * In edit mode of a selection listener, a tap toggles selection. Otherwise it asks the
     * listener to download the currently bound issue.
     */
    private void onCardClick(int position, View v) {
        if (shelf.getListener() instanceof IssueSelectionListener && ((IssueSelectionListener) shelf
            .getListener())
            .isInEditMode()) {
            ((IssueSelectionListener) shelf.getListener()).onSelectClick(position);
        }
        else {
            shelf.getListener().onIssueDownloadRequested(issue);
        }
    }

    /**
     * Mirrors onCardClick, except that outside edit mode a selection listener gets
     * onIssueLongClick. Returning true consumes the long press, so no ordinary click fires after
     * it.
     */
    private boolean onCardLongClick(int position, View v) {
        if (shelf.getListener() instanceof IssueSelectionListener) {
            if (((IssueSelectionListener) shelf.getListener()).isInEditMode()) {
                ((IssueSelectionListener) shelf.getListener()).onSelectClick(position);
            }
            else {
                ((IssueSelectionListener) shelf.getListener()).onIssueLongClick(position);
            }
        }
        else {
            shelf.getListener().onIssueDownloadRequested(issue);
        }
        return true;
    }

    /**
     * Flips the paused flag on the model object itself, so later binds of the same response see
     * the new state. The icon is redrawn before the adapter is told the issue id and the new
     * paused value.
     */
    private void onDownloadIconClick(IssueResponse response, View v) {
        if (response.isDownloadPaused()) {
            response.setDownloadPaused(false);
        }
        else {
            response.setDownloadPaused(true);
        }
        updateDownloadIcon(response);
        shelf.onPauseResumeClick(response.getIssueId(), response.isDownloadPaused());
    }

    /**
     * Runs a 50 ms animation over the card, banderole, download overlay and debug block together.
     * Selection scales them to 0.9 and shifts them 10 px right; the debug block instead moves -1.8
     * px in x and 22.5 px in y. Deselection returns every property to scale 1 and translation 0.
     * Each ObjectAnimator is given a single target value, so it starts from the view's current
     * value, and repeating a call with the same state leaves the view where it is.
     */
    private void animateSelection(boolean selected) {
        if (selected) {
            AnimatorSet scaleDown;
            scaleDown = new AnimatorSet();
            scaleDown.setDuration(50);

            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(mCardView, "scaleX", 0.9f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(mCardView, "scaleY", 0.9f);
            ObjectAnimator translationDownX = ObjectAnimator.ofFloat(mCardView,
                "translationX",
                10.0f);
            ObjectAnimator scaleDownXB = ObjectAnimator.ofFloat(imageViewBanderole,
                "scaleX",
                0.9f);
            ObjectAnimator scaleDownYB = ObjectAnimator.ofFloat(imageViewBanderole,
                "scaleY",
                0.9f);
            ObjectAnimator translationDownXB = ObjectAnimator.ofFloat(imageViewBanderole,
                "translationX",
                10.0f);

            ObjectAnimator scaleDownXD = ObjectAnimator.ofFloat(mDownloadLayout,
                "scaleX",
                0.9f);
            ObjectAnimator scaleDownYD = ObjectAnimator.ofFloat(mDownloadLayout,
                "scaleY",
                0.9f);
            ObjectAnimator translationDownXD = ObjectAnimator.ofFloat(mDownloadLayout,
                "translationX",
                10.0f);

            ObjectAnimator scaleDownXDebug = ObjectAnimator.ofFloat(lDebugInfo, "scaleX", 0.9f);
            ObjectAnimator scaleDownYDebug = ObjectAnimator.ofFloat(lDebugInfo, "scaleY", 0.9f);
            ObjectAnimator translationDownXDebug = ObjectAnimator.ofFloat(lDebugInfo,
                "translationX",
                -1.8f);
            ObjectAnimator translationDownYDebug = ObjectAnimator.ofFloat(lDebugInfo,
                "translationY",
                22.5f);

            scaleDown.playTogether(translationDownX,
                scaleDownY,
                scaleDownX,
                scaleDownXB,
                scaleDownYB,
                translationDownXB,
                scaleDownXD,
                scaleDownYD,
                translationDownXD,
                scaleDownXDebug,
                scaleDownYDebug,
                translationDownXDebug,
                translationDownYDebug);
            scaleDown.start();
        }
        else {
            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.setDuration(50);

            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(mCardView, "scaleX", 1f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(mCardView, "scaleY", 1f);
            ObjectAnimator translationDownX = ObjectAnimator.ofFloat(mCardView,
                "translationX",
                0.0f);
            ObjectAnimator scaleDownXB = ObjectAnimator.ofFloat(imageViewBanderole,
                "scaleX",
                1.0f);
            ObjectAnimator scaleDownYB = ObjectAnimator.ofFloat(imageViewBanderole,
                "scaleY",
                1.0f);
            ObjectAnimator translationDownXB = ObjectAnimator.ofFloat(imageViewBanderole,
                "translationX",
                0.0f);
            ObjectAnimator scaleDownXD = ObjectAnimator.ofFloat(mDownloadLayout, "scaleX", 1f);
            ObjectAnimator scaleDownYD = ObjectAnimator.ofFloat(mDownloadLayout, "scaleY", 1f);
            ObjectAnimator translationDownXD = ObjectAnimator.ofFloat(mDownloadLayout,
                "translationX",
                0.0f);

            ObjectAnimator scaleDownXDebug = ObjectAnimator.ofFloat(lDebugInfo, "scaleX", 1f);
            ObjectAnimator scaleDownYDebug = ObjectAnimator.ofFloat(lDebugInfo, "scaleY", 1f);
            ObjectAnimator translationDownXDebug = ObjectAnimator.ofFloat(lDebugInfo,
                "translationX",
                0.0f);
            ObjectAnimator translationDownYDebug = ObjectAnimator.ofFloat(lDebugInfo,
                "translationY",
                0.0f);

            scaleDown.playTogether(translationDownX,
                scaleDownY,
                scaleDownX,
                scaleDownXB,
                scaleDownYB,
                translationDownXB,
                scaleDownXD,
                scaleDownYD,
                translationDownXD,
                scaleDownXDebug,
                scaleDownYDebug,
                translationDownXDebug,
                translationDownYDebug);
            scaleDown.start();
        }
    }

    /**
     * Rebinds every part of the card. Later colour blocks overwrite earlier ones, so the
     * submutations styling wins over the adapter-specific colours when both apply.
     */
    public void bind(final IssueResponse response, final int position) {
        this.issue = response;

        bindClickListeners(response, position);

        // If thumbHeight or thumbWidth equals 0 use an aspect ratio of 0.642.

        double aspectRatio =
            (issue.getThumbWidth() != 0 && issue.getThumbHeight() != 0) ? (double) issue.getThumbWidth() / (double) issue.getThumbHeight() : 0.642;
        // Example for FIXED_WIDTH with baseWidth 300 and a thumbnail of 600x800 (ratio 0.75): the
        // height becomes 400. For FIXED_HEIGHT with baseHeight 400 and the 0.642 fallback, the
        // width becomes 256.8, and the int cast below truncates it to 256.
        float cardHeight = baseHeight;
        float cardWidth = baseWidth;
        if (this.layoutMode == LayoutMode.FIXED_WIDTH) {
            cardHeight = (float) (((double) baseWidth / aspectRatio));
        }
        else if (this.layoutMode == LayoutMode.FIXED_HEIGHT_HERO && position == 0) {
            float heroIssueFactor = ResourcesCompat.getFloat(itemView
                .getContext()
                .getResources(), R.dimen.multishelf_heroissue_issue_factor);
            cardWidth = (float) ((baseHeight * heroIssueFactor * aspectRatio));
            cardHeight = baseHeight * heroIssueFactor;
        }
        else {
            cardWidth = (float) (((double) baseHeight * aspectRatio));
        }

        ViewGroup.LayoutParams lp = mCardView.getLayoutParams();
        lp.width = (int) cardWidth;
        lp.height = (int) cardHeight;

        mCardView.setLayoutParams(lp);

        // Glide loading is skipped when AppUtils.isValidGlideContext rejects the view's context.
        // The request is resized to the computed card size and centre-cropped.
        if (AppUtils.isValidGlideContext(imageViewCover.getContext())) {
            Glide
                .with(imageViewCover.getContext())
                .load(issue.getFirstPageThumbUrl())
                .apply(new com.bumptech.glide.request.RequestOptions().override((int) cardWidth,
                    (int) cardHeight).centerCrop()).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,
                                 Object model,
                                 com.bumptech.glide.request.target.Target<Drawable> target,
                                 boolean isFirstResource) {
                    // Returning false lets Glide go on with its default handling, so the loaded
                    // image or error is still applied to the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource,
                                 Object model,
                                 com.bumptech.glide.request.target.Target<Drawable> target,
                                 DataSource dataSource,
                                 boolean isFirstResource) {
                    return false;
                }
            }).into(imageViewCover);


        }
        // With no banderole URL, any pending Glide request for this view is cleared first, so a
        // recycled holder cannot later receive the banderole of a previous issue.
        if (TextUtils.isEmpty(issue.getBanderoleUrl())) {
            if (AppUtils.isValidGlideContext(imageViewBanderole.getContext())) {
                Glide.with(imageViewBanderole.getContext()).clear(imageViewBanderole);
            }
            imageViewBanderole.setVisibility(View.GONE);
        }
        else {
            if (AppUtils.isValidGlideContext(imageViewBanderole.getContext())) {
                String troubleshootingurl =
                    issue.getBanderoleUrl().replace("deprecated/", "");
                timber.log.Timber.d("IssueViewHolder banderoleUrl=%s", troubleshootingurl);
                Glide
                    .with(imageViewBanderole.getContext())
                    .load(troubleshootingurl)
                    .apply(new com.bumptech.glide.request.RequestOptions().override((int) cardWidth,
                        (int) cardHeight).centerCrop()).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                     Object model,
                                     com.bumptech.glide.request.target.Target<Drawable> target,
                                     boolean isFirstResource) {
                        // The banderole is hidden on failure and shown only once an image arrives,
                        // so its visibility follows the load result rather than the presence of a
                        // URL.
                        imageViewBanderole.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                     Object model,
                                     com.bumptech.glide.request.target.Target<Drawable> target,
                                     DataSource dataSource,
                                     boolean isFirstResource) {
                        imageViewBanderole.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(imageViewBanderole);
            }
        }

        // The issue name is shown only when the download tracker's multishelf grid setting allows
        // it; later blocks may hide it again.
        tvDate.setText(shelf.getAppUtils().formatDefaultDate(issue.getIssueDate()));
        if (shelf.pdfDownloadTracker.isMultishelfGridshelfShowIssueName()) {
            tvIssueName.setText(issue.getIssueName());
            tvIssueName.setVisibility(View.VISIBLE);
        }
        else {
            tvIssueName.setVisibility(View.GONE);
        }


        // True whenever the shelf is either latest-issues adapter; these dashboard widgets never
        // show the issue name.
        if (shelf != null && shelf instanceof LatestIssuesPagerAdapter || shelf instanceof LatestIssuesFixedAdapter) {
            int statusIconColor = ContextCompat.getColor(itemView
                .getContext(), R.color.issue_statusicon_dashboard);
            int issueDateColor = ContextCompat.getColor(itemView
                .getContext(), R.color.issue_date_dashboard);
            tvIssueName.setVisibility(View.GONE);

            // Widget colours replace the resource defaults only when they are non-zero, so 0 means
            // "not set". If the listener is not the expected widget type, the cast throws, the
            // exception is logged, and the finally block still applies the default colours.
            try {
                if (shelf.getListener() != null) {
                    if (shelf instanceof LatestIssuesFixedAdapter) {
                        int issueDateColorCustom = ((WidgetViewLatestIssues) shelf.getListener())
                            .getWidget()
                            .getIssueDateColor();
                        issueDateColor = issueDateColorCustom != 0 ? issueDateColorCustom : issueDateColor;
                        int statusIconColorCustom = ((WidgetViewLatestIssues) shelf.getListener())
                            .getWidget()
                            .getIssueStatusIconColor();
                        statusIconColor = statusIconColorCustom != 0 ? statusIconColorCustom :statusIconColor;
                    }
                    else if(shelf instanceof LatestIssuesPagerAdapter) {
                        int issueDateColorCustom = ((WidgetViewLatestIssuesPager) shelf.getListener())
                            .getWidget()
                            .getIssueDateColor();
                        issueDateColor = issueDateColorCustom != 0 ? issueDateColorCustom : issueDateColor;
                        int statusIconColorCustom = ((WidgetViewLatestIssuesPager) shelf.getListener())
                            .getWidget()
                            .getIssueStatusIconColor();
                        statusIconColor = statusIconColorCustom != 0 ? statusIconColorCustom :statusIconColor;
                    }
                }
            }
            catch (Exception e) {
                timber.log.Timber.e(e, "Exception while trying to set color to issuedate and statusicon");
            }
            finally {
                tvDate.setTextColor(issueDateColor);
                imageViewStatus.setColorFilter(statusIconColor);
            }
        }
        // Multishelf rows use the highlighted colour set in hero mode and the normal set
        // otherwise.
        if (shelf != null && shelf instanceof MultishelfRowAdapter2) {
            if (layoutMode == LayoutMode.FIXED_HEIGHT_HERO) {
                tvDate.setTextColor(ContextCompat.getColor(itemView
                    .getContext(), R.color.issue_date_multishelf_highlighted));
                tvIssueName.setTextColor(ContextCompat.getColor(itemView
                    .getContext(), R.color.issue_name_multishelf_highlighted));
                imageViewStatus.setColorFilter(ContextCompat.getColor(itemView
                    .getContext(), R.color.issue_statusicon_multishelf_highlighted));
            }
            else {
                tvDate.setTextColor(ContextCompat.getColor(itemView
                    .getContext(), R.color.issue_date_multishelf));
                tvIssueName.setTextColor(ContextCompat.getColor(itemView
                    .getContext(), R.color.issue_name_multishelf));
                imageViewStatus.setColorFilter(ContextCompat.getColor(itemView
                    .getContext(), R.color.issue_statusicon_multishelf));
            }
        }
        // Under a submutations callback, the date field shows the issue name instead, ellipsized
        // at the end, and the separate name view is hidden.
        if (shelf.getListener() != null && shelf.getListener() instanceof ShelfSubmutationsCallback) {
            tvDate.setTextColor(ContextCompat.getColor(itemView
                .getContext(), R.color.submutations_date));
            imageViewStatus.setColorFilter(ContextCompat.getColor(itemView
                .getContext(), R.color.submutations_statusicon));
            tvIssueName.setVisibility(View.GONE);
            tvDate.setText(issue.getIssueName());
            tvDate.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (shelf != null && shelf instanceof IssueListAdapter) {
            tvIssueName.setVisibility(View.GONE);
        }

        // In edit mode, the selection marker is shown with the listener's stored state and gets
        // its own click handler. Outside edit mode it is hidden, and bindSelection(false) returns
        // a recycled card to full scale.
        if (shelf.getListener() != null) {
            if (shelf.getListener() instanceof IssueSelectionListener) {
                if (((IssueSelectionListener) shelf.getListener()).isInEditMode()) {
                    ivIssueSelected.setVisibility(View.VISIBLE);
                    bindSelection(position,
                        ((IssueSelectionListener) shelf.getListener()).isItemSelected(position));
                    this.ivIssueSelected.setOnClickListener(v -> onSelectionClick(position, v));
                }
                else {
                    ivIssueSelected.setVisibility(View.GONE);
                    bindSelection(position, false);
                }
            }
        }

        // Because && binds tighter than ||, the debug block shows when (the MPS dev build is in
        // developer mode) or the device is an admin device or the show-ids setting is on. The
        // bundle icon appears only when the issue has sub-issues.
        if (APAWlApp.isMpsDevVersion() && shelf.getIssueNavigator().isDeveloperMode() || shelf.getCacheManager().isAdminDevice() || shelf.getIssueNavigator().isSettingsShowIdsVersion()) {
            lDebugInfo.setVisibility(View.VISIBLE);
            textViewIssueId.setText("Id: " + response.getIssueId());
            if (AppUtils.isNullOrEmpty(issue.getSubIssues())) {
                imageViewBundle.setVisibility(View.GONE);
            }
            else {
                imageViewBundle.setVisibility(View.VISIBLE);
            }
            bindActiveIcon(position, issue.isActive());
        }
        else {
            lDebugInfo.setVisibility(View.GONE);
        }

        // The listener is attached even when the debug block is hidden. Clicks go through
        // ThrottledClickListener's onViewClicked and open the issue bound at this bind.
        lDebugInfo.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClicked(View v) {
                shelf.getListener().onIssueOpened(response);
            }
        });

        // Each bind hides the centre spinner, so a spinner left on a recycled holder does not
        // carry over to the new issue.
        setCenterProgressVisible(position, false);

        bindDownloadState(issue, false);

        // Called unconditionally after bindDownloadState, so every bind replays the pause/play
        // transition for the current state.
        updateDownloadIcon(issue);

        // Gives the cover an accessibility description made of the issue name and the formatted
        // date.
        imageViewCover.setContentDescription(response.getIssueName() + " " + shelf
            .getAppUtils()
            .formatDefaultDate(issue.getIssueDate()));

    }

    /**
     * The eye icon appears only on holders created on an admin device, and only when the listener
     * is neither a selection listener nor a submutations callback. When shown, the active flag is
     * also written into the bound issue, so the model matches the icon.
     */
    public void bindActiveIcon(final int position, boolean active) {
        if (!activeIconEnabled || (shelf.getListener() instanceof IssueSelectionListener || shelf
            .getListener() instanceof ShelfSubmutationsCallback)) {
            ivActive.setVisibility(View.GONE);
        }
        else {
            timber.log.Timber.d("bindActiveIconOnly position=%s, active=%s", position, active);

            issue.setActive(active);
            ivActive.setVisibility(View.VISIBLE);

            if (active) {
                ivActive.setImageDrawable(activeIcon);
            }
            else {
                ivActive.setImageDrawable(inactiveIcon);
            }

        }
    }

    /**
     * The position argument does not affect the result; only the visible flag decides between
     * VISIBLE and GONE.
     */
    public void setCenterProgressVisible(int position, boolean visible) {
        if (visible) {
            mCenterProgress.setVisibility(View.VISIBLE);
        }
        else {
            mCenterProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Progress in [0, 100) shows the overlay, a value of -99 reports an unavailable issue, and
     * anything else (for example -1 or 100) hides the overlay. The status icon is then chosen in
     * order: readable, then already purchased, then not purchased.
     */
    public void bindDownloadState(IssueResponse response, boolean animated) {
        if (response.getDownloadProgress() >= 0 && response.getDownloadProgress() < 100) {
            mDownloadLayout.setVisibility(View.VISIBLE);
            // A progress of exactly 0 is replaced by 0.5. Math.round runs before the
            // multiplication, so 42.4 becomes 42 and is passed as 4200, and the 0.5 placeholder
            // rounds to 1 and is passed as 100.
            float progress = response.getDownloadProgress() > 0 ? response.getDownloadProgress() : 0.5f;
            if (animated) {
                progressbarIssue.setAnimatedProgress(Math.round(progress) * 100);
            }
            else {
                progressbarIssue.setProgress(Math.round(progress) * 100);
            }

            if (mCenterProgress.getVisibility() == View.VISIBLE) {
                mCenterProgress.setVisibility(View.GONE);
            }

            // The icon is redrawn only when there is no tag yet or the tag disagrees with the
            // paused flag, so repeated progress updates do not restart the animation.
            if (imageViewDownloadIcon.getTag() == null) {
                updateDownloadIcon(response);
            }
            else if (!response.isDownloadPaused() && imageViewDownloadIcon
                .getTag()
                .equals("pause")) {
                updateDownloadIcon(response);
            }
            else if (response.isDownloadPaused() && imageViewDownloadIcon
                .getTag()
                .equals("play")) {
                updateDownloadIcon(response);
            }
        }
        else if (response.getDownloadProgress() == -99.0f) {
            // Resetting the value to -1 means a later bind takes the plain hidden branch, so the
            // error message is shown once per -99 report.
            response.setDownloadProgress(-1f);
            progressbarIssue.setProgress(0);
            mDownloadLayout.setVisibility(View.GONE);
            shelf.getListener().showMessageRes(R.string.error_issuenotavailable);
        }
        else {
            progressbarIssue.setProgress(0);
            mDownloadLayout.setVisibility(View.GONE);
        }

        if (response.isReadable()) {
            imageViewStatus.setImageDrawable(doneIcon);
        }
        else if (response.isAlreadyPurchased()) {
            imageViewStatus.setImageDrawable(downloadIcon);
        }
        else {
            imageViewStatus.setImageDrawable(purchaseIcon);
        }
    }

    public void bindSelection(int position, boolean selected) {
        ivIssueSelected.setImageDrawable(selected ? checkedIcon : uncheckedIcon);
        animateSelection(selected);
    }

    public void showPurchasedState(IssueResponse response) {
        // Puts the model into the purchased-but-not-downloaded state with progress -1, so a later
        // bindDownloadState also hides the overlay and picks the download icon.
        response.setReadable(false);
        response.setAlreadyPurchased(true);
        response.setDownloadProgress(-1f);
        progressbarIssue.setProgress(0);
        mDownloadLayout.setVisibility(View.GONE);
        imageViewStatus.setImageDrawable(downloadIcon);
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * FIXED_WIDTH derives the height from the base width. FIXED_HEIGHT derives the width from the
     * base height. FIXED_HEIGHT_HERO does the same as FIXED_HEIGHT, except that it scales the
     * first item by a dimension resource factor.
     */
    public enum LayoutMode {
        FIXED_WIDTH, FIXED_HEIGHT, FIXED_HEIGHT_HERO
    }
}
