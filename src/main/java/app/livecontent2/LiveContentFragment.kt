/*
 * Shows live-content channels as pages of a swipe-disabled ViewPager2, with one
 * LiveContentWebViewFragment per channel, created by the inner adapter. A tab strip appears only
 * when there are several channels. The presenter is attached in onViewCreated and detached in
 * onDestroyView. showFragment asks it to load when no channels are held or the stored check time
 * is older than the update interval. The presenter's results arrive in showChannels, which
 * rebuilds the adapter, page callback, tabs and the id-to-position map. The channelId and anchor
 * arguments choose the first page and its anchor, and showLiveContentDialog later jumps to a
 * channel by id.
 */
package app.livecontent2

import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.audio.bus.MessageBus
import app.config.AppPreferences
import app.livecontent.LiveContentChannel
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.ui.ViewHelper
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import at.apa.pdfwlclient.whitelabel.R.id as WhitelabelId
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import constants.AppConstants
import logging.Logger2 as Logger
import java.lang.ref.WeakReference
import javax.inject.Inject

class LiveContentFragment : MainBaseFragment(), LiveContentView {
    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var liveContentPresenter: LiveContentPresenter

    @Inject
    lateinit var statisticManager: StatisticsManager
    /**
     * Looked up in the activity's layout, not this fragment's view, during onViewCreated; because
     * it is lateinit, hideFragment or showFragment throw if they run before that.
     */
    private lateinit var tabLayout: TabLayout

    /**
     * Kept so that showChannels can unregister the previous callback before adding a new one;
     * otherwise repeated loads would stack callbacks on the same pager.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Set from the arguments in initViews; showChannels uses it to pick the starting page, and
     * createFragment uses it to decide which page receives the anchor.
     */
    private var channelId: String? = null
    private var anchor: String? = null
    private var pagerAdapter: ChannelPagerAdapter? = null
    /**
     * Updated only by the page-change callback; hideFragment and showFragment use it to forward
     * visibility to the page fragment at this index.
     */
    private var currentPosition = 0
    private var liveContentChannels: MutableList<LiveContentChannel> = mutableListOf()
    /**
     * Rebuilt on every showChannels call. If two channels share an id, the later index wins, so
     * ids [a, b, a] map a to 2.
     */
    private val channelPositions: MutableMap<String?, Int> = HashMap()
    override fun getLayoutId(): Int = R.layout.fragment_livecontent
    override fun getTitle(): String = getString(R.string.bottombar_menu_livecontent)
    override fun getScreenName(): String = "MAIN_LIVECONTENT"

    override fun initViews() {
        // requireArguments throws when there are no arguments, which is why it is guarded here; a
        // missing key leaves the field null.
        if (arguments != null) {
            channelId = requireArguments().getString("BUNDLE_LIVECONTENT_CHANNELID")
            anchor = requireArguments().getString("BUNDLE_LIVECONTENT_ANCHOR")
        }
    }

    override fun hideFragment() {
        super.hideFragment()
        tabLayout.visibility = View.GONE
        // The lookup yields null when that page was never created or its weak reference has been
        // cleared, and then nothing is forwarded.
        pagerAdapter?.getFragment(currentPosition)?.hideFragment()
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        requireView().findViewById<View>(WhitelabelId.noconnection).visibility = View.GONE
        requireView().findViewById<View>(WhitelabelId.livecontent_viewpager).visibility = View.VISIBLE
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        viewUtil.setNoConnectionContent(
            "NOCONTENT_TYPE_OFFLINE_LIVECONTENT", requireView().findViewById(
                WhitelabelId.noconnection
            )
        )
        requireView().findViewById<View>(WhitelabelId.noconnection).visibility = View.VISIBLE
        requireView().findViewById<View>(WhitelabelId.livecontent_viewpager).visibility = View.GONE
    }

