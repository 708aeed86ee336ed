/*
 * Shows one live-content channel in a WebView, taking the channel and an optional anchor from the
 * arguments that newInstance writes. The page URL is resolved asynchronously through
 * UrlHandler.getLiveContentUrl. Depending on the channel's login flag and the stored abo
 * credentials, it then loads that URL, the channel's not-authorized page or an inline fallback
 * message. A custom WebViewClient intercepts every navigation: the MPS.checkAboUser schemes start
 * logins, and other URLs are loaded in place unless UrlHandler handles them. WebView state is
 * saved when the view is destroyed and restored on the next view creation instead of reloading,
 * and options-menu items drive back, forward, refresh, share and open-externally.
 */
package app.livecontent2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.exceptions.InvalidUrlActionException
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.ui.main.MainViewActions
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.views.fullscreenvideowebview.FullScreenVideoWebView
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.config.AppConfig
import app.config.AppPreferences
import app.data.AuthNavigator
import app.livecontent.LiveContentChannel
import logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.ui.AppUtils
import app.ui.MessageHelper
import app.ui.ViewHelper
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Fragment used to display the livecontent channels.
 */
class LiveContentWebViewFragment : MainBaseFragment(), LiveContentHostView, MainViewActions, AboLoginManager.LoginView {

    // region Injection

    @Inject lateinit var liveContentWebViewHolderPresenter: LiveContentWebViewHolderPresenter
    @Inject lateinit var urlHelper: UrlHandler
    @Inject lateinit var loginHelper: AboLoginManager
    @Inject lateinit var preferencesHelper: AppPreferences
    @Inject lateinit var viewUtil: ViewHelper

    @Inject lateinit var assetsHelper: AppConfig

    @Inject lateinit var authViewManager: AuthNavigator

    // endregion

    // region View

    private var liveContentChannel: LiveContentChannel? = null
    /**
     * Passed to getLiveContentUrl on first load and on every reload except reloadWithAnchor, which
     * uses its own anchor without changing this field.
     */
    private var anchor: String? = null
    /**
     * Assigned only in onViewCreated, so the menu handlers, onPause and the reload methods all
     * rely on the view having been created.
     */
    private lateinit var webView: WebView
    /**
     * Holds the saved WebView state between onDestroyView and the next onViewCreated; it is nulled
     * once restored.
     */
    private var webViewState: Bundle? = null
    /**
     * Collects the URL-resolution subscriptions from loadUrl; clear() in onDestroyView disposes
     * them yet leaves the composite usable for the next view.
     */
    private val disposables = CompositeDisposable()

    // endregion

    fun getImplementedScreenName(): String = "LiveContentWebViewFragment_${liveContentChannel?.id}"

    /**
     * The channel id is part of the name; with no channel set, the template yields the text null,
     * as in LiveContentWebViewFragment_null.
     */
    override fun getScreenName(): String = getImplementedScreenName()

    override fun getViewContext(): Context? = activity

    override fun showPageNotification(
        pageNumber: Int,
        pageNotificationLayout: String?,
        fromHotspot: Boolean,
    ) {
        GridShelfActivity.start(activity, pageNumber, pageNotificationLayout, fromHotspot, false)
    }

    override fun getLayoutId(): Int = R.layout.fragment_livecontent_webview

