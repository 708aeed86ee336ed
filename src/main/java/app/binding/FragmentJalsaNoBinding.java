/*
 * Holds the ten required children of the fragment_jalsano layout under a FrameLayout root. inflate
 * inflates the layout, optionally adds it to the given parent, and passes the root to bind, which
 * looks up the children one by one in a fixed order. The first id that cannot be found stops the
 * lookups and is reported in a NullPointerException; only when all are found is the binding built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
* View binding for the {@code fragment_jalsano} layout.
*/
public final class FragmentJalsaNoBinding implements ViewBinding {
    /**
     * Held as FrameLayout since bind casts the root to it.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The six buttons, two containers, list and progress bar are all required; bind throws rather
     * than leave any of these fields null.
     */
    @NonNull
    public final Button termsButton;

    @NonNull
    public final Button privacyButton;

    @NonNull
    public final Button imprintButton;

    @NonNull
    public final Button restorePurchasesButton;

    @NonNull
    public final Button manageSubscriptionsButton;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final LinearLayout loginContainer;

    @NonNull
    public final RecyclerView paymentProductsList;

    @NonNull
    public final LinearLayout productsContainer;

    @NonNull
    public final ProgressBar progressBar;

    private FragmentJalsaNoBinding(@NonNull FrameLayout rootView, @NonNull Button termsButton,
            @NonNull Button privacyButton, @NonNull Button imprintButton,
            @NonNull Button restorePurchasesButton, @NonNull Button manageSubscriptionsButton,
            @NonNull Button loginButton, @NonNull LinearLayout loginContainer,
            @NonNull RecyclerView paymentProductsList, @NonNull LinearLayout productsContainer,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.termsButton = termsButton;
        this.privacyButton = privacyButton;
        this.imprintButton = imprintButton;
        this.restorePurchasesButton = restorePurchasesButton;
        this.manageSubscriptionsButton = manageSubscriptionsButton;
        this.loginButton = loginButton;
        this.loginContainer = loginContainer;
        this.paymentProductsList = paymentProductsList;
        this.productsContainer = productsContainer;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload here, so callers always name a parent, which may be
     * null when attachToParent is false.
     */
    @NonNull
    public static FragmentJalsaNoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the layout root, not parent, is returned;
        // parent still supplies layout parameters, and the root is added afterwards when asked.
        View root = inflater.inflate(R.layout.fragment_jalsano, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentJalsaNoBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out with id still set to the id just tried, so the throw
        // below reports it.
        missingId: {
            // The order of these checks decides which id is reported: if login_button and
            // progress_bar are both missing, the message names login_button because it is checked
            // first.
            id = R.id.terms_button;
            Button termsButton = ViewBindings.findChildViewById(rootView, id);
            if (termsButton == null) {
                break missingId;
            }

            id = R.id.privacy_button;
            Button privacyButton = ViewBindings.findChildViewById(rootView, id);
            if (privacyButton == null) {
                break missingId;
            }

            id = R.id.imprint_button;
            Button imprintButton = ViewBindings.findChildViewById(rootView, id);
            if (imprintButton == null) {
                break missingId;
            }

            id = R.id.restore_purchases_button;
            Button restorePurchasesButton = ViewBindings.findChildViewById(rootView, id);
            if (restorePurchasesButton == null) {
                break missingId;
            }

            id = R.id.manage_subscriptions_button;
            Button manageSubscriptionsButton = ViewBindings.findChildViewById(rootView, id);
            if (manageSubscriptionsButton == null) {
                break missingId;
            }

            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            // A view with this id but of another type fails with a ClassCastException at this
            // assignment rather than at the null check.
            id = R.id.login_container;
            LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginContainer == null) {
                break missingId;
            }

            id = R.id.payment_products_list;
            RecyclerView paymentProductsList = ViewBindings.findChildViewById(rootView, id);
            if (paymentProductsList == null) {
                break missingId;
            }

            id = R.id.products_container;
            LinearLayout productsContainer = ViewBindings.findChildViewById(rootView, id);
            if (productsContainer == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the root must be a FrameLayout or this
            // cast throws.
            return new FragmentJalsaNoBinding((FrameLayout) rootView, termsButton, privacyButton,
                    imprintButton, restorePurchasesButton, manageSubscriptionsButton, loginButton,
                    loginContainer, paymentProductsList, productsContainer, progressBar);
        }
        // getResourceName yields the full name, for example package:id/progress_bar, so the
        // message points at the exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