    override fun showFragment() {
        super.showFragment()
        statisticManager.logEventWithActivity(TrackingEvent.OpenLiveContent, activity)
        // Matches showChannels, which attaches tabs only for more than one channel.
        if (liveContentChannels.size > 1) {
            tabLayout.visibility = View.VISIBLE
        }
        if (!isInternetConnected) {
            onNoInternetConnection()
        } else {
            // The timestamp is written before the request. A later call within the interval
            // therefore loads again only if the channel list is still empty.
            if (liveContentChannels.isEmpty()
                || System.currentTimeMillis() - preferencesHelper.getLastCheckLiveContentXml() > AppConstants.LIVECONTENT_UPDATE_INTERVAL
            ) {
                preferencesHelper.setLastCheckLiveContentXml(System.currentTimeMillis())
                Logger.log("LiveContent -> liveContentChannels is empty OR 12 hours passed -> do call!")
                liveContentPresenter.loadLiveContent()
            }
        }
        pagerAdapter?.getFragment(currentPosition)?.showFragment()
    }

    /**
     * Does nothing for a null or unknown id. The page is switched only when it differs from the
     * current one, and the reload is skipped if that page's fragment is not held.
     */
    override fun showLiveContentDialog(channelId: String?, anchor: String?) {
        if (channelId != null) {
            val index = channelPositions[channelId]
            if (index != null) {
                if (requireView().findViewById<ViewPager2>(WhitelabelId.livecontent_viewpager).currentItem != index) {
                    requireView().findViewById<ViewPager2>(WhitelabelId.livecontent_viewpager).currentItem = index
                }
                pagerAdapter?.getFragment(index)?.reloadWithAnchor(anchor)
            }
        }
    }

