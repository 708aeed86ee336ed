/*
 * Builds and shows user messages: alert dialogs, a device-info dialog and snackbars. Every
 * snackbar goes through createSnackbar, which applies the app colors and 2 to 6 lines of centered
 * text. It is then shown through displaySnackbar, which logs it first. Activity snackbars attach
 * to the content root and fragment snackbars to the fragment's root view. Timed snackbars last
 * duration milliseconds, while indefinite ones stay until their action is tapped, which either
 * dismisses them or closes the app.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import com.google.android.material.snackbar.Snackbar;

import logging.Logger2;

public final class MessageHelper {
    /**
     * Display time in milliseconds, passed to Snackbar.make as a custom duration by the timed
     * variants.
     */
    private static int duration = 3000;

    /**
     * The title is set only when non-empty. The OK button has no listener, so tapping it just
     * dismisses the dialog. The dialog is returned without being shown.
     */
    public static AlertDialog createAlertDialog(Context context, String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setMessage(msg)
                .setPositiveButton(R.string.ok, null);

        return builder.create();
    }

    private static Snackbar createSnackbar(ViewGroup viewGroup, String msg, int durationSnackBar) {
        Snackbar si = Snackbar.make(viewGroup, msg, durationSnackBar);
        View snackbarView = si.getView();
        // snackbar_text is the message TextView inside the Material snackbar layout, so styling it
        // here affects every snackbar this class creates.
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.snackbar_text));
        snackbarView.setBackgroundColor(ContextCompat.getColor(viewGroup.getContext(), R.color.snackbar_background));          //Will change the snackbar background color
        si.setActionTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.snackbar_actiontext));

        snackbarText.setMinLines(2);
        snackbarText.setMaxLines(6);
        snackbarText.setGravity(Gravity.CENTER_VERTICAL);
        si.addCallback(new Snackbar.Callback() {

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
            }

            @Override
            public void onShown(Snackbar snackbar) {

            }
        });
        return si;
    }

    public static Snackbar createFragmentSnackbar(AppCompatDialogFragment fragment, String msg, int durationSnackBar) {
        // The fragment's root view must be a ViewGroup, otherwise the cast fails.
        return createSnackbar((ViewGroup) fragment.getView(), msg, durationSnackBar);
    }

    private static void closeApp(Activity activity, View view) {
        // finishAffinity closes this activity and those below it in the same task; System.exit
        // then ends the whole process.
        activity.finishAffinity();
        System.exit(0);
    }

    private static void dismissSnackbar(Snackbar Snackbar, View view) {
        Snackbar.dismiss();
    }

    private static void dismissSnackbarOnClick(Snackbar Snackbar, View view) {
        Snackbar.dismiss();
    }

    /**
     * The listener receives clicks on the toolbar menu inflated from menu_infodialog; the strings
     * are shown as given in their text views.
     */
    public static void showDeviceInfoDialog(Context context, Toolbar.OnMenuItemClickListener listener, String title, String deviceID, String clientVersion, String version, String gitRevision, String fileSize, String region, String deviceType) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        builder.setPositiveButton(R.string.ok, null);

        // Inflated without a parent view, so the layout's root must be a ConstraintLayout for the
        // cast to succeed.
        ViewGroup viewGroup = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.dialog_deviceinfo, null);

        Toolbar toolbar = viewGroup.findViewById(R.id.toolbar);
        TextView textDeviceId =  viewGroup.findViewById(R.id.text_deviceid);
        TextView textClientVersion =  viewGroup.findViewById(R.id.text_clientversion);
        TextView textVersion =  viewGroup.findViewById(R.id.text_version);
        TextView textGitRevision =  viewGroup.findViewById(R.id.text_gitrevision);
        TextView textFileSize = viewGroup.findViewById(R.id.text_filesize);
        TextView textRegion = viewGroup.findViewById(R.id.text_region);
        TextView textDeviceType = viewGroup.findViewById(R.id.text_deviceType);

        toolbar.setTitle(title);
        textDeviceId.setText(deviceID);
        textClientVersion.setText(clientVersion);
        textVersion.setText(version);
        textGitRevision.setText(gitRevision);
        textFileSize.setText(fileSize);
        textRegion.setText(region);
        textDeviceType.setText(deviceType);

        toolbar.inflateMenu(R.menu.menu_infodialog);
        // Only the first menu item's icon is tinted, and only when it has one.
        Drawable OverflowIcon = toolbar.getMenu().getItem(0).getIcon();
        if (OverflowIcon != null) {
            DrawableCompat.setTint(DrawableCompat.wrap(OverflowIcon), ContextCompat.getColor(context, R.color.toolbar_icon_tint));
        }
        toolbar.setOnMenuItemClickListener(listener);

        builder.setView(viewGroup);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showSnackbarResource(Activity activity, @StringRes int messageResourceId) {
        // Resolves the string resource and delegates, so it uses the same timed duration.
        showSnackbarText(activity, activity.getString(messageResourceId));
    }

    public static void showSnackbarText(Activity activity, String msg) {
        // android.R.id.content is the activity's content root, so the snackbar sits over whatever
        // layout the activity set.
        Snackbar snackbar = createSnackbar((ViewGroup) activity.findViewById(android.R.id.content), msg, duration);
        displaySnackbar(snackbar);
    }

    public static void showSnackbarAction(Activity activity, String msg, @StringRes int actionResourceId, View.OnClickListener onClickListener) {
        Snackbar snackbar = createSnackbar((ViewGroup) activity.findViewById(android.R.id.content), msg, duration);
        snackbar.setAction(actionResourceId, onClickListener);
        displaySnackbar(snackbar);
    }

    public static void showSnackbarInFragment(AppCompatDialogFragment fragment, String msg) {
        Snackbar snackbar = createFragmentSnackbar(fragment, msg, duration);
        displaySnackbar(snackbar);
    }

    private static void displaySnackbar(Snackbar snackbar){
        Logger2.debug("showSnackBar: %s", snackbar);

        snackbar.show();
    }

    public static void showSnackbarWithClose(Activity activity, String msg) {
        Snackbar snackbar = createSnackbar((ViewGroup) activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        // The close action ends the app instead of only dismissing, so the snackbar is indefinite
        // and waits for that tap.
        snackbar.setAction(activity.getResources().getString(R.string.close), view -> closeApp(activity, view));
        displaySnackbar(snackbar);
    }

    public static void showSnackbarResWithOk(Activity activity, @StringRes int stringResId) {
        String msg = activity.getString(stringResId);
        Snackbar snackbar = createSnackbar((ViewGroup) activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        // The lambda dismisses the snackbar local on OK; that local is assigned before the action
        // is set.
        snackbar.setAction(activity.getResources().getString(R.string.ok), view -> dismissSnackbar(snackbar, view));
        displaySnackbar(snackbar);
    }

    public static void showSnackbarWithOk(Activity activity, String msg) {
        Snackbar snackbar = createSnackbar((ViewGroup) activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(activity.getResources().getString(R.string.ok), view -> dismissSnackbarOnClick(snackbar, view));
        displaySnackbar(snackbar);
    }
}
