/*
 * Gson-parsed base URL and API key, with no Room annotations.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

data class StatisticsTrackerSettings (
        @SerializedName("baseUrl")
        var baseUrl: String,
        @SerializedName("apiKey")
        var apiKey: String
)
