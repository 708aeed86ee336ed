/*
 * Bottom sheet dialog that offers one issue for download, optionally tied to a page, news item and
 * page position passed in through create's arguments. onCreate injects dependencies and reads
 * those arguments. onDialogViewReady wires the views, picks the description text by caller, and
 * subscribes to the issue bus, so each issue that arrives on the main thread becomes selectedIssue
 * and the only item in the horizontal list. The positive button or the adapter's download callback
 * hands selectedIssue to the download manager, whose auth callback starts issue authentication and
 * re-enables the button. initDialogFragment blocks a second show through dialogShown, which
 * onDestroyView resets.
 */
package at.apa.pdfwlclient.ui.issuebottomsheet

import io.reactivex.disposables.Disposable as c_2
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import at.apa.pdfwlclient.ui.main.IssueAdapterListener
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.audio.bus.IssueResponseBus
import butterknife.BindView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.config.AppConfig
import app.issues.IssueListAdapter
import javax.inject.Inject
import app.data.AuthNavigator
import app.data.IssueDownloadManager
import app.tracking.StatisticsManager as StatisticManager
import app.tracking.TrackingEvent

class IssueBottomSheetFragment : BaseBottomSheetDialogFragment(), IssueAdapterListener {

	@Inject
	lateinit var rxIssueResponseBus: IssueResponseBus

	@Inject
	lateinit var issueDownloadManager: IssueDownloadManager

	@BindView(R.id.bottomsheet_issuedownload_recyclerview)
	lateinit var recyclerView: RecyclerView

	@Inject
	lateinit var issueBottomSheetIssuesAdapter: IssueListAdapter

	@BindView(R.id.bottomsheet_issuedownload_title)
	lateinit var titleTextView: TextView

	@BindView(R.id.bottomsheet_issuedownload_text)
	lateinit var descriptionTextView: TextView

	@BindView(R.id.bottomsheet_issuedownload_close_button)
	lateinit var closeButton: ImageButton

	@BindView(R.id.bottomsheet_issuedownload_positive_button)
	lateinit var positiveButton: Button

	@Inject
	lateinit var dateUtil: DateHelper

	@Inject
	lateinit var statisticManager: StatisticManager

	@Inject
	lateinit var assetsHelper: AppConfig

	@Inject
	lateinit var authViewManager: AuthNavigator

	private var issueSubscription: c_2? = null

	/**
	 * Null until the bus delivers an issue; until then the positive button does nothing.
	 */
	private var selectedIssue: IssueResponse? = null

	private var articleTitle: String = ""
	/**
	 * Set by initDialogFragment and cleared in onDestroyView; it only guards repeated calls on
	 * this same instance.
	 */
	private var dialogShown = false
	private var pageId: String? = null
	private var newsItemId: String? = null
	/**
	 * Becomes -1 when the argument is missing.
	 */
	private var pagePosition: Int = 0

	/**
	 * Assigned in onCreate and read in onDialogViewReady, so the arguments must hold
	 * BUNDLE_CALLER; with no arguments the cast to the non-null enum throws.
	 */
	private lateinit var caller: IssueBottomSheetCaller

	/**
	 * Sets the peek height to the sheet's full measured height so the sheet opens fully shown,
	 * then asks the coordinator's parent to lay out again. It expects the content view inside the
	 * sheet view and the sheet directly inside a CoordinatorLayout, or the casts throw.
	 */
	private fun expandSheetOnShow(view: View, di: DialogInterface) {
		val bottomSheet = (view.parent as View)
		val coordinatorLayout = (bottomSheet.parent) as CoordinatorLayout
		val behavior = BottomSheetBehavior.from(bottomSheet)
		behavior.setPeekHeight(bottomSheet.height)
		coordinatorLayout.parent.requestLayout()
	}