    override fun initViews() {
        // The as-cast throws if the channel entry is missing or of another type, while a missing
        // anchor just yields null.
        arguments?.let { args ->
            liveContentChannel = args.getSerializable("BUNDLE_LIVECONTENT_CHANNEL") as LiveContentChannel
            anchor = args.getString("BUNDLE_LIVECONTENT_ANCHOR")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.i("## onViewCreated %s, %s", getImplementedScreenName(), fragmentDescription)

        // The progress indicator stays up until the first onPageStarted callback below hides it.
        showProgress()

        webView = view.findViewById(R.id.webview)

        // Attached here and detached in onDestroyView, so the presenter's view matches the
        // lifetime of this fragment's view.
        liveContentWebViewHolderPresenter.attachView(this)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setAppCachePath(requireContext().cacheDir.toString())
        webView.settings.allowFileAccess = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.builtInZoomControls = true
        webView.settings.setSupportZoom(true)
        // Any NoSuchMethodError thrown when setting displayZoomControls is caught and ignored, so
        // the rest of the setup still runs.
        try {
            webView.settings.displayZoomControls = true
        } catch (nsmf: NoSuchMethodError) {
        }
        // Combined with useWideViewPort, pages are first shown zoomed out to fit the screen width.
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true

        webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(
                view: WebView?,
                url: String?,
                isReloaded: Boolean,
            ) {
                Logger2.d("LiveContent -> doUpdateVisitedHistory: url: %s isReloaded: %s", url, isReloaded)

                // Invalidating the menu re-runs onPrepareOptionsMenu, so the navigation icons
                // follow each history change.
                activity?.invalidateOptionsMenu()
                super.doUpdateVisitedHistory(view, url, isReloaded)
            }

            override fun onPageFinished(
                view: WebView?,
                url: String?,
            ) {
                Logger2.d("## onPageFinished: $url")

                super.onPageFinished(view, url)
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?,
            ) {
                Logger2.d("## onPageStarted: $url")

                super.onPageStarted(view, url, favicon)
                // Progress is hidden as soon as a page starts loading, not when it finishes.
                hideProgress()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?,
            ): Boolean {
                Logger2.d("LiveContent -> shouldOverrideUrlLoading: %s", url)

                // The scheme is matched without regard to case; this scheme carries the login data
                // as the query parameters aboNo, aboPassword and aboToken.
                if (urlHelper.startsWithIgnoreCase(url!!, "MPS.checkAboUserAndLogin://")) {
                    val uri = Uri.parse(url)

                    val aboNo = uri.getQueryParameter("aboNo")
                    val aboPassword = uri.getQueryParameter("aboPassword")
                    val refreshToken = uri.getQueryParameter("aboToken")

                    Logger2.d("# aboNo: $aboNo, refreshToken present: ${refreshToken != null}")

                    // A non-empty tokenSSO becomes the last username; an absent or empty one
                    // resets the stored value to an empty string.
                    uri.getQueryParameter("tokenSSO").let {
                        if (!TextUtils.isEmpty(it)) {
                            Logger2.d("# tokenSSO received")

                            loginHelper.setLastUsername(it!!)
                        } else {
                            loginHelper.setLastUsername("")
                        }
                    }

                    // A login starts only with an abo number plus a password or a refresh token;
                    // for example, aboNo with only tokenSSO starts none. The fragment is passed as
                    // the callback target.
                    if (aboNo != null && (aboPassword != null || refreshToken != null)) {
                        loginHelper.loginWithPassword(
                            this@LiveContentWebViewFragment,
                            aboNo,
                            aboPassword,
                            refreshToken,
                        )
                    }
                } else if (urlHelper.startsWithIgnoreCase(url, "MPS.checkAboUserAndOauthLogin://")) {
                    Logger2.d("# url: %s", url)

                    val uri = Uri.parse(url)

                    // If the OAuth action is rejected, the channel's base URL is loaded with the
                    // exception message appended as an error code.
                    try {
                        urlHelper.handleOAuth2UrlAction(uri, this@LiveContentWebViewFragment)
                    } catch (e: InvalidUrlActionException) {
                        view?.loadUrl(
                            urlHelper.appendErrorCode(
                                liveContentChannel?.url,
                                e.message,
                            ),
                        )
                    }
                } else if (!urlHelper.handleUrlOverride(view?.context, WeakReference(this@LiveContentWebViewFragment), url)) {
                    // UrlHandler did not handle this URL, so it is loaded inside this WebView;
                    // URLs it does handle are not loaded here.
                    Logger2.d("LiveContent -> redirect: %s", url)

                    view?.loadUrl(url)
                } else {
                    Logger2.v("LiveContent -> shouldOverrideUrlLoading: action valid! %s", url)
                }

                // Returning true for every URL means the WebView never navigates by itself; each
                // load goes through one of the branches above.
                return true
            }
        }

        // Saved state from a previous view takes precedence over a fresh load, so coming back
        // keeps the current page and its history.
        webViewState?.let {
            webView.restoreState(it)

            webViewState = null
        } ?: run {
            liveContentChannel?.let { loadUrl(it.url, anchor) }
        }
    }

    override fun onResume() {
        super.onResume()

        Logger2.i("## onResume %s, %s", getImplementedScreenName(), fragmentDescription)

        // The menu is turned on while resumed and off again in onPause.
        setHasOptionsMenu(true)

        activity?.invalidateOptionsMenu()

        // showFragment here and hideFragment in onPause keep the base class's show and hide calls
        // paired with resume and pause.
        showFragment()
    }

    public override fun hideFragment() {
        super.hideFragment()

        Logger2.i("## onHideFragment %s, %s", getImplementedScreenName(), fragmentDescription)
    }