    override fun showChannels(liveContentChannels: MutableList<LiveContentChannel>) {
        Logger.log("LiveContent -> showLivecontent: %s", liveContentChannels)
        this.liveContentChannels = liveContentChannels
        // A new adapter is created on every call, so previously tracked page fragments are no
        // longer reachable through pagerAdapter.
        pagerAdapter = ChannelPagerAdapter(this, liveContentChannels)
        val pagerLiveContent = requireView().findViewById<ViewPager2>(WhitelabelId.livecontent_viewpager)
        pagerLiveContent.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pagerLiveContent.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one created, so more fragments are
        // registered in the adapter's reference array for pause and resume.
        pagerLiveContent.offscreenPageLimit = 3
        pageChangeCallback?.let { pagerLiveContent.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        }
        pageChangeCallback = callback
        pagerLiveContent.registerOnPageChangeCallback(callback)
        // The old mediator is detached and cleared so that a single-channel result leaves no
        // mediator attached to the tab strip.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        if (liveContentChannels.size > 1) {
            // Tab text is read from the field, which already holds the new list from the
            // assignment above.
            tabLayoutMediator = TabLayoutMediator(tabLayout, requireView().findViewById(WhitelabelId.livecontent_viewpager)) { tab: TabLayout.Tab, position: Int -> tab.text = this@LiveContentFragment.liveContentChannels.get(position).description }.also { it.attach() }
            tabLayout.visibility = View.VISIBLE
            // The 48 dp top margin pushes the pager below the tab strip; it is applied only in
            // this multi-channel branch.
            val topMarginSpace = viewUtil.dpToPx(48f)
            val layoutParamsPager = requireView().findViewById<ViewPager2>(WhitelabelId.livecontent_viewpager)
                .layoutParams as FrameLayout.LayoutParams
            layoutParamsPager.topMargin = topMarginSpace
            requireView().findViewById<ViewPager2>(WhitelabelId.livecontent_viewpager).layoutParams = layoutParamsPager
        }
        channelPositions.clear()
        var i = 0
        // Each channel is recorded by position; if several channels match channelId, the last
        // matching index becomes the current item.
        for (livecontentChannel in liveContentChannels) {
            channelPositions[livecontentChannel.id] = i
            if (channelId == livecontentChannel.id) {
                requireView().findViewById<ViewPager2>(WhitelabelId.livecontent_viewpager).currentItem = i
            }
            i++
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated and the later callbacks that use the
        // lateinit fields.
        fragmentComponent.injectFragmentDialog(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Existing items are cleared so that only the live-content menu remains.
        menu.clear()
        inflater.inflate(R.menu.menu_livecontent, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabLayout.visibility = View.GONE
        // Pairs with attachView in onViewCreated, so the presenter stops calling into a destroyed
        // view.
        liveContentPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveContentPresenter.attachView(this)
        tabLayout = requireActivity().findViewById(R.id.tabLayout_livecontent)
        // Swiping is disabled, so pages change only through the tabs or by setting currentItem in
        // code.
        requireView().findViewById<ViewPager2>(WhitelabelId.livecontent_viewpager).isUserInputEnabled = false
    }

    override fun onMessageShown(message: String) {
        super.onMessageShown(message)
        Logger.log("LiveContent -> Received RX message: %s", message)
        // A login or region change calls reloadForLogin on each held page, and a logout calls
        // reloadForLogout; all other messages are ignored, as are these when no channels are
        // loaded.
        if (message == MessageBus.MESSAGE_LOGIN || message == MessageBus.MESSAGE_REGIONCHANGED) {
            if (liveContentChannels.isNotEmpty()) {
                pagerAdapter?.pauseFragments()
            }
        } else if (message == MessageBus.MESSAGE_LOGOUT) {
            if (liveContentChannels.isNotEmpty()) {
                pagerAdapter?.resumeFragments()
            }
        }
    }

    /**
     * Creates one page fragment per channel. It keeps them in weak references keyed by position,
     * so they can be reached without keeping them alive after the pager releases them.
     */
    inner class ChannelPagerAdapter
        constructor(fa: Fragment, channels: MutableList<LiveContentChannel>) :
        FragmentStateAdapter(fa) {
        private val channels: MutableList<LiveContentChannel>
        // If the pager recreates a fragment at the same position, put overwrites that position's
        // entry.
        private val fragmentRefs = SparseArray<WeakReference<LiveContentWebViewFragment?>>()
        fun getFragment(pos: Int): LiveContentWebViewFragment? {
            val reference = fragmentRefs[pos]
            return reference?.get()
        }

        fun pauseFragments() {
            // valueAt walks only the positions that were stored, and entries that have been
            // garbage-collected yield null and are skipped.
            val fragmentCount = fragmentRefs.size()
            if (fragmentCount > 0) {
                for (idx in 0 until fragmentCount) {
                    val fragment = fragmentRefs.valueAt(idx)?.get()
                    fragment?.reloadForLogin()
                }
            }
        }

        fun resumeFragments() {
            val fragmentCount = fragmentRefs.size()
            if (fragmentCount > 0) {
                for (idx in 0 until fragmentCount) {
                    val fragment = fragmentRefs.valueAt(idx)?.get()
                    fragment?.reloadForLogout()
                }
            }
        }

        override fun createFragment(position: Int): Fragment {
            // Only the initially requested channel gets the anchor passed in the arguments
            val pageAnchor = if ((channelId == channels[position].id)) anchor ?: "" else ""
            val liveFragment = LiveContentWebViewFragment
                .newInstance(channels[position], pageAnchor)
            Logger.log(
                "LiveContent -> ScreenSlidePagerAdapter createFragment position=%s, fragment=%s, classInfo=%s",
                position,
                liveFragment.getImplementedScreenName(),
                liveFragment.fragmentDescription
            )
            fragmentRefs.put(position, WeakReference(liveFragment))
            return liveFragment
        }

        override fun getItemCount(): Int {
            return channels.size
        }

        init {
            this.channels = channels
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(channelId: String?, anchor: String?): LiveContentFragment {
            val fragment = LiveContentFragment()
            val args = Bundle()
            args.putString("BUNDLE_LIVECONTENT_CHANNELID", channelId)
            args.putString("BUNDLE_LIVECONTENT_ANCHOR", anchor)
            fragment.arguments = args
            return fragment
        }
    }
}