	@SuppressLint("SetTextI18n")
	override fun onDialogViewReady(dialog: Dialog, view: View) {
		timber.log.Timber.i("## onDialogSetup ${IssueBottomSheetFragment::class.java.simpleName}")

		recyclerView.layoutManager = LinearLayoutManager(recyclerView.context,
			RecyclerView.HORIZONTAL,
			false)
		recyclerView.setHasFixedSize(true)
		recyclerView.adapter = issueBottomSheetIssuesAdapter
		recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

		//set height of bottom sheet to the known measured values
		dialog.setOnShowListener { expandSheetOnShow(view, it) }

		positiveButton.isEnabled = true
		// Acts only once an issue is selected; the button then stays disabled until the auth
		// callback in downloadSelectedIssue turns it back on.
		positiveButton.setOnClickListener {
			selectedIssue?.run {
				//disable download button while waiting for download activity to complete
				positiveButton.isEnabled = false
				downloadSelectedIssue()
			}
		}

		closeButton.setOnClickListener {
			dismiss()
		}

		// BOOKMARK and SEARCH insert the article title into their text; OTHER uses a fixed string.
		descriptionTextView.text = when (caller){
			IssueBottomSheetCaller.BOOKMARK -> getString(R.string.bottomsheet_issuedownload_text_bookmark, articleTitle)
			IssueBottomSheetCaller.SEARCH -> getString(R.string.bottomsheet_issuedownload_text_search, articleTitle)
			IssueBottomSheetCaller.OTHER -> getString(R.string.bottomsheet_issuedownload_text_other)
		}

		// Paired with unregister in onDestroyView.
		issueBottomSheetIssuesAdapter.register()

		issueSubscription = rxIssueResponseBus.observe()
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
			.subscribe({ issue ->
				timber.log.Timber.d("getIssue via RxIssueResponseBus issue=" + issue.issueId)
				// Every emission replaces the previous selection, so the sheet shows the most
				// recent issue sent on the bus.
				this.selectedIssue = issue

				// Gives two lines: the issue name followed by a comma, then the issue date in the
				// default format.
				titleTextView.text = "${issue.issueName},\n${dateUtil.formatDefaultDate(issue.issueDate)}"
				descriptionTextView.visibility = View.VISIBLE

				// The list holds just this one issue, with this fragment as its listener.
				issueBottomSheetIssuesAdapter.setIssues(this, listOf(issue))
				issueBottomSheetIssuesAdapter.notifyDataSetChanged()
			})

		issueSubscription?.let { disposables.add(it) }
	}

	/**
	 * Does nothing while no issue is selected. The trailing lambda gets the issue details, starts
	 * issue authentication with this fragment and TAG, and then, through runOnUiThread, re-enables
	 * the positive button and closes the sheet only when an abo URL is configured.
	 */
	private fun downloadSelectedIssue(){
		selectedIssue?.let { issue ->
			issueDownloadManager.openIssueWithParameters(requireActivity(),
														 issue.issueId,
														 newsItemId,
														 pageId,
														 pagePosition) { issueId, mutationName, mutationShortcut, date, thumbnail, backgroundImageFile, defaultPageId, beginTime ->
				timber.log.Timber.w("handleInvalidAboException in IssueBottomSheetFragment with issueId=%s", issueId)
				authViewManager.startIssueAuth(this,
											   TAG,
											   issueId,
											   mutationName,
											   mutationShortcut,
											   date,
											   thumbnail,
											   backgroundImageFile,
											   defaultPageId,
											   beginTime)
				requireActivity().runOnUiThread {
					positiveButton.isEnabled = true

					if(!StringUtils.isNullOrEmpty(assetsHelper.aboUrl)){
						dismiss()
					}
				}
			}
		}
	}

	override fun getLayoutRes(): Int {
		return R.layout.dialog_bottomsheet_issue
	}

	/**
	 * Sends the issue back onto the bus this sheet also observes, then opens the debug info screen
	 * for it.
	 */
	override fun onIssueOpened(issue: IssueResponse){
		rxIssueResponseBus.send(issue)

		DebugInfoScreenActivity.start(requireContext(), issue.issueId, issue.isReadable, true)
	}

