/*
 * Wraps the article_reader layout: inflate builds its view tree and hands the root to bind, which
 * looks up every required child by id, wraps the included toolbar through
 * LayoutToolbarBinding.bind and stores the views in final fields. bind can also be called on a
 * tree inflated elsewhere. Lookups run in a fixed order, and the first one missing stops the build
 * with a NullPointerException naming that id, so an instance exists only when all views were found
 * and the root is a DrawerLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import databinding.LayoutToolbarBinding;
import at.apa.pdfwlclient.views.AnimatedProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
 * View binding for the {@code article_reader} layout.
 */
public final class ArticleReaderBinding implements ViewBinding {

    /**
     * Returned by getRoot; the same object as articlereaderDrawer, because the layout's root view
     * is the drawer itself.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout articlereaderDrawer;

    @NonNull
    public final RelativeLayout articlereaderRelativelayout;

    /**
     * A nested binding rather than a view; the Toolbar is reached through toolbar.toolbar, and
     * toolbar.getRoot() returns that same view.
     */
    @NonNull
    public final LayoutToolbarBinding toolbar;

    @NonNull
    public final RecyclerView articlereaderRecyclerview;

    @NonNull
    public final AnimatedProgressBar articlereaderProgress;

    @NonNull
    public final LinearLayout articlereaderBottombarToolbar;

    @NonNull
    public final ImageView articlereaderBottombarNext;

    @NonNull
    public final TextView articlereaderBottombarNextText;

    @NonNull
    public final LinearLayout articlereaderBottombarNextLayout;

    @NonNull
    public final ImageView articlereaderBottombarPrevious;

    @NonNull
    public final TextView articlereaderBottombarPreviousText;

    @NonNull
    public final LinearLayout articlereaderBottombarPreviousLayout;

    /**
     * Private, so bind is the only way to get an instance, and only after each argument has been
     * found non-null.
     */
    private ArticleReaderBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout articlereaderRelativelayout,
            @NonNull LayoutToolbarBinding toolbar, @NonNull RecyclerView articlereaderRecyclerview,
            @NonNull AnimatedProgressBar articlereaderProgress, @NonNull LinearLayout articlereaderBottombarToolbar,
            @NonNull ImageView articlereaderBottombarNext, @NonNull TextView articlereaderBottombarNextText,
            @NonNull LinearLayout articlereaderBottombarNextLayout, @NonNull ImageView articlereaderBottombarPrevious,
            @NonNull TextView articlereaderBottombarPreviousText, @NonNull LinearLayout articlereaderBottombarPreviousLayout) {
        this.rootView = rootView;
        // Aliases the root: both fields hold the same DrawerLayout reference.
        this.articlereaderDrawer = rootView;
        this.articlereaderRelativelayout = articlereaderRelativelayout;
        this.toolbar = toolbar;
        this.articlereaderRecyclerview = articlereaderRecyclerview;
        this.articlereaderProgress = articlereaderProgress;
        this.articlereaderBottombarToolbar = articlereaderBottombarToolbar;
        this.articlereaderBottombarNext = articlereaderBottombarNext;
        this.articlereaderBottombarNextText = articlereaderBottombarNextText;
        this.articlereaderBottombarNextLayout = articlereaderBottombarNextLayout;
        this.articlereaderBottombarPrevious = articlereaderBottombarPrevious;
        this.articlereaderBottombarPreviousText = articlereaderBottombarPreviousText;
        this.articlereaderBottombarPreviousLayout = articlereaderBottombarPreviousLayout;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleReaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root's layout_* attributes have nothing to resolve against,
        // and the view stays unattached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated with attachToRoot false and added by hand below, because inflating with
        // true would return the parent rather than the layout root that bind needs. parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.article_reader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleReaderBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup last tried, so the exception names the missing view.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw after it, and the
        // return inside is the only way to skip that throw. The order of the lookups therefore
        // decides which id an error reports.
        missingId: {
            id = R.id.articlereader_relativelayout;
            // findChildViewById searches the views below rootView, not rootView itself.
            RelativeLayout articlereaderRelativelayout = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderRelativelayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar view must itself be a Toolbar, since LayoutToolbarBinding.bind casts it.
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            id = R.id.articlereader_recyclerview;
            RecyclerView articlereaderRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderRecyclerview == null) {
                break missingId;
            }

            id = R.id.articlereader_progress;
            AnimatedProgressBar articlereaderProgress = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderProgress == null) {
                break missingId;
            }

            id = R.id.articlereader_bottombar_toolbar;
            LinearLayout articlereaderBottombarToolbar = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderBottombarToolbar == null) {
                break missingId;
            }

            id = R.id.articlereader_bottombar_next;
            ImageView articlereaderBottombarNext = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderBottombarNext == null) {
                break missingId;
            }

            id = R.id.articlereader_bottombar_next_text;
            TextView articlereaderBottombarNextText = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderBottombarNextText == null) {
                break missingId;
            }

            id = R.id.articlereader_bottombar_next_layout;
            LinearLayout articlereaderBottombarNextLayout = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderBottombarNextLayout == null) {
                break missingId;
            }

            id = R.id.articlereader_bottombar_previous;
            ImageView articlereaderBottombarPrevious = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderBottombarPrevious == null) {
                break missingId;
            }

            id = R.id.articlereader_bottombar_previous_text;
            TextView articlereaderBottombarPreviousText = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderBottombarPreviousText == null) {
                break missingId;
            }

            id = R.id.articlereader_bottombar_previous_layout;
            LinearLayout articlereaderBottombarPreviousLayout = ViewBindings.findChildViewById(rootView, id);
            if (articlereaderBottombarPreviousLayout == null) {
                break missingId;
            }

            // The cast comes last, so a root that is not a DrawerLayout fails with
            // ClassCastException only after every child was found.
            return new ArticleReaderBinding((DrawerLayout) rootView, articlereaderRelativelayout, binding_toolbar,
                    articlereaderRecyclerview, articlereaderProgress, articlereaderBottombarToolbar,
                    articlereaderBottombarNext, articlereaderBottombarNextText, articlereaderBottombarNextLayout,
                    articlereaderBottombarPrevious, articlereaderBottombarPreviousText,
                    articlereaderBottombarPreviousLayout);
        }
        // getResourceName gives the full name of the id in package:type/entry form, for example
        // ending in id/toolbar when the toolbar is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
