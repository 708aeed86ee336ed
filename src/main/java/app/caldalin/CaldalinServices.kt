/*
 * Lazily creates a shared OkHttpClient and WorkManager from AppContextHolder on first access, so
 * AppContextHolder.init must run before either property is read, or the holder throws.
 */
package app.caldalin

import androidx.work.Constraints
import androidx.work.WorkManager
import config.Configuration
import okhttp3.OkHttpClient

object CaldalinServices {
    private val httpClientLazy = lazy { AppContextHolder.configuration.httpClient() }
    private val constraintsLazy = lazy { createConstraints(AppContextHolder.configuration) }
    private val workManagerLazy = lazy { WorkManager.getInstance(AppContextHolder.appContext) }

    val httpClient: OkHttpClient
        get() = httpClientLazy.value

    val workManager: WorkManager
        get() = workManagerLazy.value

    private fun createConstraints(configuration: Configuration): Constraints =
        configuration.constraints()
}
