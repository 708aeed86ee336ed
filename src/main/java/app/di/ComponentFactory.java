/*
 * Builds each screen-level injector from its own argument: FragmentModule for fragments,
 * ReaderModule for activities and views, and DialogFragmentHost for bottom sheets.
 */
package app.di;

import app.di.factory.DialogFragmentHost;
import app.di.factory.FragmentModule;
import app.di.factory.ReaderModule;

public interface ComponentFactory {

    FragmentInjector createFragmentInjector(FragmentModule fragmentModule);

    ActivityInjector createActivityInjector(ReaderModule readerModule);

    BottomSheetInjector createBottomSheetInjector(DialogFragmentHost bottomSheetFragment);

}