    override fun onPause() {
        super.onPause()

        Logger2.i("## onPause %s, %s", getImplementedScreenName(), fragmentDescription)

        setHasOptionsMenu(false)

        (webView as FullScreenVideoWebView).pauseVideo()

        // Mirrors the showFragment call in onResume.
        hideFragment()
    }

    public override fun showFragment() {
        super.showFragment()

        Logger2.i("## onShowFragment %s, %s", getImplementedScreenName(), fragmentDescription)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Logger2.i("## onDestroyView %s, %s", getImplementedScreenName(), fragmentDescription)

        // The state is saved while the WebView still exists, and the next onViewCreated restores
        // it once.
        webViewState = Bundle().also { webView.saveState(it) }

        liveContentWebViewHolderPresenter.detachView()

        // Disposing pending URL resolutions keeps their callbacks from loading into the WebView of
        // a destroyed view.
        disposables.clear()
    }

    override fun openLink(uri: Uri) {
        authViewManager.handleAuthUri(
            requireActivity(),
            this,
            uri,
        )
    }

    override fun navigateToNextScreen() {
        Logger2.d("LiveContent -> onLoginSuccess")
    }

    /**
     * Reloads the current page rather than the channel URL, so any navigation inside the page is
     * kept.
     */
    override fun refreshView() {
        Logger2.d("LiveContent -> reload() from MPS.reload - reloading page %s", webView.url)

        webView.reload()
    }

    override fun navigateTo(searchTerm: String?) {
        SearchActivity.start(requireActivity(), searchTerm, null, null)
    }

    override fun showError(
        errorType: String,
        errorParams: String?,
        errorMessage: String?,
    ) {
        Logger2.w("LiveContent -> onLoginError: aboResultCode: $errorType, customErrorMessage: $errorParams, customErrorCode: $errorMessage")

        // The error page is built from the channel's base URL, not from the current page, and
        // keeps the stored anchor; without a channel nothing is loaded.
        liveContentChannel?.let { loadUrl(urlHelper.buildErrorUrl(it.url, errorType, errorParams, errorMessage), anchor) }
    }

    override fun showDialog(
        title: String?,
        message: String?,
    ) {
        // The dialog is shown only when the parent fragment implements LiveContentView; otherwise
        // the request is dropped.
        parentFragment?.let {
            if (it is LiveContentView) {
                it.showLiveContentDialog(title, message)
            }
        }
    }

    override fun openIssue(action: String?) {
        // Null actions are ignored; any other action goes to the holder presenter.
        if (action != null) {
            liveContentWebViewHolderPresenter.handleWebAction(action)
        }
    }

    override fun showIssueDetails(
        shopId: String?,
        publicationId: String?,
        issueId: String?,
        coverImage: String?,
        url: String?,
        publicationType: Int,
    ) {
        openIssueFromUrlOrRssFeed(shopId, publicationId, issueId, coverImage, url, publicationType)
    }

    override fun showMaintenanceDialog() {
        // no implementation
    }

    override fun showTitle(message: String?) {
        showToast2(message)
    }

