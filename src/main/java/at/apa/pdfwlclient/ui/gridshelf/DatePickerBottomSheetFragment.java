/*
 * Shows a bottom sheet with a date picker bounded by the oldest issue date and the end of today.
 * It starts on the archive date passed in the arguments, or on the current date when none parses.
 * The receiving fragment is found by the tag given to showDialog, which is saved across
 * recreation, and is cast to ArchiveDateListener in onCreate. The positive button turns the last
 * picked year, month and day into an ISO date string for that listener. The negative button asks
 * the listener to clear the date, and the neutral button only closes the sheet.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.inject.Inject;

/**
 * Issue date picker
 */
public class DatePickerBottomSheetFragment extends BaseBottomSheetDialogFragment implements DatePicker.OnDateChangedListener {

    @Inject
    StatisticsManager tracker;
    @Inject
    DateHelper dateUtils;
    @Inject
    FragmentManager fragmentManager;

    @BindView(R.id.v4shelf_dialog_archive_picker)
    DatePicker datePicker;

    @BindView(R.id.positive_button)
    Button mPositiveButton;
    @BindView(R.id.negative_button)
    Button mNegativeButton;
    @BindView(R.id.neutral_button)
    Button mNeutralButton;
    @BindView(R.id.v4shelf_dialog_archive_enddate)
    TextView endOfArchive;

    /**
     * ISO date read from the arguments; empty when none was passed, which leaves the picker on
     * today.
     */
    private String archiveDate;

    private Date minDate;
    private Date maxDate;

    /**
     * Last day shown or picked, kept in step with the picker by onDateChanged and read by
     * applySelectedDate; the month is zero-based as in Calendar, so 0 is January.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Tag of the fragment that receives the result; set by showDialog and restored from saved
     * state under "mParentFragmenTag" so the listener can be found again after recreation.
     */
    private String parentTag;
    /**
     * Stops showDialog from showing this instance a second time; reset in onDestroyView.
     */
    private boolean isDialogOpen = false;
    private String endOfArchiveText;
    private String endOfArchiveDescription;

    /**
     * The fragment under parentTag must implement this, since findParentListener casts to it
     * without a type check.
     */
    public interface ArchiveDateListener {
        void onArchiveDateSet(String isoDate);

        void clearArchiveDate();
    }

    private ArchiveDateListener listener;


