package splash

import at.apa.pdfwlclient.ui.MvpView

/**
 * Callbacks of SplashPresenter along the start chain: registration check, registerDevice,
 * patchDeviceCall, the init calls.
 */
interface SplashView : MvpView {
    /** Lets the system splash go, e.g. before a dialog or an error is shown. */
    fun clearSplashHold()
    fun onRegistrationSuccess()
    fun onDeviceNotRegistered2()
    fun onAlreadyRegistered()
    fun onPatchDeviceSuccess()
    fun onInitManagerComplete()
    /** The backend does not know the stored device id. */
    fun onInvalidDevice()
}
