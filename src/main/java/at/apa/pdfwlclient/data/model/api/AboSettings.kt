/*
 * Holds authentication settings that Gson maps from JSON and Room stores as a table row keyed by
 * aboSettingsId; every field is mutable and nullable.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName as c_2

/**
 * The JSON key appAuth and the column appAuthEnabled both differ from the property
 * isAppAuthEnabled, while every other JSON key matches its property name.
 */
@Entity
data class AboSettings constructor (
    @PrimaryKey
    var aboSettingsId: Long?,
    @c_2("authUrl")
    var authUrl: String?,
    @c_2("authRefreshUrl")
    var authRefreshUrl: String?,
    @c_2("authClientId")
    var authClientId: String?,
    @c_2("authClientSecret")
    var authClientSecret: String?,
    @c_2("authType")
    var authType: String?,
    @c_2("authLoginUrl")
    var authLoginUrl: String?,
    @c_2("authLogoutUrl")
    var authLogoutUrl: String?,
    @c_2("redirectUrl")
    var redirectUrl: String?,
    @c_2("appAuth")
    @ColumnInfo(name = "appAuthEnabled")
    var isAppAuthEnabled: Boolean?,
    @c_2("grantType")
    var grantType: String?,
    @c_2("scopes")
    var scopes: String?,
    @c_2("oidcConfigUrl")
    var oidcConfigUrl: String?
)
