/*
 * Shows news ticker channels as swipeable pages, one child fragment per channel, with a tab bar
 * when there is more than one channel. The injected presenter loads channels and calls
 * showChannels, which rebuilds the pager adapter, page callback and tab mediator each time.
 * Network, login and bottom-navigation events decide whether to reload through the presenter or
 * only refresh pages already created. The tab bar belongs to the activity, so its visibility is
 * switched as this fragment is shown, hidden or loses its view.
 */
package app.newsticker

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.views.ApaSwipeToRefresh
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import at.apa.pdfwlclient.whitelabel.R.id as whitelabelId
import app.audio.bus.MessageBus
import app.config.AppPreferences
import constants.AppConstants
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter
import app.ui.MapBuilder
import app.ui.ViewHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import timber.log.Timber
import java.lang.ref.WeakReference
import javax.inject.Inject
import newsticker.NewsTickerChannel

class NewsTickerFragment : MainBaseFragment(), ChannelsView {
    @Inject
    lateinit var newsTickerPresenter: ChannelsPresenter

    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var statisticManager: StatisticsManager

    override fun getScreenName() = "MAIN_NEWSTICKER"
    override fun getLayoutId() = R.layout.fragment_newsticker
    override fun initViews() {}
    override fun getTitle() = getString(R.string.bottombar_menu_multishelf)

    private lateinit var screenSlidePagerAdapter: ScreenSlidePagerAdapter
    /**
     * Index of the selected page, written in onPageSelected and read after a configuration change.
     * It is 0 until a page is selected.
     */
    private var currentPosition = 0

    private lateinit var tabLayout: TabLayout

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Starts empty. Emptiness means no load has been delivered yet, and it drives the reload
     * checks in the network and navigation handlers.
     */
    private var newsTickerChannels: List<NewsTickerChannel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated and the other callbacks use the lateinit
        // fields.
        fragmentComponent.injectFragmentAdapter(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items added by other menus before inflating, so only this fragment's items
        // remain.
        menu.clear()
        inflater.inflate(R.menu.menu_newsticker, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newsTickerPresenter.attachView(this)
        // The tab bar is looked up in the activity rather than in this fragment's view.
        tabLayout = requireActivity().findViewById(R.id.tabLayout_newsTicker)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val baseFragmentWide = resources.getBoolean(R.bool.isTablet)
        if (baseFragmentWide) {
            // Captured now, so the delayed restore uses the page that was selected before the
            // change.
            val tabPosition = currentPosition
            // The restore runs 50 ms later on the main thread, after the configuration change has
            // been handled.
            Handler(Looper.getMainLooper()).postDelayed({
                restoreTabPosition(tabPosition)
            }, 50)
        }
    }

    private fun restoreTabPosition(tabPosition: Int) {
        val viewPager2 = view!!.findViewById<ViewPager2>(whitelabelId.newsticker_viewpager)
        // A zero-distance fake drag starts and ends a drag without moving the pager. The tab and
        // page are then set, without animation.
        viewPager2.beginFakeDrag()
        viewPager2.fakeDragBy(0f)
        viewPager2.endFakeDrag()
        tabLayout.getTabAt(tabPosition)?.select()
        viewPager2.setCurrentItem(tabPosition, false)
    }

    override fun showChannels(newsTickerChannels: List<NewsTickerChannel>) {
        // Recorded on every delivery. onBottomNavigationTabClicked compares the current time
        // against it.
        preferencesHelper.lastNewsTickerFetchTimestamp = System.currentTimeMillis()

        this.newsTickerChannels = newsTickerChannels
        screenSlidePagerAdapter = ScreenSlidePagerAdapter(this, newsTickerChannels)
        val viewPager: ViewPager2 = view!!.findViewById(whitelabelId.newsticker_viewpager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter = screenSlidePagerAdapter
        // Keeps up to three pages on each side of the current one, so more created fragments exist
        // for refreshAllFeeds to reach.
        viewPager.offscreenPageLimit = 3
        // The old callback is removed first. Otherwise each showChannels call would add another
        // listener and log every page selection again.
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
                // Reads the field, which was set to the same list above, at the newly selected
                // position.
                statisticManager.logEventWithMap(
                    TrackingEvent.PresentNewsTickerChannel,
                    MapBuilder.mapOf(
                        TrackingParameter.newsTickerFeedTitle, this@NewsTickerFragment.newsTickerChannels[currentPosition].title,
                        TrackingParameter.newsTickerFeedUrl, this@NewsTickerFragment.newsTickerChannels[currentPosition].link
                    )
                )
            }
        }
        pageChangeCallback = callback
        viewPager.registerOnPageChangeCallback(callback)

        // Any previous mediator is detached before a new one is made for the new adapter.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        if (this.newsTickerChannels.size > 1) {
            tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                configureTab(tab, position)
            }.also { it.attach() }
            tabLayout.visibility = View.VISIBLE

