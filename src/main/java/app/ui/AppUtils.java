package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;

import com.google.firebase.FirebaseApp;
import com.radaee.viewlib.R;

import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

public class AppUtils {

    /**
     * sets clickable flag to false and back to true after a delay of 500ms to prevent double clicks
     */
    public static void debounceClick(View view) {
        // A view that is already not clickable is left alone. A second tap inside the window does
        // not queue another re-enable. A view disabled for other reasons is not re-enabled here.
        if (!view.isClickable()) return;
        view.setClickable(false);
        final View v = view;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 500L);
    }

    public static String getAppName(Context context) {
        // This R is the viewer library's. Packages ending in "_test" take app_name_test from the
        // app's own R instead.
        String appName = context.getResources().getString(R.string.app_name);

        String packageName = context.getPackageName();
        if (packageName.endsWith("_test")) {
            appName = context.getResources().getString(at.apa.pdfwlclient.vrm_darmstaedterecho.R.string.app_name_test);
        }

        return appName;
    }

    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is floor(log base unit of bytes). Example: 1536 binary gives exp 1 and "1.5 KiB";
        // 1500 SI gives "1.5 kB". Long.MAX_VALUE is below unit^7, so exp stays 1..6 and charAt is
        // in range. Negative input returns early as "<n> B".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static int generateRandomNumber(){
        // The bound is exclusive: results run from 0 to 999998.
        return new Random().nextInt(999999);
    }

    public static String getStandbyBucket(Context context) {
        // Standby buckets exist from API 28. The numbers match UsageStatsManager's
        // STANDBY_BUCKET_* values. Lower APIs or unlisted buckets give "undefined".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UsageStatsManager usageStatsManager =
                    (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);


            int standbyBucket = usageStatsManager.getAppStandbyBucket();
            if (standbyBucket == 10) return "active";
            if (standbyBucket == 20) return "workingset";
            if (standbyBucket == 30) return "frequent";
            if (standbyBucket == 40) return "rare";
            if (standbyBucket == 45) return "restricted";
        }
        return "undefined";
    }

    public static String getStringByName(Context context, String attributeName) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(attributeName, "string", packageName);
        // getIdentifier returns 0 when no such string exists, so callers must handle null.
        return (resId == 0) ? null : context.getString(resId);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("Error while getting packageinfo, %s", e.getMessage());
        }
        // 0 means the package info could not be read; getVersionName returns "" in the same case.
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("Error while getting packageinfo, %s", e.getMessage());
        }
        return "";
    }

    /**
     * Depth-first. Matches inside a child group are added before that group itself. root itself is
     * never checked.
     */
    public static ArrayList<View> findViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }
            final Object tagView = child.getTag();
            // Only tags equal to the given String match; tags of other types never do.
            if (tagView != null && tagView.equals(tag)) {
                views.add(child);
            }
        }
        return views;
    }

    public static boolean isNullOrEmpty(Collection col) {
        return col == null || col.isEmpty();
    }

    public static boolean isFirebaseInitialized(Context context) {
        return !FirebaseApp.getApps(context).isEmpty();
    }

    /**
     * Gibt zurück, ob ein Screenreader (z. B. TalkBack) aktiv ist.
     *
     * @param context Context
     * @return true, wenn AccessibilityService (z. B. TalkBack) ist aktiv, False, wenn nicht
     */
    public static boolean isTalkbackEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // If both accessibility manager and touch exploration is enabled, the user is running
        // on some kind of screen reader service
        boolean isEnabled = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
        Logger2.debug("isTalkbackEnabled = " + isEnabled);
        return isEnabled;
    }

    public static boolean isValidGlideContext(Context context) {
        // Application and service contexts have no Activity and give false, as do finishing or
        // destroyed activities.
        Activity activity = findActivity(context);
        if (activity == null) {
            Logger2.warn("isValidContextForGlide false!");
            return false;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            Logger2.warn("isValidContextForGlide false!");
            return false;
        }

        return true;
    }

    /**
     * Compiles email and opens with email app
     *
     * @param context      the context
     * @param emailAddress email recipient
     * @param subject      text of subject (optional, can be null)
     * @param body         text of body (optional, can be null)
     */
    public static void mailTo2(Context context, String emailAddress, String subject, String body) {
        // Null or empty address only logs an error; nothing is sent.
        if (TextUtils.isEmpty(emailAddress)) {
            Logger2.error("mailTo() - No email address was passed");
            return;
        }

        String[] to = {emailAddress};
        sendMail(context, to, subject, body);
    }

    /**
     * Compiles email and opens with email app
     *
     * @param context the context
     * @param to      array of email recipient(s)
     * @param subject text of subject
     * @param body    text of body
     */
    public static void sendMail(Context context, String[] to, String subject, String body) {
        if (to == null || to.length == 0) {
            Logger2.error("mailTo() - No email address was passed");
            return;
        }

        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(android.content.Intent.EXTRA_EMAIL, to);
        if (!TextUtils.isEmpty(subject))
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        if (!TextUtils.isEmpty(body)) email.putExtra(android.content.Intent.EXTRA_TEXT, body);
        // Always shows the chooser, even when only one mail app exists.
        context.startActivity(Intent.createChooser(email, "Send mail..."));
    }

    public static void openInternalFile(Context context, File file, boolean isSimpleView) {
        if (!file.exists()) {
            Logger2.warn("openInternalFileInInAppBrowser: file does not exist! %s", file.getAbsolutePath());
            return;
        }
        Bundle bundle = new Bundle();
        // These keys must match what InAppWebViewActivity reads, spelled exactly as here.
        bundle.putString("BUNDLE_WEBVIEWFILE", file.getAbsolutePath());
        bundle.putBoolean("BUNDLE_WEBVIE_SIMPLE", isSimpleView);
        Intent intent = new Intent(context, InAppWebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /** The error code as it goes into a url parameter; a missing code becomes empty. */
    public static String prepareErrorCode(String errorCode) {
        return errorCode == null ? "" : errorCode;
    }

    public static String stripCdata(String str) {
        // Removes the markers wherever they occur, not only at the ends.
        return str.replace("<![CDATA[", "").replace("]]>", "");
    }

    /**
     * Replace the last occurrence of string.
     */
    public static String replaceLast(String str, String find, String repic) {
        // (?s) lets '.' match newlines, and the greedy (.*) makes the match end at the last
        // occurrence. find is a regex and repic a replacement string, so the caller must escape
        // metacharacters, '$' and '\'. Example: ("a.b.c", "\\.", "-") gives "a.b-c".
        return str.replaceFirst("(?s)(.*)" + find, "$1" + repic);
    }

    /**
     * Attempt to find an Activity from a given context.
     * <p>
     * <p>In a Service or Broadcast extended context, this should result in null.
     */
    @SuppressWarnings("WeakerAccess")
    @Nullable
    private static Activity findActivity(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            // Unwraps ContextWrapper layers until an Activity or a non-wrapper context is reached.
            return findActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public static <T> T firstNonNull(T first, T second) {
        return (first != null) ? first : second;
    }

    public static String getBuildRevision() {
        return "7442:c685de0d5";
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebSettings(WebSettings settings) {
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // JavaScript and DOM storage are on for every WebView configured through this method.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Build and start a sharing intent.
     * intent will provide options to user to send the text to other apps
     *
     * @param context context for starting the android chooser
     * @param text    text to share
     */
    public static void shareText(Context context, String text) {
        // A null context or text does nothing, without logging.
        if (context != null && text != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(sendIntent, null));
        }
    }
}
