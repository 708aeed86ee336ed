/*
 * Room entity whose key is the query text itself, so each query string is stored at most once.
 */
package at.apa.pdfwlclient.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RecentSearchQuery (@PrimaryKey val query: String)
