/*
 * Describes a client update notice read from JSON and storable as a Room row, with the version
 * kept as text.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
data class ClientUpdateInfo(

    @PrimaryKey
    var updateInfoId: Long? = 0,

    @SerializedName("infoText")
    var infoText: String?,

    @SerializedName("updateUrl")
    var updateUrl: String?,

    @SerializedName("version")
    var version: String?

)
