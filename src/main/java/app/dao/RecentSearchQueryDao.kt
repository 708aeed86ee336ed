/*
 * Room DAO for RecentSearchQuery with only the insert, update and delete operations inherited from
 * BaseDao.
 */
package app.dao

import androidx.room.Dao
import at.apa.pdfwlclient.data.model.RecentSearchQuery

@Dao
abstract class RecentSearchQueryDao : BaseDao<RecentSearchQuery>()
