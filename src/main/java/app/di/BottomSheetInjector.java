/*
 * Declares injection for bottom-sheet dialogs, with one method per sheet type, each returning
 * nothing. An instance comes from ComponentFactory.createBottomSheetInjector, which takes a
 * DialogFragmentHost.
 */
package app.di;

import app.audiosettings.AudioSettingsBottomSheet;
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.DatePickerBottomSheetFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment;

public interface BottomSheetInjector {
    void injectSearchFilterBottomSheetFragment(SearchFilterBottomSheetFragment searchFilterBottomSheetFragment);

    /**
     * Unlike its siblings, this method is named without its target type; its parameter is the
     * audio settings sheet from app.audiosettings.
     */
    void injectBottomSheet(AudioSettingsBottomSheet audioSettingsBottomSheet);

    void injectDatePickerBottomSheetFragment(DatePickerBottomSheetFragment datePickerBottomSheetFragment);

    void injectOfflineInfoBottomSheetFragment(OfflineInfoBottomSheetFragment offlineInfoBottomSheetFragment);

    void injectIssueBottomSheetFragment(IssueBottomSheetFragment issueBottomSheetFragment);

    void injectUserGuidanceBottomSheetFragment(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment);
}
