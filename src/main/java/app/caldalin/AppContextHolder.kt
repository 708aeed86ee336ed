/*
 * Process-wide holder for the application context and Caldalin Configuration, set once by init.
 * The atomic compareAndSet lets only the first init call take effect, and later calls are ignored.
 * Reading either property before init throws IllegalStateException.
 */
package app.caldalin

import android.content.Context
import config.Configuration
import java.util.concurrent.atomic.AtomicBoolean

object AppContextHolder {
    private val initialized = AtomicBoolean(false)
    private var appContextRef: Context? = null
    private var configurationRef: Configuration? = null

    val appContext: Context
        get() = appContextRef ?: throw IllegalStateException("Context must be initialized first")

    val configuration: Configuration
        get() = configurationRef ?: throw IllegalStateException("Caldalin configurations must be set before invoking any method. Use Caldalin.getInstance().init(context, configuration)")

    fun init(context: Context, configuration: Configuration) {
        if (initialized.compareAndSet(false, true)) {
            // Keeps the application context rather than the passed one, so a short-lived context
            // is not retained.
            appContextRef = context.applicationContext
            configurationRef = configuration
        }
    }

    val isInitialized: Boolean
        get() = initialized.get()
}
