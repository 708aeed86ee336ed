/*
 * Callback through which the presenter delivers the native purchase flag as a plain Boolean.
 */
package app.jalsano

import at.apa.pdfwlclient.ui.MvpView

interface IapStatusView : MvpView {

    fun onNativeIapChecked(isNativeIapEnabled: Boolean)
}
