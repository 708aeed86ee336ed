/*
 * Holds one dashboard widget's settings as Gson reads them from JSON and Room stores them, one row
 * per JSON id.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class DashboardWidgetConfig(
    @SerializedName("id")
    @PrimaryKey
    var categoryId: Int?,
    @SerializedName("key")
    var key: String?,
    @SerializedName("queryMode")
    var queryMode: String?,
    @SerializedName("pageSize")
    var pageSize: Int?,
    @SerializedName("title")
    var title: String?,
) {

    /**
     * Room skips both body fields, and a data class leaves them out of equals, hashCode and copy,
     * so a loaded row starts with no response and position zero.
     */
    @Ignore
    var shelfIssuesResponse: ShelfIssuesResponse? = null

    //value is not mapped
    @Ignore
    var snappedToPosition: Int = 0
}
