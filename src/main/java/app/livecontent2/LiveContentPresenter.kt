/*
 * Loads the list of live-content channels for an attached LiveContentView. It fetches from the
 * main-nav live-content URL on the io scheduler, delivers the result on the main thread, and shows
 * progress until either callback hides it. Failure ends in a snackbar instead of a channel list.
 */
package app.livecontent2

import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.config.AppConfig
import io.reactivex.disposables.Disposable
import logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ui.DisposeUtils

class LiveContentPresenter(
    private val urlHelper: UrlHandler,
    private val assetsHelper: AppConfig,
) : BasePresenter<LiveContentView>() {

    private var loadDisposable: Disposable? = null

    fun loadLiveContent() {
        Logger2.d("LiveContent -> parseLiveContent()")

        checkViewAttached()

        view?.showProgress()

        // Disposing the previous load first means only one request is live at a time, so a slow
        // earlier response cannot overwrite a newer one.
        DisposeUtils.dispose(loadDisposable)

        loadDisposable = urlHelper
            .parseLiveContentChannels(assetsHelper.getMainNavLiveContentUrl())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({
                Logger2.d("LiveContent -> Loading live content successful")
                view?.showChannels(it)
                view?.hideProgress()
            }, {
                Logger2.e(it, "LiveContent -> Loading live content failed")
                view?.hideProgress()
                view?.showSnackbarRes(R.string.livecontent_update_not_possible_toastmessage)
            })

        // The subscription is also added to the base presenter's disposables, beside
        // loadDisposable.
        loadDisposable?.let { disposables.add(it) }
    }

}
