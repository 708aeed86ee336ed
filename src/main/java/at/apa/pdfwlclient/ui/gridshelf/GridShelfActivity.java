/*
 * Hosts a grid shelf screen. Both start variants pack a row config id, a title and two flags into
 * intent extras and launch the activity; one takes id and title directly, the other reads them
 * from a MultishelfRowConfig. onCreate reads the extras back and places a GridShelfFragment in the
 * content container. The fragment is added only on first creation; after recreation the fragment
 * manager restores the existing one.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

public class GridShelfActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	private int rowConfigId;
	private boolean openedFromDashboard;
	private boolean openDatePicker;

	public static void start(Activity activity, int rowConfigId, String title, boolean isOpenedFromDashboard, boolean openDatePicker) {
		final Intent intent = new Intent(activity, GridShelfActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_GRIDSHELF_ROWCONFIGID", rowConfigId);
		bundle.putString("BUNDLE_GRIDSHELF_TITLE", title);
		bundle.putBoolean("BUNDLE_GRIDSHELF_ISOPENEDFROMDASHBOARD", isOpenedFromDashboard);
		bundle.putBoolean("BUNDLE_GRIDSHELF_OPENDATEPICKER", openDatePicker);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public static void start(Activity activity, MultishelfRowConfig multishelfRowConfig, boolean isOpenedFromDashboard, boolean openDatePicker) {
		final Intent intent = new Intent(activity, GridShelfActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_GRIDSHELF_ROWCONFIGID", multishelfRowConfig.getCategoryId());
		bundle.putString("BUNDLE_GRIDSHELF_TITLE", multishelfRowConfig.getTitle());
		bundle.putBoolean("BUNDLE_GRIDSHELF_ISOPENEDFROMDASHBOARD", isOpenedFromDashboard);
		bundle.putBoolean("BUNDLE_GRIDSHELF_OPENDATEPICKER", openDatePicker);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivityComponent().injectGridShelfActivity(this);
		setContentView(R.layout.activity_gridshelf);
		setSupportActionBar(mToolbar);
		// Up navigation is enabled here; GridShelfFragment handles the home item by finishing this
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final String title = getIntent().getStringExtra("BUNDLE_GRIDSHELF_TITLE");
		// A missing id reads as -1.
		rowConfigId = getIntent().getIntExtra("BUNDLE_GRIDSHELF_ROWCONFIGID", -1);
		openedFromDashboard = getIntent().getBooleanExtra("BUNDLE_GRIDSHELF_ISOPENEDFROMDASHBOARD", false);
		openDatePicker = getIntent().getBooleanExtra("BUNDLE_GRIDSHELF_OPENDATEPICKER", false);

		if (savedInstanceState == null) {
			// Passes false for replacesMultishelf, so this copy of the fragment does not reload on
			// region change messages.
			Fragment fragment = GridShelfFragment.newInstance(rowConfigId, openedFromDashboard, title, false, openDatePicker);

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.replace(R.id.contentContainer, fragment, "GridShelfFragment");
			// Lets the commit go through even after state was saved, at the risk of losing this
			// transaction on restore.
			transaction.commitAllowingStateLoss();
		}
	}
}