    override fun showToast(message: String?) {
        // Unlike showTitle, which always forwards, null or empty messages are skipped here.
        if (!TextUtils.isEmpty(message)) {
            showToast2(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger2.i("## onCreate %s, %s", getImplementedScreenName(), fragmentDescription)

        setHasOptionsMenu(true)

        // Injection runs here, before onViewCreated uses the injected presenter and helpers.
        fragmentComponent.injectFragmentBinder(this)
    }

    /**
     * Needed to handle the back and forward navigation buttons and the menu buttons.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Runs after each invalidateOptionsMenu call from onResume and doUpdateVisitedHistory,
        // passing the WebView together with the menu.
        viewUtil.updateNavigationIcons(webView, menu)
    }

    /**
     * Needed to handle the back and forward navigation buttons and the menu buttons.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_back -> {
                // Back and forward move only when the history allows, yet the item counts as
                // handled either way.
                if (webView.canGoBack()) {
                    webView.goBack()
                }

                return true
            }
            R.id.menu_forward -> {
                if (webView.canGoForward()) {
                    webView.goForward()
                }

                return true
            }
            R.id.menu_refresh -> {
                // When offline, a snackbar is shown and an inline placeholder replaces the page
                // instead of a reload.
                if (!isInternetConnected()) {
                    MessageHelper.showSnackbarResource(activity, R.string.livecontent_update_not_possible_toastmessage)

                    loadOfflinePlaceholder()
                } else {
                    webView.reload()
                }

                return true
            }
            R.id.menu_share -> {
                // The current page URL goes through removeAuthParameters before sharing;
                // menu_showexternal does the same before opening externally.
                AppUtils.shareText(activity, urlHelper.removeAuthParameters(webView.url))

                return true
            }
            R.id.menu_showexternal -> {
                urlHelper.openExternalUrl(context, urlHelper.removeAuthParameters(webView.url))

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    fun reloadWithAnchor(anchor: String?) {
        // The given anchor applies to this load only; the stored anchor field stays unchanged.
        liveContentChannel?.let { loadUrl(it.url, anchor) }
    }

    fun reloadForLogin() {
        Logger2.d("LiveContent -> reloadForLogin")

        // Reloading from the channel's base URL makes loadUrl check the login flag and the stored
        // credentials again.
        liveContentChannel?.let { loadUrl(it.url, anchor) }
    }

    fun reloadForLogout() {
        Logger2.d("LiveContent -> reloadForLogout")

        // Unlike reloadForLogin, this clears the WebView's back and forward history before
        // reloading the channel.
        webView.clearHistory()

        liveContentChannel?.let { loadUrl(it.url, anchor) }
    }

    @SuppressLint("CheckResult")
    fun loadUrl(
        url: String,
        anchor: String?,
    ) {
        // Every channel load bypasses the cache, and the mode stays set for later navigation in
        // the same WebView too.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        Logger2.d("LiveContent ->  CacheEnabled Default=-1,CacheOnly=3,NoCache=2: %s", webView.settings.cacheMode)

        // URL resolution runs on io, and the result is applied on the main thread, where WebView
        // calls are made. With only a success consumer, an error goes to RxJava's global error
        // handler and no page is loaded.
        disposables.add(urlHelper
            .getLiveContentUrl(url, anchor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe { liveContentUrl ->
                liveContentChannel?.let {
                    // A stored abo number and password are both needed to load the resolved URL.
                    // Otherwise the channel's notAuthorizedUrl is loaded, and if that is empty an
                    // inline message. For example, a stored number with an empty password takes
                    // the notAuthorizedUrl branch.
                    if (it.isLoginrequired) { // URL for login required pages.
                        if (!TextUtils.isEmpty(preferencesHelper.aboNumber) &&
                            !TextUtils.isEmpty(preferencesHelper.aboPassword)
                        ) {
                            Logger2.d("LiveContent -> load url with abonr and pwd: %s", liveContentUrl)

                            webView.loadUrl(liveContentUrl)
                        } else if (!TextUtils.isEmpty(it.notAuthorizedUrl)) {
                            Logger2.d("LiveContent -> load url not authorized: %s", it.notAuthorizedUrl)

                            webView.loadUrl(it.notAuthorizedUrl)
                        } else {
                            Logger2.d("LiveContent -> load url fallback not authorized")

                            // The StringUtils website template is filled via String.format with
                            // the fallback text and loaded as HTML data, not from a URL.
                            webView.loadData(
                                String.format(StringUtils.getLiveContentWebsiteMessage(activity), resources.getString(R.string.livecontent_website_message_fallback)),
                                "text/html",
                                "utf-8",
                            )
                        }
                    } else { // URL for free or internal pages.
                        Logger2.d("LiveContent -> load url: %s", liveContentUrl)

                        webView.loadUrl(liveContentUrl)
                    }
                }
            })
    }

    /**
     * Uses the same template as the not-authorized fallback, filled with the offline text instead.
     */
    private fun loadOfflinePlaceholder() {
        // In case of no internet connection a 'simulated offline page' is loaded.
        webView.loadData(
            String.format(StringUtils.getLiveContentWebsiteMessage(activity), resources.getString(R.string.livecontent_website_message_offline)),
            "text/html",
            "utf-8",
        )
    }

    companion object {
        /**
         * Writes the channel and anchor under the same keys initViews reads; both must stay in
         * step.
         */
        fun newInstance(
            liveContentChannel: LiveContentChannel,
            anchor: String,
        ): LiveContentWebViewFragment {
            val fragment = LiveContentWebViewFragment()

            val args = Bundle()

            args.putSerializable("BUNDLE_LIVECONTENT_CHANNEL", liveContentChannel)
            args.putString("BUNDLE_LIVECONTENT_ANCHOR", anchor)

            fragment.arguments = args

            return fragment
        }
    }
}
