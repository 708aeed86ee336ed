package presenter

import app.config.AppConfig
import app.config.AppPreferences
import app.data.DataManager
import app.ui.DeviceHelper
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.MvpView
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.DownloadFileManager

/**
 * Presenter of the settings screen (di.ProviderFactory builds it). The screen only attaches and
 * detaches it.
 */
class PreferenceFragmentPresenter(
    private val dataManager: DataManager,
    private val preferencesHelper: AppPreferences,
    private val dateHelper: DateHelper,
    private val appConfig: AppConfig,
    private val deviceHelper: DeviceHelper,
    private val downloadFileManager: DownloadFileManager
) : BasePresenter<MvpView>()
