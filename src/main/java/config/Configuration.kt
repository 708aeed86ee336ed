package config

import androidx.work.Constraints
import okhttp3.OkHttpClient

/**
 * Settings the tracking library is initialised with: the HTTP client its requests use and the
 * WorkManager constraints of its send jobs.
 */
interface Configuration {
    fun httpClient(): OkHttpClient

    fun constraints(): Constraints
}
