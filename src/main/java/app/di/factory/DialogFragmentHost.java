/*
 * Gives out the hosting activity's FragmentManager for a held DialogFragment; getActivity() is
 * null while the fragment is detached.
 */
package app.di.factory;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogFragmentHost {
    private DialogFragment dialogFragment;

    public DialogFragmentHost(DialogFragment dialogFragment) {this.dialogFragment = dialogFragment;
    }

    public FragmentManager getFragmentManager() {
        return dialogFragment.getActivity().getSupportFragmentManager();
    }
}
