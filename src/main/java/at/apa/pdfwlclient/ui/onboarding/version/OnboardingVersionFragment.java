/*
 * Shows the onboarding page that lists what changed in the app version. onViewCreated attaches the
 * fragment to OnboardingVersionPresenter and starts loading; the presenter answers with
 * onChangelogFetched2 or onChangelogFetchingFailed2. On success, the change list of the first
 * version entry goes to setupChanges, which configures the RecyclerView and the nested
 * ChangeLogAdapter. The adapter uses the English texts when the device language is English. It
 * loads each icon by name through the DownloadFileManager and falls back to a fixed image.
 */
package at.apa.pdfwlclient.ui.onboarding.version;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.version.Change;
import at.apa.pdfwlclient.data.model.version.ChangeLog;
import at.apa.pdfwlclient.exceptions.ResourceNotFoundException;
import at.apa.pdfwlclient.ui.onboarding.OnboardingPage;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import logging.Logger2;

import java.util.List;
import java.util.Locale;

public class OnboardingVersionFragment extends OnboardingPage
        implements OnboardingVersionView {


    OnboardingVersionPresenter presenter;

    DownloadFileManager iconLoader;
    @BindView(R.id.onboarding_versionrecyclerview)
    RecyclerView mRecyclerView;

    public static OnboardingVersionFragment newInstance() {
        OnboardingVersionFragment fragment = new OnboardingVersionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_version;
    }

    @Override
    protected void onLeavePage() {
        Logger2.d("Exit %s", OnboardingVersionFragment.class.getSimpleName());
    }

    @Override
    public void onChangelogFetched2(ChangeLog changeLog) {
        Logger2.d("onChangelogFetched(changelog=%s)", changeLog);

        // Only the first version entry is shown; get(0) relies on the presenter calling this only
        // when the version list and the first entry's change list are both non-empty.
        List<Change> changes = changeLog.getChangeLogVersionList().get(0).getChangeList();

        setupChanges(changes);

    }

    /**
     * Scrolls one pixel down and back, so the position does not change; the field is null when the
     * list view was not bound.
     */
    public void refreshList() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollBy(0, 1);
            mRecyclerView.scrollBy(0, -1);
        }
    }

    @Override
    public void onChangelogFetchingFailed2() {
        Logger2.d("onChangelogFetchingFailed()");

        // INVISIBLE hides the list but keeps its space in the layout.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentComponent().injectOnboardingVersionFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attaching before load lets the presenter's result reach this fragment.
        presenter.attachView(this);
        presenter.load();
    }

    private void setupChanges(List<Change> changeList) {
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter content
        // changes.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The last item gets 64 pixels of space below it, the first item gets 16 above it,
                // and the others get no offset. With only one item, position 0 is also the last,
                // so the first branch wins and that item gets only the bottom 64.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, 64);
                } else if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 16, 0, 0);
                }
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration);
        ChangeLogAdapter adapter = new ChangeLogAdapter(changeList);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Adapter over a fixed list of changes, with one row per entry.
     */
    public class ChangeLogAdapter extends RecyclerView.Adapter<ChangeLogAdapter.ChangeViewHolder> {

        private List<Change> changes;

        public ChangeLogAdapter(List<Change> changes) {
            this.changes = changes;
        }

        @Override
        public void onBindViewHolder(ChangeViewHolder holder, int position) {
            Change change = changes.get(position);

            String header = change.getHeader();
            String text = change.getText();

            // Any English locale, such as en_GB or en_US, matches on the language code; an empty
            // English field falls back to the default header or text.
            if (Locale.getDefault().getLanguage().equals("en")) {
                if (!StringUtils.isNullOrEmpty(change.getHeaderEnglish())) {
                    header = change.getHeaderEnglish();
                }

                if (!StringUtils.isNullOrEmpty(change.getTextEnglish())) {
                    text = change.getTextEnglish();
                }
            }

            holder.headerView.setText(header);
            holder.textView.setText(text);

            // A name the loader cannot resolve throws ResourceNotFoundException, and the built-in
            // icon is shown instead.
            try {
                holder.iconView.setImageDrawable(iconLoader.getDrawableByName(change.getImage()));
            } catch (ResourceNotFoundException e) {
                Logger2.i("ResourceNotFoundException: %s", e.getMessage());

                holder.iconView.setImageResource(R.drawable.ic_fiber_new_black_24dp);
            }
        }

        @Override
        public ChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_onboarding_version, parent, false);
            ChangeViewHolder holder = new ChangeViewHolder(v);

            return holder;
        }

        @Override
        public int getItemCount() {
            return changes.size();
        }

        /**
         * Holds the header, text and icon views of one row; they are looked up once, when the row
         * is inflated.
         */
        public class ChangeViewHolder extends RecyclerView.ViewHolder {

            public TextView headerView;
            public TextView textView;
            public ImageView iconView;

            public ChangeViewHolder(View itemView) {
                super(itemView);
                this.headerView = (TextView) itemView.findViewById(R.id.tv_onboardingversion_header);
                this.textView = (TextView) itemView.findViewById(R.id.tv_onboardingversion_text);
                this.iconView = (ImageView) itemView.findViewById(R.id.iv_onboardingversion_icon);
            }
        }
    }
}