	/**
	 * The list only ever holds selectedIssue, so downloading selectedIssue covers the item that
	 * was tapped.
	 */
	override fun onIssueDownloadRequested(issueModel: IssueResponse) {
		statisticManager.logEventWithResponse(TrackingEvent.IssueSelectedByUser, issueModel)

		downloadSelectedIssue()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		timber.log.Timber.i("onActivityResult($requestCode,$resultCode,$data")

		// Only request code 3070 is forwarded to the download manager; other results are just
		// logged.
		if (requestCode == 3070){
			issueDownloadManager.onActivityResult(requireActivity(), requestCode, resultCode, data)
		}
	}

	//region Fragment LifeCycle
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Injection runs before anything else here reads the injected fields.
		fragmentComponent.injectIssueBottomSheetFragment(this)

		//read tags from corresponding arguments
		articleTitle = arguments?.getString(BUNDLE_ARTICLETITLE, "") ?: ""
		pageId = arguments?.getString(BUNDLE_PAGE_ID, "")
		newsItemId = arguments?.getString(BUNDLE_NEWSITEM_ID, "")
		pagePosition = arguments?.getInt(BUNDLE_PAGE_POSITION, -1) ?: -1

		caller = arguments?.getSerializable(BUNDLE_CALLER) as IssueBottomSheetCaller

		timber.log.Timber.d("## BottomSheet arguments: caller=$caller, pageId=$pageId, newsItemId=$newsItemId, pagePosition=$pagePosition")
	}


	override fun onDestroyView() {
		super.onDestroyView()
		issueBottomSheetIssuesAdapter.unregister()
		dialogShown = false
	}
	//endregion

	override fun show(manager: FragmentManager, tag: String?) {
		val ft: FragmentTransaction = manager.beginTransaction()
		ft.add(this, tag)
		ft.commitAllowingStateLoss()
	}

	/**
	 * Shows the sheet under the tag TAG + "_FLAG" unless this instance has already been shown.
	 */
	fun initDialogFragment(fragmentManager: FragmentManager) {
		timber.log.Timber.i("## initDialogFragment ${IssueBottomSheetFragment::class.java.simpleName}")
		if (!dialogShown) {
			dialogShown = true
			show(fragmentManager, TAG + "_FLAG")
		} else {
			timber.log.Timber.w("initDialogFragment: already added, do not open second bottomSheet...")
		}
	}

	enum class IssueBottomSheetCaller{ SEARCH, BOOKMARK, OTHER }

	companion object {
		val TAG: String = IssueBottomSheetFragment::class.java.simpleName

		const val BUNDLE_CALLER = "BUNDLE_CALLER"

		const val BUNDLE_ARTICLETITLE = "BUNDLE_ARTICLETITLE"

		const val BUNDLE_PAGE_ID = "BUNDLE_PAGE_ID"

		const val BUNDLE_NEWSITEM_ID = "BUNDLE_NEWSITEM_ID"

		const val BUNDLE_PAGE_POSITION = "BUNDLE_PAGE_POSITION"

		/**
		 * Packs every parameter into the arguments that onCreate reads back; null strings arrive
		 * there as empty strings.
		 */
		@JvmStatic
		fun create(caller: IssueBottomSheetCaller,
				   articleTitle: String?,
				   pageId: String?,
				   newsItemId: String?,
				   pagePosition: Int): IssueBottomSheetFragment {
			val fragmentDownloadBottomSheet = IssueBottomSheetFragment()
			fragmentDownloadBottomSheet.arguments = Bundle().apply {
				putSerializable(BUNDLE_CALLER, caller)
				putString(BUNDLE_ARTICLETITLE, articleTitle)
				putString(BUNDLE_PAGE_ID, pageId)
				putString(BUNDLE_NEWSITEM_ID, newsItemId)
				putInt(BUNDLE_PAGE_POSITION, pagePosition)
			}

			return fragmentDownloadBottomSheet
		}
	}
}
