/*
 * Personal section of the main screen: a ViewPager holding MyIssuesFragment at index 0 and
 * BookmarksFragment at index 1, tied to a TabLayout that lives in the activity. Children are kept
 * as weak references in fragmentRefs, which is filled either by the pager adapter's first getItem
 * or by onAttachFragment. One page-change listener records currentPage and tells the selected
 * child it is shown. showFragment replays that call for the current page, while hideFragment tells
 * that child it is hidden and hides the tabs.
 */
package at.apa.pdfwlclient.ui.main.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends MainBaseFragment {

    PersonalPresenter presenter;
    AppPreferences settings3;
    ViewHelper navigator;
    StatisticsManager issueStore;

    public class PersonalSectionsPagerAdapter extends FragmentStatePagerAdapter {

        private WeakReference<Context> contextRef;
        private boolean startActionMode = false;

        public PersonalSectionsPagerAdapter(FragmentManager fm, Context context, boolean startActionMode) {
            super(fm);
            contextRef = new WeakReference<>(context);
            this.startActionMode = startActionMode;
        }

        /**
         * Called only while fragmentRefs is empty, so adding at 0 and then 1 puts MyIssues first
         * and Bookmarks second. The startActionMode flag from the arguments goes to the
         * MyIssuesFragment.
         */
        private void initFragments() {
            Timber.d("### PersonalSectionsPagerAdapter initFragments");
            fragmentRefs.add(0, new WeakReference<>(
                    MyIssuesFragment.newInstance(startActionMode)
            ));
            fragmentRefs.add(1, new WeakReference<>(
                    BookmarksFragment.newInstance()
            ));
        }

        @Override
        public Fragment getItem(int position) {
            Timber.d("### PersonalSectionsPagerAdapter - getItem position=%s", position);
            // fragmentRefs belongs to the outer fragment and may already be filled by
            // onAttachFragment, in which case the attached children are returned instead of new
            // ones.
            if (fragmentRefs.isEmpty()) {
                initFragments();
            }
            switch (position) {
                case 0: {
                    return fragmentRefs.get(0).get();
                }
                case 1: {
                    return fragmentRefs.get(1).get();
                }
            }
            // Positions other than 0 and 1 return null; getCount limits the pager to those two.
            return null;
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: {
                    return contextRef.get().getString((R.string.myissues_tabpager_title));
                }
                case 1: {
                    return contextRef.get().getString((R.string.bookmarks_tabpager_title));
                }
            }
            return null;
        }


    }

    private void selectCurrentPage() {
        // Calls the listener directly with the stored page, so the current child gets its shown
        // callback again without the pager changing page. The listener must already have been set
        // by onViewCreated.
        pageChangeListener.onPageSelected(currentPage);
    }

    public static PersonalFragment newInstance(boolean formActivity) {
        PersonalFragment f = new PersonalFragment();
        Bundle bdl = new Bundle();
        // initViews reads this key back under the same string, so both places must change
        // together.
        bdl.putBoolean("BUNDLE_START_ACTIONMODE", formActivity);
        f.setArguments(bdl);
        return f;
    }

    @BindView(R.id.viewPager)
    PersonalViewPager mViewPager;

    private PersonalSectionsPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPage = 0;
    private TabLayout tabLayout;

    private boolean startActionMode = false;

    private List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();


    @Override
    protected void initViews() {
        startActionMode = getArguments().getBoolean("BUNDLE_START_ACTIONMODE", false);
    }

    @Override
    protected void hideFragment() {
        super.hideFragment();

        // Only the child on the current page gets its hide call; the other child is not notified.
        if (currentPage == 0) {
            ((MyIssuesFragment) pagerAdapter.getItem(currentPage)).onHide();
        } else if (currentPage == 1) {
            ((BookmarksFragment) pagerAdapter.getItem(currentPage)).onFragmentHidden();
        }

        tabLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        tabLayout.setVisibility(View.VISIBLE);

        final PersonalFragment fragment = this;
        // Posted to the pager so that selectCurrentPage runs later on the UI thread, not inside
        // showFragment.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                fragment.selectCurrentPage();
            }
        });
    }


    public void refreshBookmarks() {
        ((BookmarksFragment) pagerAdapter.getItem(1)).syncBookmarks(false);
    }

    public void setSwipeEnabled(boolean enabled) {
        mViewPager.setPagingEnabled(enabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof MyIssuesFragment) {
            // Children attached by the child fragment manager are stored at the index that getItem
            // serves, so getItem returns those same instances.
            setFragmentRef(0, childFragment);
        } else if (childFragment instanceof BookmarksFragment) {
            setFragmentRef(1, childFragment);
        }
        super.onAttachFragment(childFragment);
    }

    private void setFragmentRef(int index, Fragment fragment) {
        // Pads with empty references up to the index. For example, with an empty list and index 1,
        // two empty entries are added and index 1 is then replaced.
        while (fragmentRefs.size() <= index) {
            fragmentRefs.add(new WeakReference<Fragment>(null));
        }
        fragmentRefs.set(index, new WeakReference<>(fragment));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onViewCreated uses presenter.
        getFragmentComponent().injectPersonalFragment(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabLayout.setVisibility(View.GONE);
        // The TabLayout comes from the activity and outlives this view, so it is hidden and
        // unbound from the pager here. detachView pairs with attachView in onViewCreated.
        tabLayout.setupWithViewPager(null);
        presenter.detachView();
    }

    @Override
    protected String getScreenName() {
        return "MAIN_PERSONAL";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);

        // A new adapter is built on every view creation, using the child fragment manager and the
        // activity as context.
        pagerAdapter = new PersonalSectionsPagerAdapter(getChildFragmentManager(), getActivity(), startActionMode);
        mViewPager.setAdapter(pagerAdapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                Timber.d("### onPageSelected pos=%s", position);
                currentPage = position;
                if (currentPage == 0) {
                    ((MyIssuesFragment) pagerAdapter.getItem(currentPage)).onShown();
                } else if (currentPage == 1) {
                    ((BookmarksFragment) pagerAdapter.getItem(currentPage)).onFragmentShown();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // Looked up among the activity's views, not in this fragment's layout.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout_personal);
        tabLayout.setupWithViewPager(mViewPager);
    }
}
