/*
 * Room entity keyed by URL, holding two Long timestamps for that URL.
 */
package at.apa.pdfwlclient.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class CacheObject(@PrimaryKey var url: String, var lastModified: Long, var lastHeadRequest: Long)