            // Moves the swipe-to-refresh layout down by 48 dp, converted to pixels, only when tabs
            // are attached.
            val pixelsInDp = viewUtil.dpToPx(48f)
            val layoutParams = view!!.findViewById<ApaSwipeToRefresh>(whitelabelId.swipetorefresh).layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = pixelsInDp
            view!!.findViewById<ApaSwipeToRefresh>(whitelabelId.swipetorefresh).layoutParams = layoutParams
        }

        // Set on every delivery. Pull-to-refresh refreshes the current adapter's pages.
        view!!.findViewById<ApaSwipeToRefresh>(whitelabelId.swipetorefresh).setOnRefreshListener { onSwipeRefresh() }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = newsTickerChannels[position].title
    }

    private fun onSwipeRefresh() {
        refreshAllFeeds()
        // The spinner is cleared at once. refreshFeed calls are started but not waited for.
        view!!.findViewById<ApaSwipeToRefresh>(whitelabelId.swipetorefresh).isRefreshing = false
    }

    private fun refreshAllFeeds() {
        Timber.d("NewsTicker -> ScreenSlidePagerAdapter refresh all feeds")
        // Entries are weak references keyed by page position. A fragment that has been collected
        // gives null and goes to the skip branch, as does one whose view is not created yet.
        val fragmentRefs: SparseArray<WeakReference<NewsTickerItemFragment>> = screenSlidePagerAdapter.fragmentRefs
        val count = fragmentRefs.size()
        if (count > 0) {
            for (i in 0 until count) {
                fragmentRefs.keyAt(i)
                val fragment = fragmentRefs.valueAt(i).get()
                if (fragment?.viewCreated == true) {
                    Timber.d("NewsTicker -> ScreenSlidePagerAdapter refresh " + fragment.fragmentDescription)
                    fragment.refreshFeed()
                } else {
                    Timber.w("NewsTicker -> ScreenSlidePagerAdapter, view not created yet! do not refresh " + fragment?.fragmentDescription)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity's tab bar outlives this view, so it is hidden here.
        tabLayout.visibility = View.GONE
        newsTickerPresenter.detachView()
    }

    override fun onMessageShown(message: String) {
        // Only login, logout and silent logout messages trigger a reload. Other messages are
        // ignored.
        val isAuthenticationChange = message == MessageBus.MESSAGE_LOGIN || message == MessageBus.MESSAGE_LOGOUT || message == MessageBus.MESSAGE_SILENT_LOGOUT
        if (isAuthenticationChange) {
            Timber.d("onRxMessage $message - Refreshing")
            newsTickerPresenter.loadNewsTicker()
        }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        // Reloads only when nothing has been loaded; channels already shown are kept.
        if (newsTickerChannels.isEmpty()) {
            newsTickerPresenter.loadNewsTicker()
        }
        // Switches from the offline panel back to the pager and re-enables pull-to-refresh.
        view!!.findViewById<ConstraintLayout>(whitelabelId.noconnection).visibility = View.INVISIBLE
        view!!.findViewById<ViewPager2>(whitelabelId.newsticker_viewpager).visibility = View.VISIBLE
        view!!.findViewById<ApaSwipeToRefresh>(whitelabelId.swipetorefresh).isEnabled = true
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // The offline panel replaces the pager only when there is nothing to show. Loaded channels
        // stay visible while offline.
        if (newsTickerChannels.isEmpty()) {
            viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_NEWSTICKER", view!!.findViewById<ConstraintLayout>(whitelabelId.noconnection))
            view!!.findViewById<ConstraintLayout>(whitelabelId.noconnection).visibility = View.VISIBLE
            view!!.findViewById<ViewPager2>(whitelabelId.newsticker_viewpager).visibility = View.INVISIBLE
            view!!.findViewById<ApaSwipeToRefresh>(whitelabelId.swipetorefresh).isEnabled = false
        }
    }

    override fun showFragment() {
        super.showFragment()
        statisticManager.logEvent(TrackingEvent.OpenNewsTicker)
        // Matches showChannels: tabs are shown only for more than one channel.
        if (newsTickerChannels.size > 1) {
            tabLayout.visibility = View.VISIBLE
        }
    }

    override fun hideFragment() {
        super.hideFragment()
        tabLayout.visibility = View.GONE
    }

    override fun onBottomNavigationTabClicked() {
        super.onBottomNavigationTabClicked()

        // Clicks are ignored until the view exists.
        if (viewCreated) {
            // A full reload happens when the list is empty or when the time since the last fetch
            // exceeds the threshold. With a threshold of 100 ms and a fetch at 1,000, a click at
            // 1,101 gives 101 > 100 and reloads. A click at 1,100 only refreshes the existing
            // pages.
            if (newsTickerChannels.isEmpty() || (System.currentTimeMillis() - preferencesHelper.lastNewsTickerFetchTimestamp > AppConstants.NEWSTICKER_UPDATE_THRESHOLD)) {
                Timber.d("NewsTicker -> newsTickerChannels.isEmpty or 4 hours have passed")
                newsTickerPresenter.loadNewsTicker()
            } else {
                refreshAllFeeds()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): NewsTickerFragment = NewsTickerFragment()
    }

    /**
     * Creates one NewsTickerItemFragment per channel. It keeps weak references to them by
     * position, so the outer fragment can refresh existing pages without keeping them alive.
     */
    inner class ScreenSlidePagerAdapter(fa: Fragment, private val channels: List<NewsTickerChannel>) : FragmentStateAdapter(fa) {
        var fragmentRefs = SparseArray<WeakReference<NewsTickerItemFragment>>()
            private set

        override fun getItemCount(): Int = channels.size

        override fun createFragment(position: Int): Fragment {
            val f = NewsTickerItemFragment.newInstance(channels[position])
            Timber.d("NewsTicker -> ScreenSlidePagerAdapter createFragment position=%s, fragment=%s", position, f.fragmentDescription)
            // put replaces any earlier reference at the same position, so a recreated page
            // overrides the old entry.
            fragmentRefs.put(position, WeakReference<NewsTickerItemFragment>(f))
            return f
        }
    }
}
