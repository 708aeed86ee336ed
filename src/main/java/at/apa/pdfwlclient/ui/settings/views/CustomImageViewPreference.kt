/*
 * Settings row that shows a bundled logo bitmap in its widget area and opens a fixed external web
 * address through the injected UrlHandler when the logo is tapped. The bitmap is decoded once per
 * instance at construction and bound to the ImageView on every bind.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import javax.inject.Inject

/**
 * Preference that displays a logo ImageView inside the preference's widget layout.
 * A click on the logo opens a web page.
 */
class CustomImageViewPreference(
    context: Context,
    attrs: AttributeSet?
) :
    Preference(context, attrs) {

    @Inject
    lateinit var urlHelper: UrlHandler

    private lateinit var imageView: ImageView
    private var logoBitmap: Bitmap? = null

    /**
     * Injection needs the context to be a BaseActivity, and any other context fails the cast, so
     * this preference works only when inflated from such an activity.
     */
    init {
        (context as BaseActivity?)!!.activityComponent.injectCustomImageViewPreference(this)
        widgetLayoutResource = R.layout.preferences_logo
        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(getContext().resources, R.drawable.apa_logo)
        }
    }

    /**
     * Runs on every bind, including recycled holders, so the image, the click listener and the
     * padding (raw pixels) are set again each time.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        imageView = holder.findViewById(R.id.settings_apa_logo) as ImageView
        imageView.setImageBitmap(logoBitmap)
        imageView.setOnClickListener {
            openLogoWebsite(this, it)
        }
        holder.itemView.setPadding(0, 8, 0, 24)
    }

    private fun openLogoWebsite(preference: CustomImageViewPreference, view: View) {
        preference.urlHelper.openExternalUrl(view.context, "http://www.vendor.example/")
    }
}
