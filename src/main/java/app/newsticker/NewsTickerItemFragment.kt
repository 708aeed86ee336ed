/*
 * Shows one news ticker channel's items in a RecyclerView and hands a tapped item to the
 * presenter, which calls back to open it in the in-app browser or to start a login. The channel
 * travels serialized in the arguments from newInstance and is read back in initViews.
 * onViewCreated attaches the presenter, builds the adapter and lays out the list. The presenter
 * answers through showNewsTickerItems, showNewsTickerItem, showContentUrl or showError.
 * selectedItem holds the tapped item across the login screen, so onActivityResult can retry it,
 * and the presenter is detached again in onDestroyView.
 */
package app.newsticker

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppPreferences
import app.data.AuthNavigator
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter
import app.ui.MapBuilder
import app.ui.ViewHelper
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.ImageLoader
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.whitelabel.R
import timber.log.Timber
import javax.inject.Inject
import newsticker.NewsTickerChannel
import newsticker.NewsTickerItem
import newsticker.NewsTickerItemsWithContentTypes

class NewsTickerItemFragment : MainBaseFragment(), NewsTickerView, AboLoginManager.LoginView
{
	companion object Factory
	{
		fun newInstance(newsTickerChannel: NewsTickerChannel): NewsTickerItemFragment
		{
			val f = NewsTickerItemFragment()
			// The key must match the one read back in initViews, and the channel must be
			// Serializable for putSerializable.
			val newsTickerArgs = Bundle().apply { putSerializable("BUNDLE_NEWSTICKERCHANNEL", newsTickerChannel) }
			f.arguments = newsTickerArgs
			return f
		}
	}

	@Inject
	lateinit var dateUtil: DateHelper
	@Inject
	lateinit var viewUtil: ViewHelper
	@Inject
	lateinit var urlHelper: UrlHandler
	@Inject
	lateinit var statisticManager: StatisticsManager
	@Inject
	lateinit var newsTickerItemPresenter: NewsTickerPresenter
	@Inject
	lateinit var loginHelper: AboLoginManager
	@Inject
	lateinit var contentHelper: AppPreferences
	@Inject
	lateinit var imageUtil: ImageLoader
	@Inject
	lateinit var authViewManager: AuthNavigator

	// Set only in initViews from the arguments; getScreenName, refreshFeed and the connection
	// callbacks read it, so they throw if it was never set.
	private lateinit var newsTickerChannel: NewsTickerChannel

	private var newsTickerAdapter: NewsTickerAdapter? = null
	// Item the user tapped; it is kept while a login screen is open and cleared once the item is
	// shown.
	private var selectedItem: NewsTickerItem? = null
	// Kept so that initLayout can remove the previous decoration before adding a new one;
	// otherwise each tablet re-layout would stack another set of offsets.
	private var itemDecoration: RecyclerView.ItemDecoration? = null

	override fun getViewContext(): Context = requireContext()

	override fun getLayoutId(): Int = R.layout.fragment_newsticker_item

	override fun getTitle(): String = ""

	override fun getScreenName(): String? = "MAIN_NEWSTICKERITEM_" + newsTickerChannel.title

