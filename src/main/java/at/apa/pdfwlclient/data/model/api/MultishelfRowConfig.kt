/*
 * Holds one multishelf row's settings as Gson reads them from JSON and Room stores them, keyed by
 * the JSON id, with the server's order value kept.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class MultishelfRowConfig(
    @SerializedName("id")
    @PrimaryKey
    var categoryId: Int?,
    @SerializedName("key")
    var key: String?,
    @SerializedName("order")
    var order: Int?,
    @SerializedName("pageSize")
    var pageSize: Int?,
    @SerializedName("title")
    var title: String?,
) {

    /**
     * Neither body field is stored by Room or counted in equals, hashCode or copy, so both hold
     * only in-memory state.
     */
    @Ignore
    var shelfIssuesResponse: ShelfIssuesResponse? = null

    //value is not mapped
    @Ignore
    var snappedToPosition: Int = 0
}
