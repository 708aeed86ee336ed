/*
 * Assigns the two package-private dependency fields of OfflineInfoBottomSheetFragment directly,
 * with one static setter-style method per field.
 */
package at.apa.pdfwlclient.ui.dialog.offline;

import androidx.fragment.app.FragmentManager;

import app.tracking.StatisticsManager;

public final class OfflineInfoBottomSheetFragmentInjector {
  public static void injectFragmentManager(
      OfflineInfoBottomSheetFragment instance, FragmentManager fragmentManager) {
    instance.fragmentManager = fragmentManager;
  }

  public static void injectHelper(OfflineInfoBottomSheetFragment instance, StatisticsManager helper) {
    instance.helper = helper;
  }
}
