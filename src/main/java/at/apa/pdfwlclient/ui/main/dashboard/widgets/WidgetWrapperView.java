/*
 * A card container that reads the WidgetView attributes from its layout declaration into a
 * DashboardWidget and hands that widget to the widget view placed inside it. The two-argument
 * constructor parses the title and type, then the fields for that type, and turns url attributes
 * into resource strings through resolveWidgetUrl. When a child is added, onViewAdded picks the
 * matching widget view class by the parsed type and calls its bindWidget. Layout inflation
 * constructs this card before adding its children, so parsing is done by then.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.whitelabel.R;

import app.ui.AppUtils;

@SuppressLint("LogNotTimber")
public class WidgetWrapperView extends CardView {
    public static final String TAG = WidgetWrapperView.class.getSimpleName();
    /**
     * Set only by the two-argument constructor; read by getWidget and by onViewAdded for every
     * child.
     */
    DashboardWidget widget;

    public WidgetWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Theme theme = context.getTheme();

        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.WidgetView, 0, 0);
        try {
            // Common properties
            String title = StringUtils.trimOrNull(
                    a.getString(R.styleable.WidgetView_widget_name));

            // A missing widget_type yields -1, for which fromCode returns null.
            WidgetType widgetType = WidgetType.fromCode(
                    a.getInt(R.styleable.WidgetView_widget_type, -1));

            // Built before the type switch, so title and type are kept even if the type-specific
            // parsing throws.
            widget = new DashboardWidget(title, widgetType);

            // A null type makes this switch throw a NullPointerException, which the catch below
            // logs, leaving widget with only its title and null type.
            switch (widgetType) {
                case LATEST_ISSUES:
                    String issueNotificationUrl = StringUtils.trimOrNull(
                            a.getString(R.styleable.WidgetView_widget_key));
                    widget.setKey(issueNotificationUrl);

                    int issueDateColor = a.getInteger(R.styleable.WidgetView_widget_issue_date_color, 0);
                    widget.setIssueDateColor(issueDateColor);

                    int issueStatusIconTint = a.getInteger(R.styleable.WidgetView_widget_issue_statusicon_color, 0);
                    widget.setIssueStatusIconColor(issueStatusIconTint);
                    break;
                case WEBVIEW:
                    String webViewUrl = StringUtils.trimOrNull(a.getString(R.styleable.WidgetView_widget_url));
                    // The trimmed attribute value is used as a string resource name, not as the
                    // url itself; for example a value "news_url" becomes whatever that resource
                    // holds.
                    webViewUrl = resolveWidgetUrl(webViewUrl);
                    widget.setUrl(webViewUrl);

                    Boolean needsLocation = a.getBoolean(R.styleable.WidgetView_widget_needsLocation,
                            false);
                    widget.setNeedsLocation(needsLocation);

                    Boolean noparameter = a.getBoolean(R.styleable.WidgetView_widget_noparameter,
                            false);
                    widget.setNoparameter(noparameter);

                    // Unlike the other strings this one is not trimmed, and it is null when the
                    // attribute is absent.
                    String paidContentType = a.getString(R.styleable.WidgetView_widget_paid_content_type);
                    widget.setPaidContentType(paidContentType);
                    break;
                case ACTION:
                    String actionUrl = StringUtils.trimOrNull(a.getString(R.styleable.WidgetView_widget_url));
                    actionUrl = resolveWidgetUrl(actionUrl);
                    widget.setUrl(actionUrl);

                    Boolean actionIsFullSize = a.getBoolean(R.styleable.WidgetView_widget_fullsizeimage, false);
                    widget.setFullSizeImage(actionIsFullSize);

                    String actionImageUrl = StringUtils.trimOrNull(a.getString(R.styleable.WidgetView_widget_src_url));
                    widget.setSrcUrl(actionImageUrl);

                    String actionPaidContentType = a.getString(R.styleable.WidgetView_widget_paid_content_type);
                    widget.setPaidContentType(actionPaidContentType);
                    break;
                case OFFLINE_ACTION:
                    // Offline actions read the same image and url attributes as ACTION but no paid
                    // content type.
                    Boolean oaIsFullSize = a.getBoolean(R.styleable.WidgetView_widget_fullsizeimage, false);
                    widget.setFullSizeImage(oaIsFullSize);

                    String oaImageUrl = StringUtils.trimOrNull(
                            a.getString(R.styleable.WidgetView_widget_src_url));
                    widget.setSrcUrl(oaImageUrl);

                    String oaUrl = StringUtils.trimOrNull(a.getString(R.styleable.WidgetView_widget_url));
                    oaUrl = resolveWidgetUrl(oaUrl);
                    widget.setUrl(oaUrl);
                    break;
                // RSS and podcast widgets share one attribute set, including the logo url and the
                // autoscroll interval.
                case RSSFEED:
                case PODCAST:
                    String rssAudioFeedUrl = StringUtils.trimOrNull(
                            a.getString(R.styleable.WidgetView_widget_url));
                    rssAudioFeedUrl = resolveWidgetUrl(rssAudioFeedUrl);
                    widget.setUrl(rssAudioFeedUrl);

                    Boolean useFullSizedImage = a.getBoolean(R.styleable.WidgetView_widget_fullsizeimage,
                            false);
                    widget.setFullSizeImage(useFullSizedImage);

                    int rssAudioAutoscroll = a.getInteger(R.styleable.WidgetView_widget_autoscrollEverySeconds, 0);
                    widget.setAutoscrollEverySeconds(rssAudioAutoscroll);

                    String rssAudioLogoSrcUrl = StringUtils
                            .trimOrNull(a.getString(R.styleable.WidgetView_widget_logo_src_url));
                    widget.setLogoSrcUrl(rssAudioLogoSrcUrl);

                    Boolean rssAudioNoparameter = a.getBoolean(R.styleable.WidgetView_widget_noparameter,
                            false);
                    widget.setNoparameter(rssAudioNoparameter);
                    break;
            }

            Log.d(TAG, "# Widget: " + widget);
        } catch (Exception e) {
            Log.e(TAG, "# Exception: " + e.getMessage());
        } finally {
            // Returns the TypedArray to the framework on both the success and the failure path, so
            // it must not be read after this.
            a.recycle();
        }
    }

    // In test builds the "_test" variant of the url resource is preferred, falling back to the regular one
    private String resolveWidgetUrl(String url) {
        // Builds whose package name ends in "_test" count as test builds here.
        final boolean isDebuggable = getContext().getPackageName().endsWith("_test");

        Log.d(TAG, "getTestOrProdWidgetUrl - isDebbuggable: " + isDebuggable
                + ", urlName: " + url);

        String resolvedUrl;
        if (isDebuggable) {
            // Example: in a test build with url "feed_url", "feed_url_test" is looked up first,
            // and "feed_url" only if that gives null.
            resolvedUrl = AppUtils.getStringByName(getContext(), url + "_test");

            if(null == resolvedUrl) resolvedUrl = AppUtils.getStringByName(getContext(), url);
        } else {
            // Production builds look up only the plain name. The result can be null if that lookup
            // returns null.
            resolvedUrl = AppUtils.getStringByName(getContext(), url);
        }
        Log.d(TAG, "Returning url: " + resolvedUrl);
        return resolvedUrl;
    }

    /**
     * Returns the same instance passed to the child views, not a copy; null if this view came from
     * the three-argument constructor.
     */
    public DashboardWidget getWidget() {
        return widget;
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        Log.d(TAG, "# onViewAdded: " + view);

        // Children that are not WidgetView instances are only logged and left unbound.
        if (view instanceof WidgetView) {
            switch (widget.getType()) {
                case LATEST_ISSUES:
                    // Latest-issues widgets accept either the list view or the pager view. Any
                    // other child is left unbound.
                    if(view instanceof WidgetViewLatestIssues) {
                        ((WidgetViewLatestIssues) view).bindWidget(widget);
                    } else if(view instanceof WidgetViewLatestIssuesPager) {
                        ((WidgetViewLatestIssuesPager) view).bindWidget(widget);
                    }

                    break;
                case ACTION:
                    ((WidgetViewAction) view).bindWidget(widget);
                    break;
                case WEBVIEW:
                    ((WidgetViewWebView) view).bindWidget(widget);
                    break;
                case RSSFEED:
                    ((WidgetViewRssFeed) view).bindWidget(widget);
                    break;
                case PODCAST:
                    ((WidgetViewPodcast) view).bindWidget(widget);
                    break;
                case OFFLINE_ACTION:
                    ((WidgetViewOfflineAction) view).bindWidget(widget);
                    break;
            }
        }
    }

    /**
     * Passes straight to CardView without reading the WidgetView attributes, so widget stays null
     * for views made this way.
     */
    public WidgetWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
