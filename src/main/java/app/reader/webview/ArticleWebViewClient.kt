/*
 * WebViewClient for the article reader that turns custom-scheme links clicked in article HTML into
 * app actions. shouldOverrideUrlLoading matches the URL prefix case-insensitively and routes it to
 * a handler. The handler calls the ArticleCallback given to setCallback, starts an activity or
 * sends a mail intent. Link opens are also logged to StatisticsManager. After a page commits, it
 * stays visible only if its dark= parameter agrees with the stored reader dark mode. After it
 * finishes loading, a stored font size other than 100 is applied through JavaScript.
 */
package app.reader.webview

import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.AppPreferences
import logging.Logger2
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter
import app.ui.MapBuilder
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHandler

class ArticleWebViewClient(private val context: Context,
                           private val preferencesHelper: AppPreferences,
                           private val statisticManager: StatisticsManager,
                           private val urlHelper: UrlHandler) : WebViewClient() {
    /**
     * Null until setCallback runs; every use goes through ?., so navigation and add-on links
     * clicked before then do nothing.
     */
    private var callback: ArticleCallback? = null

    fun setCallback(customWebViewCallback: ArticleCallback) {
        callback = customWebViewCallback
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {

        super.onPageCommitVisible(view, url)

        if (url != null) {
            val i = url.indexOf("dark=")

            if (i != -1) {
                // Everything after dark= is kept, so 'a.html?dark=true&x=1' gives 'true&x=1';
                // hence the startsWith checks below rather than equality. URLs without dark= leave
                // visibility unchanged.
                val booleanValue = url.substring(i)
                    .replace("dark=", "")

                Logger2.v("ArticleReader -> onPageCommitVisible: %s, booleanValue=%s, url=%s", view?.tag, booleanValue, url);

                // Visible only when the page matches the preference, e.g. dark mode on with
                // dark=true; a mismatch or any other value such as dark=1 makes the view
                // INVISIBLE.
                val condition1 = preferencesHelper.isArticleReaderDarkMode && booleanValue.startsWith("true")
                val condition2 = preferencesHelper.isArticleReaderDarkMode.not() && booleanValue.startsWith("false")

                if (condition1 or condition2){
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Logger2.v("ArticleReader -> onPageFinished: %s, %s", view.tag, url);
        val currentFontSize = preferencesHelper.getHtmlReaderCurrentTextSize()
        // A stored size of 100 sends nothing; e.g. 120 runs setFontSize(120), which the loaded
        // page has to define.
        if (currentFontSize != 100) {
            view.loadUrl("javascript:setFontSize($currentFontSize)")
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        Logger2.d("ArticleReader -> shouldOverrideUrlLoading: %s, %s", view.tag, url);
        // Prefixes are tested top to bottom and a URL matching none falls through with no action.
        when {
            matchesEither(url, "gotoarticle://", "MPS.gotoarticle://") -> {
                handleGotoArticle(url)
            }
            matchesEither(url, "gotostart://", "MPS.gotofirstarticle://") -> {
                callback?.gotoFirstArticle()
            }
            matchesEither(url, "MPS.gotolastarticle://", null) -> {
                callback?.gotoLastArticle()
            }
            matchesEither(url, "MPS.gotonextarticle://", null) -> {
                callback?.gotoNextArticle()
            }
            matchesEither(url, "MPS.gotopreviousarticle://", null) -> {
                callback?.gotoPreviousArticle()
            }
            matchesEither(url, "MPS.gotosection://", null) -> {
                handleMpsGotoSection(url)
            }
            matchesEither(url, "gotosection://", null) -> {
                handleGotoSection(url)
            }
            matchesEither(url, "MPS.openLinkExternal://", null)  -> {
                handleOpenLinkExternal(url)
            }
            matchesEither(url, "weblink://", null) -> {
                handleWebLink(url)
            }

            matchesEither(url, "MPS.openLinkInternal://", null) -> {
                handleOpenLinkInternal(url)
            }
            matchesEither(url, "addon://", null) -> {
                handleAddOn(url)
            }
            matchesEither(url, "MPS.addon://", null) -> {
                handleMpsAddOn(url)
            }
            matchesEither(url, "mailto:", null) -> {
                handleMailto(url)
            }
        }
        // Returning true for every URL, matched or not, keeps the WebView from navigating on its
        // own, so unrecognised links, plain http included, are dropped.
        return true
    }

    private fun matchesEither(url: String,
                              url1: String,
                              url2: String?) = url.startsWith(url1, ignoreCase = true)
            || (url2 != null && url.startsWith(url2, ignoreCase = true))

    private fun handleMailto(url: String) {
        val mailTo = MailTo.parse(url)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        // EXTRA_EMAIL and EXTRA_CC take String arrays, so the single strings are wrapped; CC is
        // added only when the link carries one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
        intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
        mailTo.cc?.let { intent.putExtra(Intent.EXTRA_CC, arrayOf(it)) }
        intent.putExtra(Intent.EXTRA_TEXT, mailTo.body)
        context.startActivity(intent)
    }

    private fun handleMpsGotoSection(url: String) {
        val sectionId = url.replace("MPS.gotosection://", "", ignoreCase = true)
        callback?.gotoSection(sectionId)
    }

    private fun handleGotoSection(url: String) {
        val sectionId = url.replace("gotosection://", "", ignoreCase = true)
        callback?.gotoSection(sectionId)
    }

    private fun handleMpsAddOn(url: String) {
        val addOnId = url.replace("MPS.addon://", "", ignoreCase = true)
        dispatchAddOn(addOnId)
    }

    private fun handleAddOn(url: String) {
        // The remainder, e.g. '7#2', goes to dispatchAddOn, which separates the '#' suffix.
        val addOnId = url.replace("addon://".toRegex(), "")
        dispatchAddOn(addOnId)
    }

    private fun handleWebLink(url: String) {
        val addOnUrl = url.replace("weblink://", "", ignoreCase = true)
        val b = Bundle()
        // InAppWebViewActivity reads the target from the WEBVIEWURL extra; the tracked ids are
        // null when there is no callback or current news item.
        b.putString("WEBVIEWURL", addOnUrl)
        val i = Intent(context, InAppWebViewActivity::class.java)
        i.putExtras(b)
        context.startActivity(i)
        statisticManager.logEventWithMap(TrackingEvent.ArticleOpenLinkInternal,
                MapBuilder.mapOf(TrackingParameter.issueId,
                        callback?.currentNewsItem?.owningIssueId,
                        TrackingParameter.newsitem,
                        callback?.currentNewsItem?.id,
                        TrackingParameter.website,
                        addOnUrl))
    }

    private fun dispatchAddOn(url: String) {
        var addOn: AddOn? = null
        try {
            // The part before '#' is the add-on id and the full url, suffix included, goes on to
            // openAddOn; e.g. '7#2' looks up id '7'.
            val addOnId = when {
                url.contains("#") -> url.substring(0, url.indexOf("#"))
                else -> url
            }

            // first throws NoSuchElementException when no add-on has that id; the catch logs it
            // and addOn stays null. A null callback, news item or list gives null without
            // throwing.
            addOn = callback?.currentNewsItem?.addOnList?.first { it.addonId == addOnId }
        } catch (e: Exception) {
            Logger2.e(e, "Exception getting Addon. e=%s", e.message)
        }

        if (addOn != null) {
            openAddOn(addOn, url)
        }
    }

    private fun openAddOn(addOn: AddOn, url: String) {
        // type is compared with the enum constant names; a type matching none of the three opens
        // nothing.
        when (addOn.type) {
            AddOn.TYPE.slideshow.name -> {
                // -1 stands for no slide number; e.g. '7#3' gives 3, while '7#x' logs a warning
                // and keeps -1.
                var slideShowNumber = -1

                if (url.contains("#")) {
                    try {
                        val slideNumberString = url.substring(url.indexOf("#") + 1)
                        slideShowNumber = slideNumberString.toInt()
                    } catch (e: NumberFormatException) {
                        Logger2.w("slideshowNumber: NumberFormatException")
                    }
                }

                Logger2.d("ArticleReader -> URL_PDFFAKSIMILEAPP: $url -- position: $slideShowNumber");
                callback?.showSlideshow(slideShowNumber, addOn)
            }
            AddOn.TYPE.video.name -> callback?.showVideo(addOn)
            AddOn.TYPE.weblink.name -> callback?.showWeblink(addOn)
        }
    }

    private fun handleOpenLinkInternal(url: String) {
        val WEBVIEWURL: String?
        if (urlHelper.isOpenLinkUrl(url)) {
            urlHelper.openInternalUrlInInAppBrowser(context, url, false)
            val uri = Uri.parse(url)
            WEBVIEWURL = uri.getQueryParameter("url")
        } else {
            // Otherwise the prefix is stripped and the rest opened in InAppWebViewActivity, as
            // handleWebLink does.
            WEBVIEWURL = url.replace("MPS.openLinkInternal://", "", ignoreCase = true)
            val b = Bundle()
            b.putString("WEBVIEWURL", WEBVIEWURL)
            val i = Intent(context, InAppWebViewActivity::class.java)
            i.putExtras(b)
            context.startActivity(i)
        }
        statisticManager.logEventWithMap(TrackingEvent.ArticleOpenLinkInternal,
                MapBuilder.mapOf(TrackingParameter.issueId,
                        callback?.currentNewsItem?.owningIssueId,
                        TrackingParameter.newsitem,
                        callback?.currentNewsItem?.id,
                        TrackingParameter.website,
                        WEBVIEWURL))
    }

    private fun handleOpenLinkExternal(url: String) {
        val WEBVIEWURL : String?
        if (urlHelper.isOpenLinkUrl(url)) {
            urlHelper.openExternalUrl(context, url)
            val uri = Uri.parse(url)
            WEBVIEWURL = uri.getQueryParameter("url")
        } else {
            WEBVIEWURL = url.replace("MPS.openLinkExternal://", "", ignoreCase = true)
            // The stripped URL goes through StringUtils.withHttpPrefix and is then handed to
            // ACTION_VIEW, letting the system choose the app that shows it.
            val i = Intent(Intent.ACTION_VIEW).setData(Uri.parse(StringUtils.withHttpPrefix(WEBVIEWURL)))
            context.startActivity(i)
        }
        statisticManager.logEventWithMap(TrackingEvent.ArticleOpenLinkExternal,
                MapBuilder.mapOf(TrackingParameter.issueId,
                        callback?.currentNewsItem?.owningIssueId,
                        TrackingParameter.newsitem,
                        callback?.currentNewsItem?.id,
                        TrackingParameter.website,
                        WEBVIEWURL))
    }

    private fun handleGotoArticle(url: String) {
        when {
            // With a null second prefix this is a plain case-insensitive startsWith, like the PREV
            // check below.
            matchesEither(url, "gotoarticle://NEXT", null) -> {
                callback?.gotoNextArticle()
            }
            url.startsWith("gotoarticle://PREV", ignoreCase = true) -> {
                callback?.gotoPreviousArticle()
            }
            url.contains("#") -> {
                val articleId = url.substring(url.indexOf("#") + 1)
                Logger2.d("ArticleReader -> URL_GOTOARTICLE %s", articleId);
                callback?.gotoArticle(articleId)
            }
            url.startsWith("gotoarticle://", ignoreCase = true) -> {
                callback?.gotoArticle(url.replace("gotoarticle://", "", ignoreCase = true))
            }
            url.startsWith("MPS.gotoarticle://", ignoreCase = true) -> {
                callback?.gotoArticle(url.replace("MPS.gotoarticle://", "", ignoreCase = true))
            }
        }
    }
}
