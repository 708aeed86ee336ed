/*
 * Binds the fragment_login layout. inflate builds the view tree, and bind resolves twelve children
 * by ID in a fixed order, from three guidelines through the username and password inputs to the
 * progress bar. Every lookup must succeed; the first missing ID stops the search and is reported
 * in a NullPointerException. Otherwise the binding exposes the button, two text views, the linear
 * layout and both inputs as public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import com.google.android.material.textfield.TextInputEditText;

/**
* View binding for the {@code fragment_login} layout.
*/
public final class LoginFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final TextView loginFreedays;

    /**
     * Bound to the text view with ID login_login_forgotpwd; the field name differs from the ID.
     */
    @NonNull
    public final TextView loginForgotPassword;

    /**
     * Bound to the view with ID login_loginlayout.
     */
    @NonNull
    public final LinearLayout loginLayout;

    /**
     * Bound to the input with ID login_password.
     */
    @NonNull
    public final TextInputEditText passwordInput;

    /**
     * Bound to the input with ID login_username.
     */
    @NonNull
    public final TextInputEditText usernameInput;

    /**
     * Private, so bind is the only caller; it passes views already checked for null, in the same
     * order as its lookups.
     */
    private LoginFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline10PH, @NonNull Guideline guideline20P,
            @NonNull Guideline guideline80P, @NonNull Button loginButton,
            @NonNull TextView loginFreedays, @NonNull TextView loginHeader,
            @NonNull TextView loginLoginForgotpwd, @NonNull LinearLayout loginLoginlayout,
            @NonNull TextInputEditText loginPassword, @NonNull TextView loginText,
            @NonNull TextInputEditText loginUsername, @NonNull TintedProgressBar progressLoading) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.loginFreedays = loginFreedays;
        this.loginForgotPassword = loginLoginForgotpwd;
        this.loginLayout = loginLoginlayout;
        this.passwordInput = loginPassword;
        this.usernameInput = loginUsername;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching. The view is added
        // below only when attachToParent is true, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so a break leaves it naming the missing view. For example,
        // if both earlier guidelines are found but guideline80p is missing, id stays at
        // guideline80p's ID and login_button and every later view are never looked up.
        int id;
        missingId: {
            id = R.id.guideline10p_h;
            // findChildViewById searches only below rootView, never matching rootView itself.
            Guideline guideline10pH = ViewBindings.findChildViewById(rootView, id);
            if (guideline10pH == null) {
                break missingId;
            }

            id = R.id.guideline20p;
            Guideline guideline20p = ViewBindings.findChildViewById(rootView, id);
            if (guideline20p == null) {
                break missingId;
            }

            id = R.id.guideline80p;
            Guideline guideline80p = ViewBindings.findChildViewById(rootView, id);
            if (guideline80p == null) {
                break missingId;
            }

            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.login_freedays;
            TextView loginFreedays = ViewBindings.findChildViewById(rootView, id);
            if (loginFreedays == null) {
                break missingId;
            }

            id = R.id.login_header;
            TextView loginHeader = ViewBindings.findChildViewById(rootView, id);
            if (loginHeader == null) {
                break missingId;
            }

            id = R.id.login_login_forgotpwd;
            TextView loginLoginForgotpwd = ViewBindings.findChildViewById(rootView, id);
            if (loginLoginForgotpwd == null) {
                break missingId;
            }

            id = R.id.login_loginlayout;
            LinearLayout loginLoginlayout = ViewBindings.findChildViewById(rootView, id);
            if (loginLoginlayout == null) {
                break missingId;
            }

            id = R.id.login_password;
            TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
            if (loginPassword == null) {
                break missingId;
            }

            id = R.id.login_text;
            TextView loginText = ViewBindings.findChildViewById(rootView, id);
            if (loginText == null) {
                break missingId;
            }

            id = R.id.login_username;
            TextInputEditText loginUsername = ViewBindings.findChildViewById(rootView, id);
            if (loginUsername == null) {
                break missingId;
            }

            id = R.id.progress_loading;
            TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            // The root cast throws ClassCastException for a layout whose root is not a
            // ConstraintLayout.
            return new LoginFragmentBinding((ConstraintLayout) rootView, guideline10pH, guideline20p,
                    guideline80p, loginButton, loginFreedays, loginHeader, loginLoginForgotpwd,
                    loginLoginlayout, loginPassword, loginText, loginUsername, progressLoading);
        }
        // Reached only through a break; getResourceName turns the last ID tried into a readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
