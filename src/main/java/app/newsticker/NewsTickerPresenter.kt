/*
 * Loads the items of one news ticker channel and prepares them for display. The parsed items are
 * zipped with the saved premium content types, which default to an empty set. On the main thread,
 * the items are then reordered so that items with images lead, and tagged with layout types by
 * position before the view shows them. openNewsTickerItem routes a tapped item through the premium
 * check to one of three view outcomes, or shows a message instead when checkPremium is false.
 */
package app.newsticker

import app.config.AppPreferences
import app.premium.PremiumContentChecker
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import newsticker.NewsTickerItem
import newsticker.NewsTickerItemsWithContentTypes
import timber.log.Timber
import app.ui.DisposeUtils
import java.util.Collections

class NewsTickerPresenter(
    private val preferencesHelper: AppPreferences,
    private val urlHelper: UrlHandler,
    private val paidContentManager: PremiumContentChecker
) :
    BasePresenter<NewsTickerView>() {

    private var disposable: Disposable? = null

    /**
     * The layout type depends only on position. On tablets index 0 gets 1, indices 1 and 2 get 2,
     * and the rest get 3. On phones index 0 gets 1 and the rest get 2. A missing view or context
     * counts as a phone, and a null list is left alone.
     */
    private fun assignLayoutTypes(items: MutableList<NewsTickerItem>?) {
        val isTablet = view?.context3?.resources?.getBoolean(R.bool.isTablet) == true
        items?.let {
            for (i in 0..it.lastIndex) {
                when {
                    isTablet -> when (i) {
                        0 -> it[i].layoutType = 1
                        1, 2 -> it[i].layoutType = 2
                        else -> it[i].layoutType = 3
                    }
                    else -> it[i].layoutType = when (i) {
                        0 -> 1
                        else -> 2
                    }
                }
            }
        }
    }

    /**
     * Fills leading positions with items that have an image: up to indices 0–2 on tablets, only
     * index 0 on phones. A position without an image is swapped with the i-th image item in the
     * original order. Example: a tablet list [a,b,c,d,e,f] with images on d and f. At i=0, a swaps
     * with d; at i=1, b swaps with f, giving [d,f,c,a,e,b]. The loop then stops because only two
     * image items exist.
     */
    private fun orderItemsWithImagesToFront(items: MutableList<NewsTickerItem>?) {

        val itemsWithContent: MutableList<NewsTickerItem> = mutableListOf()

        items?.forEach {
            if (it.imageUrl.isNotEmpty()) {
                itemsWithContent.add(it)
            }
        }

        var i = 0
        items?.let {
            // Only the first three positions are filled with items that have an image
            while (i <= 2 && i < it.size && i < itemsWithContent.size) {
                if (it[i].imageUrl.isEmpty()) {
                    val indexOf: Int = it.indexOf(itemsWithContent[i])
                    Timber.d("NewsTicker -> orderItemsWithImagesToFront swap pos=$i with pos=$indexOf")
                    Collections.swap(it, i, indexOf)
                }

                // A missing view or context yields null rather than false, so the loop does not
                // break in that case.
                if (view?.context3?.resources?.getBoolean(R.bool.isTablet) == false) {
                    Timber.d("NewsTicker -> orderItemsWithImagesToFront stop after first item on phone")
                    break
                }
                i++
            }
        }
    }

    /**
     * Single.fromCallable cannot emit null, so a missing preference becomes an empty set.
     */
    private fun premiumContentTypesOrDefault(presenter: NewsTickerPresenter): Set<String> {
        return presenter.preferencesHelper.premiumContentTypes ?: emptySet()
    }

    private fun combineChannels(newsTickerItems: MutableList<NewsTickerItem>,
                                premiumContentTypes: Set<String>):
        NewsTickerItemsWithContentTypes {
        return NewsTickerItemsWithContentTypes(newsTickerItems, premiumContentTypes)
    }

    private fun onChannelsParsed(
        presenter: NewsTickerPresenter,
        newsTickerItemsWithContentTypes: NewsTickerItemsWithContentTypes
    ) {
        Timber.d(
            "NewsTicker -> parseNewsTickerItemsForChannel successful, No. of channels: " +
                "${newsTickerItemsWithContentTypes.newsTickerItems.size}, " +
                "premium content types: ${newsTickerItemsWithContentTypes.premiumContentTypes}"
        )
        // assignLayoutTypes tags items by index, so it must run after the reordering to see the
        // final positions.
        presenter.orderItemsWithImagesToFront(newsTickerItemsWithContentTypes.newsTickerItems)
        presenter.assignLayoutTypes(newsTickerItemsWithContentTypes.newsTickerItems)
        presenter.view?.showNewsTickerItems(newsTickerItemsWithContentTypes)
        presenter.view?.hideProgress()
    }

    private fun onChannelsError(presenter: NewsTickerPresenter, error: Throwable?) {
        Timber.e("NewsTicker -> parseNewsTickerItemsForChannel: error %s", error?.message)
        presenter.view?.hideProgress()
    }

    fun loadNewsTicker(url: String) {
        view?.showProgress()
        DisposeUtils.dispose(disposable)
        // zip emits only after both sources succeed, and a failure in either goes to
        // onChannelsError. The preference is read at subscription time on the io thread, not when
        // this method is called.
        val newsTickerItemsWithPremiumContentTypes =
            Single.zip(
                urlHelper.parseNewsTickerItemsForChannel(url),
                Single.fromCallable {
                    premiumContentTypesOrDefault(this)
                },
                BiFunction<MutableList<NewsTickerItem>, Set<String>, NewsTickerItemsWithContentTypes> { newsTickerItems, premiumContentTypes ->
                    combineChannels(newsTickerItems, premiumContentTypes)
                }
            )
        val nonNullDisposable = newsTickerItemsWithPremiumContentTypes
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ newsTickerItemsWithContentTypes ->
                onChannelsParsed(this, newsTickerItemsWithContentTypes) }, { error ->
                onChannelsError(this, error) })
        disposable = nonNullDisposable
        disposables.add(nonNullDisposable)
    }

    /**
     * With checkPremium, the PremiumContentChecker picks one of three callbacks: show the item,
     * show a not-allowed snackbar, or open a content URL with an agreement code and PIN. Without
     * it the item is never opened and a message is shown instead. Every path hides the progress
     * indicator.
     */
    fun openNewsTickerItem(newsTickerItem: NewsTickerItem, checkPremium: Boolean) {
        view?.showProgress()

        if (checkPremium) {
            paidContentManager.runPremiumContentCheck(
                newsTickerItem.paidContentType,
                {
                    view?.showNewsTickerItem(newsTickerItem)
                    view?.hideProgress()
                },
                {
                    view?.showSnackbarRes(R.string.error_premiumcontent_not_allowed)
                    view?.hideProgress()
                },
                { url: String?, agreementCode: String?, agreementPin: String? ->
                    view?.showContentUrl(url = url,
                        agreementCode = agreementCode, agreementPin = agreementPin)
                    view?.hideProgress()
                }
            )
        } else {
            view?.showSnackbarRes(R.string.no_internet_connection_no_function)
            view?.hideProgress()
        }
    }
}