	// Picks a layout manager and item offsets for tablet or phone, replaces any decoration from an
	// earlier call, then attaches the adapter.
	private fun initLayout()
	{
		val tablet = resources.getBoolean(R.bool.isTablet)
		Timber.d("NewsTickerItemFragment initLayout isTablet=$tablet")

		val b = requireView().findViewById<RecyclerView>(R.id.recyclerview)
		itemDecoration?.let { b.removeItemDecoration(it) }

		when
		{
			tablet ->
			{
				// Six spans let NewsTickerSpanLookup give the hero the full row, positions 1 and 2
				// three spans each, and every later item two spans.
				b.layoutManager = GridLayoutManager(activity, 6).apply {
					spanSizeLookup = NewsTickerSpanLookup()

				}

				itemDecoration = object : RecyclerView.ItemDecoration()
				{
					override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State)
					{
						super.getItemOffsets(outRect, child, parent, state)

						// For a view with no adapter position this is -1, so no branch below
						// matches and the offsets stay zero.
						val itemPosition = parent.getChildAdapterPosition(child)

						val offset = viewUtil.dpToPx(16f)
						val outTop = b.resources.getDimension(R.dimen.newsticker_list_hero_padding).toInt()

						// hero item first, then two half-width items, then rows of three
						when
						{
							itemPosition == 0 ->
							{
								// The hero gets no side insets and a bottom gap of 1.5 × offset;
								// if dpToPx(16f) returns 32, that gap is 48 px.
								outRect.set(0, 0, 0, (offset * 1.5).toInt())
								child.background = ContextCompat.getDrawable(b.context, R.drawable.background_newsticker_hero)
							}
							// Positions 1 and 2 share a row, with the hero padding on their outer
							// sides and 0.75 × offset on their inner sides; with offset 32 the gap
							// between them is 24 + 24 = 48 px.
							itemPosition == 1 -> outRect.set(outTop, offset, (offset * 0.75).toInt(), offset)
							itemPosition == 2 -> outRect.set((offset * 0.75).toInt(), offset, outTop, offset)
							// From position 3 on, (itemPosition - 3) % 3 gives the column in a row
							// of three: 0 is left, 1 is middle and 2 is right. With outTop 48 and
							// offset 32, the left item gets 48 and 16, the middle gets 32 on each
							// side and the right gets 16 and 48. Each column therefore loses 64
							// px, and both gaps come to 1.5 × offset.
							!(itemPosition < 3) && (itemPosition - 3) % 3 == 0 -> outRect.set(outTop, offset, -1 * (outTop / 3) + offset, offset)
							!(itemPosition < 3) && (itemPosition - 3) % 3 == 1 -> (offset / 2).let {
								outRect.set((outTop / 3) + it, offset, (outTop / 3) + it, offset)
							}
							!(itemPosition < 3) && (itemPosition - 3) % 3 == 2 -> outRect.set(-1 * (outTop / 3) + offset, offset, outTop, offset)
						}
					}
				}.apply { b.addItemDecoration(this) }
			}
			else ->
			{
				b.layoutManager = LinearLayoutManager(b.context)

				itemDecoration = object : RecyclerView.ItemDecoration()
				{
					override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State)
					{
						super.getItemOffsets(outRect, child, parent, state)

						val itemPosition = parent.getChildAdapterPosition(child)
						// This is the item count for the current layout pass, so only the last row
						// gets the extra bottom space. With a single item, the position 0 branch
						// wins.
						val itemCount = state.itemCount

						val offset = viewUtil.dpToPx(16f)

						when
						{
							itemPosition == 0 ->
							{
								outRect.set(0, 0, 0, (offset * 1.5).toInt())
								child.background = ContextCompat.getDrawable(b.context, R.drawable.background_newsticker_hero)
							}
							itemPosition == itemCount - 1 -> outRect.set(0, offset, 0, (offset * 1.5).toInt())
							else -> outRect.set(0, offset, 0, 0)
						}
					}
				}.apply { b.addItemDecoration(this) }
			}
		}

		b.adapter = newsTickerAdapter
	}

	// With a result code the abo login is started, otherwise the default login; both return to
	// onActivityResult under the same request code.
	override fun showContentUrl(aboResultCode: String?, aboUserId: String?, aboUserToken: String?)
	{
		// 3071 is the request code of the abo login
		aboResultCode?.let {
			authViewManager.startAboAuth(this, 3071, it, aboUserId, aboUserToken)
		} ?: authViewManager.startDefaultAuth(requireActivity(), this, 3071)
	}

	@SuppressLint("CheckResult")
	override fun showError(aboResultCode: String, aboUserId: String?, aboUserToken: String?)
	{
		authViewManager.startAboAuth(this, 3071, aboResultCode, aboUserId, aboUserToken)
		hideProgress()
	}

	override fun navigateToNextScreen()
	{
		if (selectedItem != null)
		{
			showNewsTickerItem(selectedItem!!)
		}
	}

	override fun onInternetConnected()
	{
		super.onInternetConnected()
		requireView().findViewById<ConstraintLayout>(R.id.noconnection).visibility = View.INVISIBLE
		requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
		// Loads only when the channel holds no items, so coming back online does not reload a feed
		// that is already shown.
		if (newsTickerChannel.newsTickerItemList.isEmpty())
			refreshFeed()
	}

	override fun onNoInternetConnection()
	{
		super.onNoInternetConnection()
		// The offline placeholder replaces the list only when there is nothing to show; already
		// loaded items stay visible.
		if (newsTickerChannel.newsTickerItemList.isEmpty())
		{
			viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_NEWSTICKER", requireView().findViewById(R.id.noconnection))
			requireView().findViewById<ConstraintLayout>(R.id.noconnection).visibility = View.VISIBLE
			requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.INVISIBLE
		}
	}

	override fun onMessageShown(message: String)
	{
	}

	override fun showMaintenanceDialog()
	{
	}

	override fun showNewsTickerItems(newsTickerItemsWithContentTypes: NewsTickerItemsWithContentTypes)
	{
		// The items are stored on the channel object, which the connection callbacks test for
		// emptiness.
		newsTickerChannel.newsTickerItemList = newsTickerItemsWithContentTypes.newsTickerItems

		// Before onViewCreated the adapter is null and the update is skipped, but the items are
		// still stored on the channel.
		newsTickerAdapter?.updateChannel(newsTickerChannel, newsTickerItemsWithContentTypes.premiumContentTypes)
		Timber.i("NewsTickerItemFragment parsed connected=$isInternetConnected")
	}

	override fun showNewsTickerItem(item: NewsTickerItem)
	{
		urlHelper.openInternalUrlInInAppBrowser(activity, item.link, false)
		// Cleared so that a later login result does not reopen this item.
		selectedItem = null

		// keys and values alternate
		statisticManager.logEventWithMap(TrackingEvent.PresentNewsTickerItem, MapBuilder.mapOf(
				TrackingParameter.newsTickerFeedTitle, newsTickerChannel.title,
				TrackingParameter.newsTickerFeedUrl, newsTickerChannel.link,
				TrackingParameter.newsTickerFeedItemId, item.guid,
				TrackingParameter.newsTickerFeedItemTitle, item.title,
				TrackingParameter.newsTickerFeedItemUrl, item.link))
		hideProgress()
	}

	override fun initViews()
	{
		arguments?.let {
			newsTickerChannel = it.getSerializable("BUNDLE_NEWSTICKERCHANNEL") as NewsTickerChannel
		}
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		// Injection runs here, before onViewCreated uses the presenter and the helpers.
		fragmentComponent.injectFragmentView(this)
		setHasOptionsMenu(false)
	}

	@SuppressLint("CheckResult")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		// Paired with detachView in onDestroyView.
		newsTickerItemPresenter.attachView(this)

		newsTickerAdapter = NewsTickerAdapter(requireContext(), imageUtil, dateUtil)
		initLayout()

		// The tap is stored first so that navigateToNextScreen and onActivityResult can find the
		// item when the presenter or the login flow calls back.
		newsTickerAdapter?.itemClickListener = {
			selectedItem = it
			newsTickerItemPresenter.openNewsTickerItem(selectedItem!!, isInternetConnected)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		super.onActivityResult(requestCode, resultCode, data)
		Timber.i("onActivityResult($requestCode,$resultCode,$data")
		// Only a login that leaves a stored username retries the tapped item; otherwise
		// selectedItem stays set and nothing opens.
		if (requestCode == 3071 && loginHelper.hasStoredUsername())
		{
			if (selectedItem != null)
			{
				// Items with a paid content type go back through the presenter under the new
				// login, while other items open directly.
				if (!selectedItem!!.paidContentType.isEmpty())
				{
					newsTickerItemPresenter.openNewsTickerItem(selectedItem!!, isInternetConnected)
				}
				else
				{
					showNewsTickerItem(selectedItem!!)
				}
			}
		}
	}

	fun refreshFeed()
	{
		Timber.d("NewsTicker -> refreshFeed " + newsTickerChannel.title)
		newsTickerItemPresenter.loadNewsTicker(newsTickerChannel.link)
	}

	override fun onConfigurationChanged(newConfig: Configuration)
	{
		super.onConfigurationChanged(newConfig)

		// Phones use one linear list in any orientation, so only tablets rebuild the grid and its
		// offsets.
		if (resources.getBoolean(R.bool.isTablet)) initLayout()
	}

	fun onHide()
	{
		Timber.i("## onHide %s", fragmentDescription)
		isShown = false
	}


	override fun onPause()
	{
		super.onPause()
		onHide()
		hideFragment()
	}

	override fun onResume()
	{
		super.onResume()
		Timber.i("NETWORK onResume connected=$isInternetConnected")
		showFragment()
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
		newsTickerItemPresenter.detachView()
	}
}
