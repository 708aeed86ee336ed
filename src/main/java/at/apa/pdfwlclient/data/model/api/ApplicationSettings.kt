/*
 * Carries app-wide settings read from JSON; constructor properties become Room columns named after
 * the properties, while the nested objects in the class body stay out of the table.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import java.util.Date

import com.google.gson.annotations.SerializedName

/**
 * id defaults to 1, so a row built without an explicit id is stored under key 1.
 */
@Entity
data class ApplicationSettings(

    @PrimaryKey
    var id: Long? = 1,

    @SerializedName("availableSince")
    var availableSince: Date?,

    @SerializedName("availablePeriod")
    var availablePeriod: Int?,

    @SerializedName("deviceLogUrl")
    var deviceLogUrl: String?,

    @SerializedName("deviceLogUsername")
    var deviceLogUsername: String?,

    @SerializedName("deviceLogPassword")
    var deviceLogPassword: String?,

    @SerializedName("emergencyStatusUrl")
    var emergencyStatusUrl: String?,

    @SerializedName("emergencyStatusUsername")
    var emergencyStatusUsername: String?,

    @SerializedName("emergencyStatusPassword")
    var emergencyStatusPassword: String?,

    @SerializedName("powerSearchAvailableSince")
    var powerSearchAvailableSince: Date?,

    @SerializedName("serverVersion")
    var serverVersion: Int?,

) {

    @Ignore
    @SerializedName("aboSettings")
    var aboSettings: AboSettings? = null

    /**
     * ApplicationFeatures is a Room entity of its own, so its flags can be kept in a separate
     * table instead of here.
     */
    @Ignore
    @SerializedName("features")
    var features: ApplicationFeatures? = null

    @Ignore
    @SerializedName("statisticsTrackerSettings")
    var statisticsTrackerSettings: StatisticsTrackerSettings? = null

    /**
     * ClientUpdateInfo is also an entity of its own.
     */
    @Ignore
    @SerializedName("updateInfo")
    var updateInfo: ClientUpdateInfo? = null

}
