/*
 * Binds the activity_search layout: a toolbar and app bar, a search field, a list with a header
 * and a horizontally scrolling chip group, two LinearLayouts (no_content and no_result) with two
 * paragraph text views each, a progress bar and two included snack layouts. bind looks up sixteen
 * children by ID in a fixed order and hands each included layout to its own binding class's bind.
 * It throws a NullPointerException naming the first ID it cannot find. A one-argument inflate
 * overload inflates without a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;

/**
* View binding for the {@code activity_search} layout.
*/
public final class SearchActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout noContent;

    @NonNull
    public final TextView noContentFirstParagraph;

    @NonNull
    public final TextView noContentSecondParagraph;

    @NonNull
    public final LinearLayout noResult;

    @NonNull
    public final TextView noResultFirstParagraph;

    @NonNull
    public final TextView noResultSecondParagraph;

    /**
     * Bound to the view with ID recyclerview.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView resultHeader;

    /**
     * Bound to the view with ID result_regionchip_scrollview.
     */
    @NonNull
    public final HorizontalScrollView resultRegionChipScrollView;

    /**
     * Bound to the view with ID result_regionchipgroup.
     */
    @NonNull
    public final ChipGroup resultRegionChipGroup;

    /**
    * Search field.
    */
    @NonNull
    public final SearchView searchView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private; bind passes the two included layouts here as their nested binding objects, not as
     * raw views, alongside the plain views in lookup order.
     */
    private SearchActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull MaintenanceSnackBinding maintenanceSnack, @NonNull LinearLayout noContent,
            @NonNull TextView noContentFirstParagraph, @NonNull TextView noContentSecondParagraph,
            @NonNull NoInternetSnackBinding noInternetSnack, @NonNull LinearLayout noResult,
            @NonNull TextView noResultFirstParagraph, @NonNull TextView noResultSecondParagraph,
            @NonNull TintedProgressBar progressLoading, @NonNull RecyclerView recyclerview,
            @NonNull TextView resultHeader, @NonNull HorizontalScrollView resultRegionChipScrollview,
            @NonNull ChipGroup resultRegionChipgroup, @NonNull SearchView searchView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.noContent = noContent;
        this.noContentFirstParagraph = noContentFirstParagraph;
        this.noContentSecondParagraph = noContentSecondParagraph;
        this.noResult = noResult;
        this.noResultFirstParagraph = noResultFirstParagraph;
        this.noResultSecondParagraph = noResultSecondParagraph;
        this.recyclerView = recyclerview;
        this.resultHeader = resultHeader;
        this.resultRegionChipScrollView = resultRegionChipScrollview;
        this.resultRegionChipGroup = resultRegionChipgroup;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false, so addView is never reached and no parent
     * layout params are applied.
     */
    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching. The view is added
        // below only when asked, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchActivityBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a break leaves it naming the missing view. For example,
        // if appbar and maintenance_snack are found but no_content is missing, id holds
        // no_content's ID and the remaining lookups never run.
        int id;
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.maintenance_snack;
            // The included layout is found as a plain View, because only its presence is checked
            // here; its own binding class then binds it.
            View maintenanceSnack = ViewBindings.findChildViewById(rootView, id);
            if (maintenanceSnack == null) {
                break missingId;
            }
            // The nested bind receives the found view as its root and runs before no_content is
            // looked up, so anything it throws surfaces ahead of the later checks.
            MaintenanceSnackBinding binding_maintenanceSnack = MaintenanceSnackBinding.bind(maintenanceSnack);

            id = R.id.no_content;
            LinearLayout noContent = ViewBindings.findChildViewById(rootView, id);
            if (noContent == null) {
                break missingId;
            }

            id = R.id.no_content_firstparagraph;
            TextView noContentFirstParagraph = ViewBindings.findChildViewById(rootView, id);
            if (noContentFirstParagraph == null) {
                break missingId;
            }

            id = R.id.no_content_secondparagraph;
            TextView noContentSecondParagraph = ViewBindings.findChildViewById(rootView, id);
            if (noContentSecondParagraph == null) {
                break missingId;
            }

            id = R.id.no_internet_snack;
            View noInternetSnack = ViewBindings.findChildViewById(rootView, id);
            if (noInternetSnack == null) {
                break missingId;
            }
            // Same pattern as maintenance_snack: find the included view, then wrap it in its own
            // binding before continuing.
            NoInternetSnackBinding binding_noInternetSnack = NoInternetSnackBinding.bind(noInternetSnack);

            id = R.id.no_result;
            LinearLayout noResult = ViewBindings.findChildViewById(rootView, id);
            if (noResult == null) {
                break missingId;
            }

            id = R.id.no_result_firstparagraph;
            TextView noResultFirstParagraph = ViewBindings.findChildViewById(rootView, id);
            if (noResultFirstParagraph == null) {
                break missingId;
            }

            id = R.id.no_result_secondparagraph;
            TextView noResultSecondParagraph = ViewBindings.findChildViewById(rootView, id);
            if (noResultSecondParagraph == null) {
                break missingId;
            }

            id = R.id.progress_loading;
            TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.result_header;
            TextView resultHeader = ViewBindings.findChildViewById(rootView, id);
            if (resultHeader == null) {
                break missingId;
            }

            id = R.id.result_regionchip_scrollview;
            HorizontalScrollView resultRegionChipScrollview = ViewBindings.findChildViewById(rootView, id);
            if (resultRegionChipScrollview == null) {
                break missingId;
            }

            id = R.id.result_regionchipgroup;
            ChipGroup resultRegionChipgroup = ViewBindings.findChildViewById(rootView, id);
            if (resultRegionChipgroup == null) {
                break missingId;
            }

            id = R.id.searchView;
            // The ID searchView is camel case, unlike the snake-case IDs around it, so match it
            // exactly when editing the layout.
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new SearchActivityBinding((ConstraintLayout) rootView, appbar,
                    binding_maintenanceSnack, noContent, noContentFirstParagraph,
                    noContentSecondParagraph, binding_noInternetSnack, noResult,
                    noResultFirstParagraph, noResultSecondParagraph, progressLoading, recyclerview,
                    resultHeader, resultRegionChipScrollview, resultRegionChipgroup, searchView,
                    toolbar);
        }
        // Reached only through a break; getResourceName turns the last ID tried into the name
        // shown in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
