/*
 * Describes a registered device as Gson reads it from JSON and Room stores it, one row per device
 * id. Every field except the id may be null, so a partial record still loads.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Date

@Entity
data class Device(
    @SerializedName("id")
    @PrimaryKey
    var id: String,
    @SerializedName("aboId")
    var aboId: String?,
    @SerializedName("adminDevice")
    var isAdminDevice: Boolean?,
    @SerializedName("alwaysAuthorized")
    var isAlwaysAuthorized: Boolean?,
    @SerializedName("clientVersion")
    var clientVersion: String?,
    @SerializedName("deviceLog")
    var isDeviceLog: Boolean?,
    @SerializedName("deviceType")
    var deviceType: String?,
    @SerializedName("locale")
    var locale: String?,
    @SerializedName("pushToken")
    var pushToken: String?,
    @SerializedName("region")
    var region: String?,
    @SerializedName("registrationTime")
    var registrationTime: Date?,
    @SerializedName("freedaysExpiredTime")
    var freedaysExpiredTime: Date?,
    @SerializedName("osVersion")
    var osVersion: String?,
    @SerializedName("deviceModel")
    var deviceModel: String?,
    @SerializedName("aboLoggedIn")
    var aboLoggedIn: Boolean?
) {

    // constructor to create a Device only with the ID
    @Ignore
    constructor(id: String) :
            this(id, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
}
