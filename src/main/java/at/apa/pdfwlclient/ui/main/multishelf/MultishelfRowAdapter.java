/*
 * Feeds the multishelf's vertical list: each position is one row config, shown as a title, a
 * see-all link and a horizontal carousel of that row's issues. Each row holder builds its own
 * carousel adapter from the dependencies given to this adapter's constructor and registers it when
 * the holder is created. Binding hands the carousel the row's issues, the row listener and the row
 * index, and scrolls back to the row's last snapped position. Row heights and carousel spacing
 * depend on two feature flags, and row 0 is enlarged when first-row highlighting is on.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import download.DownloadJob;
import app.ui.AppUtils;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultishelfRowAdapter extends RecyclerView.Adapter<MultishelfRowAdapter.ViewHolder> {

    /**
     * Held to build each row's carousel adapter. The row holders also read featureFlags,
     * sizeConverter and rowListener directly.
     */
    private StatusBus noContentFactory;
    /**
     * Starts empty so getItemCount works before setConfigs. A null list passed to setConfigs would
     * make size() throw.
     */
    private List<MultishelfRowConfig> configs = new ArrayList<>();
    private MultishelfRowListener rowListener;
    private DownloadBus issueCache;
    private MessageBus regionHolder;
    private DateHelper appSettings;
    private AppConfig featureFlags;
    private DownloadJob itemDecorator;
    private DeviceHelper viewTracker;
    private AppPreferences imageLoader;
    private IssueDeletedBus issueStore;
    private ViewHelper sizeConverter;
    private IssueReadableBus itemBinder;
    private IssueCenterSpinnerBus clickHandler;

  /**
   * Collects each carousel adapter after its holder is bound; the contains check keeps a rebound
   * holder from being added twice.
   */
  private List<MultishelfRowAdapter2> rowCarousels = new ArrayList<>();

  public MultishelfRowAdapter(DownloadBus issueCache,
                                MessageBus regionHolder, StatusBus noContentFactory,
                                IssueDeletedBus issueStore, IssueReadableBus itemBinder,
                                IssueCenterSpinnerBus clickHandler, DownloadJob itemDecorator,
                                DateHelper appSettings, DeviceHelper viewTracker, AppPreferences imageLoader,
                                AppConfig featureFlags, ViewHelper sizeConverter) {
        this.noContentFactory = noContentFactory;
        this.issueCache = issueCache;
        this.regionHolder = regionHolder;
        this.appSettings = appSettings;
        this.itemDecorator = itemDecorator;
        this.viewTracker = viewTracker;
        this.imageLoader = imageLoader;
        this.issueStore = issueStore;
        this.itemBinder = itemBinder;
        this.featureFlags = featureFlags;
        this.sizeConverter = sizeConverter;
        this.clickHandler = clickHandler;
    }

    @Override
    public int getItemCount() {
        return configs.size();
    }

    /**
     * index must be a valid position in configs, or get throws. The config object is changed in
     * place and only that row is rebound, so bind passes the new issues to its carousel.
     */
    public void updateShelfIssues(ShelfIssuesResponse items, int index) {
        configs.get(index).setShelfIssuesResponse(items);
        notifyItemChanged(index);
    }

    /**
     * Only row 0 decides. For example, three rows where row 0 has no issues response yet but rows
     * 1 and 2 have issues still count as empty.
     */
    public boolean isEmptyState() {
        if (AppUtils.isNullOrEmpty(configs)) {
            return true;
        } else {
            if (configs.get(0).getShelfIssuesResponse() == null
                    || AppUtils.isNullOrEmpty(configs.get(0).getShelfIssuesResponse().getIssueResponse())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull MultishelfRowAdapter.ViewHolder holder, int position) {
        holder.bind(configs.get(position), position);

      Logger2.log("MultishelfRowAdapter onBindViewHolder pos=%s title=%s", position, configs.get(position).getTitle());
      if (!rowCarousels.contains(holder.getCarouselAdapter())) {
          rowCarousels.add(holder.getCarouselAdapter());
      }
    }

    @NonNull
    @Override
    public MultishelfRowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multishelf_row, parent, false);

        return new MultishelfRowAdapter.ViewHolder(v);
    }

    public void setRowListener(MultishelfRowListener listener) {
        rowListener = listener;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);

        // Pairs with the register call made in the holder constructor; bind itself never
        // registers.
        holder.getCarouselAdapter().unregister();
    }

    /**
     * Stores the caller's list itself, so updateShelfIssues changes the caller's config objects.
     * Callers must notify a data change afterwards, as showRows does.
     */
    public void setConfigs(List<MultishelfRowConfig> configs) {
        this.configs = configs;
    }

    /**
     * Built once per row view. The carousel adapter, layout manager, decoration and snap helper
     * are created here, while bind only swaps the row data, so these survive recycling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerview_carousel)
        RecyclerView mRecyclerView;

        @BindView(R.id.textView_category)
        TextView mTextViewCategory;

        @BindView(R.id.see_all)
        TextView btnOpenAll;

        @BindView(R.id.view_divider_issue)
        View divider;

        MultishelfRowAdapter2 carouselAdapter;

        LinearLayoutManager layoutManager;

        /**
         * The row last bound. The snap listener and the see-all click both read it, so it is null
         * until the first bind.
         */
        MultishelfRowConfig config;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Gets every dependency of this adapter except sizeConverter.
            carouselAdapter = new MultishelfRowAdapter2(issueCache, regionHolder, noContentFactory, issueStore, itemBinder, clickHandler, itemDecorator, appSettings, viewTracker, imageLoader, featureFlags);
            carouselAdapter.register();

            layoutManager = new LinearLayoutManager(mRecyclerView.getContext(), RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(carouselAdapter);

            RecyclerView.ItemDecoration paddingItemDecorator = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // lastPosition is the item count, so lastItem is the last index.
                    // getAdapterPosition below is the outer row's position, not this carousel
                    // item's.
                    int lastPosition = state.getItemCount();
                    int lastItem = lastPosition - 1;
                    int currentItem = parent.getChildAdapterPosition(view);
                    int itemMarginStart = (int) view.getResources().getDimension(R.dimen.issues_multishelf_carousel_start_margin);
                    int itemMarginEnd = (int) view.getResources().getDimension(R.dimen.issues_multishelf_carousel_end_margin);
                    int itemSpaceBetween = (int) view.getResources().getDimension(R.dimen.issues_multishelf_item_separator_space);

                    int heroTopPadding = 0;
                    if (featureFlags.isMultishelfHighlightFirstRow()) {
                        if (getAdapterPosition() == 0) {
                            // For example, with a fixed height of 200 px, a divisor of 2 and a
                            // factor of 1.5: the base is 100, the hero height is 150, and
                            // heroTopPadding is 50.
                            int fixedBaseHeight = (int) (view.getResources().getDimension(R.dimen.multishelf_recyclerview_fixed_height) / ResourcesCompat.getFloat(parent.getResources(), R.dimen.multishelf_fixedissueheight_divisor));
                            int heroTotalHeight = (int) (fixedBaseHeight * ResourcesCompat.getFloat(parent.getResources(), R.dimen.multishelf_heroissue_issue_factor));
                            int differenceHeight = heroTotalHeight - fixedBaseHeight;
                            heroTopPadding = differenceHeight;
                        }
                    }

                    // With 4 items: item 0 gets (start, 0, space, 0), items 1 and 2 get (space,
                    // heroTop, space, 0), and item 3 gets (space, heroTop, end, 0). With a single
                    // item, position 0 is also lastItem, and this first branch wins. Only the
                    // first item of a highlighted row gets no top padding.
                    if (currentItem == 0) {
                        outRect.set(itemMarginStart, 0, itemSpaceBetween, 0);
                    } else if (currentItem == lastItem) { // last item has end margin
                        outRect.set(itemSpaceBetween, heroTopPadding, itemMarginEnd, 0);
                    } else { // middle items
                        outRect.set(itemSpaceBetween, heroTopPadding, itemSpaceBetween, 0);
                    }
                }
            };

            mRecyclerView.addItemDecoration(paddingItemDecorator);

            // Make RecyclerView perform snapping to horizontal start
            new GravitySnapHelper(Gravity.START, false, new GravitySnapHelper.SnapListener() {
                @Override
                public void onSnap(int position) {
                    // Saved on the row config, so later binds of this row scroll back to the same
                    // item.
                    config.setSnappedToPosition(position);
                }
            }).attachToRecyclerView(mRecyclerView);
        }

        public void bind(MultishelfRowConfig row, int index) {
            this.config = row;

            mTextViewCategory.setText(row.getTitle());

            // Rows with null or empty issues still bind an empty list, so a recycled holder never
            // keeps showing the previous row's issues.
            if (row.getShelfIssuesResponse() != null && !AppUtils.isNullOrEmpty(row.getShelfIssuesResponse().getIssueResponse())) {
                carouselAdapter.setItemsAt(rowListener, row.getShelfIssuesResponse().getIssueResponse(), index);
            } else {
                carouselAdapter.setItemsAt(rowListener, Collections.emptyList(), index);
            }
            carouselAdapter.notifyDataSetChanged();
            // An offset of 0 puts the saved snapped item at the start edge, matching the
            // start-gravity snapping.
            layoutManager.scrollToPositionWithOffset(row.getSnappedToPosition(), 0);

            // Normal colours are reset on every bind, before the highlight branch, because a
            // recycled holder may last have shown the highlighted row 0.
            mTextViewCategory.setTextColor(ContextCompat.getColor(mTextViewCategory.getContext(), R.color.issue_multishelf_category));
            btnOpenAll.setTextColor(ContextCompat.getColor(btnOpenAll.getContext(), R.color.issue_multishelf_seeall));
            divider.setBackgroundColor(ContextCompat.getColor(divider.getContext(), R.color.multishelf_divider));

            // With both flags off, the carousel keeps the height from its layout.
            if (featureFlags.isMultishelfHighlightFirstRow() || featureFlags.isMultishelfGridshelfShowIssueName()) {
                ViewGroup.LayoutParams ivlp = mRecyclerView.getLayoutParams();

                float height = mRecyclerView.getContext().getResources().getDimension(R.dimen.multishelf_recyclerview_fixed_height);

                if (featureFlags.isMultishelfGridshelfShowIssueName()) {
                    int issueNameHeight = (int) mRecyclerView.getContext().getResources().getDimension(R.dimen.issue_name);
                    height += (float) issueNameHeight;
                }

                // For example, a fixed height of 200 plus an issue name of 20 plus half of a 14
                // date text gives 227. For row 0, with divisor 2 and factor 1.5, the base is 113.5
                // and the height becomes 113.5 + 170.25, so 283 after the cast.
                int spaceBetween = (int) (mRecyclerView.getContext().getResources().getDimension(R.dimen.issue_date_text) / 2);
                height += (float) spaceBetween;

                if (featureFlags.isMultishelfHighlightFirstRow()) {
                    // The cast requires the divider's parent to be a ConstraintLayout. Row 0's
                    // divider starts at the edge, while the other rows are inset by 16 dp.
                    ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
                    if (index == 0) {
                        float fixedBaseHeight = height / ResourcesCompat.getFloat(mRecyclerView.getContext().getResources(), R.dimen.multishelf_fixedissueheight_divisor);
                        height = (height - fixedBaseHeight) + (fixedBaseHeight * ResourcesCompat.getFloat(mRecyclerView.getContext().getResources(), R.dimen.multishelf_heroissue_issue_factor));
                        dividerParams.setMarginStart(0);

                        mTextViewCategory.setTextColor(ContextCompat.getColor(mTextViewCategory.getContext(), R.color.issue_multishelf_category_highlighted));
                        btnOpenAll.setTextColor(ContextCompat.getColor(btnOpenAll.getContext(), R.color.issue_multishelf_seeall_highlighted));
                        divider.setBackgroundColor(ContextCompat.getColor(divider.getContext(), R.color.multishelf_divider_highlighted));
                    } else {
                        dividerParams.setMarginStart(sizeConverter.dpToPx(16f));
                    }
                }
                ivlp.height = (int) height;
            }
        }

        /**
         * Reached through the see-all click listener. It uses the row last bound and does nothing
         * once the fragment has cleared the listener.
         */
        @OnClick
        public void onButtonAllClick() {
            if (rowListener != null) {
                rowListener.openGridShelf(config);
            }
        }

        public MultishelfRowAdapter2 getCarouselAdapter() {
            return carouselAdapter;
        }
    }
}
