/*
 * Reads the native in-app purchase flag from the stored application features on the io scheduler
 * and reports it to the attached view on the main thread. Each call to checkNativeIap disposes the
 * previous check first. The new subscription also goes into the base presenter's disposables.
 */
package app.jalsano

import at.apa.pdfwlclient.ui.BasePresenter
import app.data.DataManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.ui.DisposeUtils

class IapStatusPresenter(private val dataManager: DataManager) : BasePresenter<IapStatusView>() {

    private var disposable: Disposable? = null

    fun checkNativeIap() {
        DisposeUtils.dispose(disposable)
        disposable = Single.fromCallable { getIsNativeIapEnabled() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled -> onNativeIapResult(enabled) }
        disposable?.let { disposables.add(it) }
    }

    private fun getIsNativeIapEnabled(): Boolean {
        // A missing feature set makes the safe call yield null, and only an exact true passes, so
        // absence counts as disabled.
        return dataManager.bookmarkStorage.applicationFeatures?.isNativeIAPEnabled == true
    }

    private fun onNativeIapResult(enabled: Boolean?) {
        view?.onNativeIapChecked(enabled == true)
    }
}
