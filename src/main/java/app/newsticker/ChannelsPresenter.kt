/*
 * Loads the list of news ticker channels for a ChannelsView. When a stored username exists and no
 * premium content types are saved yet, it first fetches and saves them, and only then parses the
 * channel feed from the configured URL. The work runs on the io scheduler and results come back on
 * the main thread. On success the channels are shown, and on success or error the progress
 * indicator is hidden. Each new load disposes the previous subscription first, so only the latest
 * request reaches the view.
 */
package app.newsticker

import app.config.AppConfig
import app.config.AppPreferences
import app.data.DataManager
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.UrlHandler
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import newsticker.NewsTickerChannel
import timber.log.Timber
import app.ui.DisposeUtils

class ChannelsPresenter(
    private val loginHelper: AboLoginManager,
    private val dataManager: DataManager,
    private val preferencesHelper: AppPreferences,
    private val urlHelper: UrlHandler,
    private val assetsHelper: AppConfig
) :
    BasePresenter<ChannelsView>() {

    private var disposable: Disposable? = null

    private fun onChannelsLoaded(
        presenter: ChannelsPresenter,
        newsTickerChannels: MutableList<NewsTickerChannel>
    ) {
        Timber.d("NewsTicker -> loadContentTypesAndParseNewsTicker successful, " +
            "No. of channels: ${newsTickerChannels.size}")
        presenter.view?.showChannels(newsTickerChannels)
        presenter.view?.hideProgress()
    }

    private fun onChannelsError(presenter: ChannelsPresenter, error: Throwable?) {
        Timber.e("NewsTicker -> loadContentTypesAndParseNewsTicker: error %s", error?.message)
        presenter.view?.hideProgress()
    }

    /**
     * Returns a Completable that finishes at once unless the user is logged in and premium content
     * types are missing. Only in that case does it wrap the fetch-and-save call, and because the
     * feed parse is chained with andThen, an error there skips the parse and goes to
     * onChannelsError.
     */
    private fun loadPremiumContentTypes2(): Completable {
        Timber.d("NewsTicker -> loadPremiumContentTypes()")
        return when {
            loginHelper.hasStoredUsername() -> {
                Timber.d("NewsTicker -> Logged in - Checking if premium content types exist")
                when {
                    preferencesHelper.premiumContentTypes == null -> {
                        Timber.d("NewsTicker -> Premium content types do not exist - " +
                            "Loading premium content types from API")
                        Completable.fromSingle(dataManager.fetchAndSavePremiumContentTypes(
                            loginHelper.buildStoredCredentials(), loginHelper))
                    }
                    else -> {
                        Timber.d("NewsTicker -> Premium content types do exist")
                        Completable.complete()
                    }
                }
            }
            else -> {
                Timber.d("NewsTicker -> Not logged in")
                Completable.complete()
            }
        }
    }

    fun loadNewsTicker() {
        Timber.d("NewsTicker -> loadContentTypesAndParseNewsTicker()")
        checkViewAttached()

        view?.showProgress()

        // Cancelling the earlier load keeps a late result from overwriting the newer one.
        DisposeUtils.dispose(disposable)

        val nonNullDisposable =
            loadPremiumContentTypes2()
                .andThen(urlHelper.parseNewsTicker(assetsHelper.mainNavNewsTickerUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({ value ->
                    onChannelsLoaded(this, value) }, { error ->
                    onChannelsError(this, error) })
        // The disposable is kept here so the next call can cancel it, and it is also kept in the
        // base presenter's set.
        disposable = nonNullDisposable
        disposables.add(nonNullDisposable)
    }
}
