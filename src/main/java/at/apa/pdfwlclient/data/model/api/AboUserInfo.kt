/*
 * Room entity keyed by userId, where displayName is the only nullable field.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AboUserInfo(
    @PrimaryKey
    val userId: String,
    val username: String,
    val displayName: String?
)
