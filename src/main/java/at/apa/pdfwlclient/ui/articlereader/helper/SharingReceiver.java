/*
 * Broadcast receiver that the share chooser calls with the chosen app's component. It maps the
 * package name to one of four share tracking events and logs that event with the issue and news
 * item ids carried in the same intent. The receiver injects itself at the start of onReceive,
 * before statisticsManager is used.
 */
package at.apa.pdfwlclient.ui.articlereader.helper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import javax.inject.Inject;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.MapBuilder;
import at.apa.pdfwlclient.APAWlApp;

/**
 * Receives the target the user picked in the share chooser of the article reader and tracks the
 * share by the kind of app: mail, Twitter, Facebook or any other.
 */
public class SharingReceiver extends BroadcastReceiver {

    @Inject
    StatisticsManager statisticsManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        APAWlApp.getApp(context).getAppComponent().injectSharingReceiver(this);
        ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // With no chosen component the name is empty, which matches no rule and tracks
        // ArticleShareOther.
        String packageName = target == null ? "" : target.getPackageName().toLowerCase(Locale.ROOT);
        TrackingEvent event;
        // The checks run in order, so a package name holding both mail and twitter counts as mail.
        // com.google.android.gm has no mail in its name, so it is listed on its own.
        if (packageName.contains("mail") || packageName.equals("com.google.android.gm")) {
            event = TrackingEvent.ArticleShareMail;
        } else if (packageName.contains("twitter")) {
            event = TrackingEvent.ArticleShareTwitter;
        } else if (packageName.contains("facebook")) {
            event = TrackingEvent.ArticleShareFB;
        } else {
            event = TrackingEvent.ArticleShareOther;
        }
        // Extras missing from the intent are passed on as null values.
        statisticsManager.logEventWithMap(event, MapBuilder.mapOf(
                TrackingParameter.issueId, intent.getStringExtra("BUNDLE_ISSUE_ID"),
                TrackingParameter.newsitem, intent.getStringExtra("BUNDLE_NEWSITEM_ID")));
    }
}
