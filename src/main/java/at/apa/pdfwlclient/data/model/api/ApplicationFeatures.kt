/*
 * Holds the app's on/off feature flags, read from JSON through the @SerializedName keys and stored
 * as a Room row whose column names differ from both the JSON keys and the property names.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Every flag is nullable, so a key missing from the JSON leaves null instead of false; parentId
 * defaults to 0.
 */
@Entity
data class ApplicationFeatures(

    @PrimaryKey
    var parentId: Long? = 0,

    @SerializedName("powerSearch")
    @ColumnInfo(name = "powerSearchEnabled")
    var isPowerSearchEnabled: Boolean?,

    @SerializedName("shareLink")
    @ColumnInfo(name = "shareLinkEnabled")
    var isShareLinkEnabled: Boolean?,

    @SerializedName("voucher")
    @ColumnInfo(name = "voucherEnabled")
    var isVoucherEnabled: Boolean?,

    @SerializedName("nativeIAP")
    @ColumnInfo(name = "nativeIAPEnabled")
    var isNativeIAPEnabled: Boolean?,

    @SerializedName("nativeAuthview")
    @ColumnInfo(name = "jalsaNoViewEnabled")
    var isJalsaNoViewEnabled: Boolean?

)