    /**
     * Starts from a calendar at the current time and overwrites only year, month and day, so the
     * time of day stays that of the click; the ISO formatter then yields just the date.
     */
    private void applySelectedDate(View v) {
        final Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, selectedMonth);
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);

        String isoDate = dateUtils.getIsoDateFormat().format(calendar.getTime());
        // The listener is looked up in onCreate and set to null in onDestroyView, so it is only
        // present while the view exists.
        listener.onArchiveDateSet(isoDate);

        tracker.logEvent(TrackingEvent.GridShelfChooseDate);
        dismiss();
    }

    private void onNeutralClick(View v) {
        dismiss();
    }

    /**
     * Tells the host to drop its archive filter instead of setting one.
     */
    private void onNegativeClick(View v) {
        listener.clearArchiveDate();
        dismiss();
    }

    /**
     * Expects the content view inside the sheet view, which sits in a CoordinatorLayout; the casts
     * fail for any other nesting. It runs on show because getHeight is still 0 before layout.
     */
    private static void onDialogShow(View diag, DialogInterface dialogInterface) {
        // Adjusts the bottom sheet behavior to the height of the shown content
        View view = (View) diag.getParent();
        CoordinatorLayout parent = (CoordinatorLayout) view.getParent();
        BottomSheetBehavior.from(view).setPeekHeight(view.getHeight());
        // Asks the container above the coordinator for a new layout so the new peek height is
        // applied.
        parent.getParent().requestLayout();
    }


    /**
     * The date travels in the arguments so it survives fragment recreation; null or empty means no
     * archive date.
     */
    public static DatePickerBottomSheetFragment newInstance(String currentArchiveDate) {
        DatePickerBottomSheetFragment infoBoxDetailDialog = new DatePickerBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ARCHIVE_DATE", currentArchiveDate);
        infoBoxDetailDialog.setArguments(bundle);

        return infoBoxDetailDialog;
    }

    /**
     * Looks up the receiver by tag in the fragment manager; listener stays null if no fragment
     * carries that tag.
     */
    private void findParentListener() {
        final FragmentManager manager = getFragmentManager();
        manager.beginTransaction();
        listener = (ArchiveDateListener) manager.findFragmentByTag(parentTag);
    }


    @Override
    protected void onDialogViewReady(Dialog diag, View view) {
        archiveDate = getArguments().getString("BUNDLE_ARCHIVE_DATE", "");
        timber.log.Timber.d("mCurrentArchiveDate=%s", archiveDate);

        // Lower bound of the picker and the source of the end-of-archive label.
        minDate = dateUtils.getOldestIssueDate();
        final Calendar currentMinDate = new GregorianCalendar();
        currentMinDate.setTimeInMillis(minDate.getTime());

        final GregorianCalendar minDateWithMinusOneYear = new GregorianCalendar();
        // Copies year, month and day of the oldest date onto a fresh calendar, whose result is
        // used only for the spoken description.
        minDateWithMinusOneYear.set(currentMinDate.get(Calendar.YEAR), currentMinDate.get(Calendar.MONTH), currentMinDate.get(Calendar.DAY_OF_MONTH));

        maxDate = dateUtils.endOfToday();

        endOfArchiveText = dateUtils.formatDefaultDate(minDate);
        endOfArchiveDescription = dateUtils.formatLocalDate(minDateWithMinusOneYear.getTime());

        Date localCurrentArchiveDate = new Date();
        // On a ParseException the stack trace is printed and the picker stays on today.
        if (!TextUtils.isEmpty(archiveDate)) {
            try {
                // Converts the ISO string to the default format first, then parses that format
                // into a Date.
                String defaultDate = dateUtils.isoToDefaultDate(archiveDate);
                localCurrentArchiveDate = dateUtils.parseDefaultDate(defaultDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        final Calendar instance = new GregorianCalendar();
        instance.setTimeInMillis(localCurrentArchiveDate.getTime());

        selectedYear = instance.get(Calendar.YEAR);
        selectedMonth = instance.get(Calendar.MONTH);
        selectedDay = instance.get(Calendar.DAY_OF_MONTH);

        // Limits the picker to the oldest issue through the end of today; init then sets the start
        // day and registers onDateChanged.
        datePicker.setMaxDate(maxDate.getTime());
        datePicker.setMinDate(minDate.getTime());

        datePicker.init(selectedYear, selectedMonth, selectedDay, DatePickerBottomSheetFragment.this);
        datePicker.setNestedScrollingEnabled(true);

        mPositiveButton.setOnClickListener(this::applySelectedDate);
        mNeutralButton.setOnClickListener(this::onNeutralClick);
        mNegativeButton.setOnClickListener(this::onNegativeClick);

        // Appends to the text already in the layout, after a space; the content description is
        // built from the string resource plus the locally formatted date.
        endOfArchive.append(" " + endOfArchiveText);
        endOfArchive.setContentDescription(getString(R.string.gridshelf_datepicker_endofarchive) + endOfArchiveDescription);

        final Dialog dialog = diag;
        // Passes the content view rather than the dialog, because onDialogShow walks up the view
        // parents from it.
        dialog.setOnShowListener(dialogInterface -> onDialogShow(view, dialogInterface));
    }

    /**
     * Stores the tag before show so onCreate can find the listener. A second call while open only
     * logs a warning.
     */
    public void showDialog(FragmentManager manager, String parentTag) {
        this.parentTag = parentTag;
        if (!isDialogOpen) {
            isDialogOpen = true;
            show(manager, "DatePickerFragment_FLAG");
        } else {
            timber.log.Timber.w("initDialogFragment: already added, do not open second bottomsheet...");
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_shelf_archivepicker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede the tracker call below.
        getFragmentComponent().injectDatePickerBottomSheetFragment(this);

        // After recreation showDialog is not called again, so the tag comes from the saved state.
        if (savedInstanceState != null) {
            parentTag = savedInstanceState.getString("mParentFragmenTag");
        }

        findParentListener();
        tracker.logEvent(TrackingEvent.GridShelfOpenDatePicker);
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        timber.log.Timber.d("onDateChanged year=%s, monthOfYear=%s, dayOfMonth=%s", year, monthOfYear, dayOfMonth);
        selectedYear = year;
        selectedMonth = monthOfYear;
        selectedDay = dayOfMonth;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the open flag so showDialog works again on this instance, and drops the reference
        // to the host.
        isDialogOpen = false;
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putString("mParentFragmenTag", parentTag);
    }
}
