/*
 * Assigns a DatePickerBottomSheetFragment's date helper, fragment manager and statistics tracker,
 * writing each value straight into its field and replacing whatever the field held before.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import androidx.fragment.app.FragmentManager;

import app.tracking.StatisticsManager;

import at.apa.pdfwlclient.util.DateHelper;

public final class DatePickerBottomSheetFragmentInjector {
  
  public static void injectUtil(DatePickerBottomSheetFragment instance, DateHelper util) {
    instance.dateUtils = util;
  }
  
  public static void injectFragmentManager(DatePickerBottomSheetFragment instance,
      FragmentManager fragmentManager) {
    instance.fragmentManager = fragmentManager;
  }
  
  /**
   * Despite the method name, the StatisticsManager goes into the tracker field.
   */
  public static void injectRepository(DatePickerBottomSheetFragment instance,
      StatisticsManager tracker) {
    instance.tracker = tracker;
  }
}
