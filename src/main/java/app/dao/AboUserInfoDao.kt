/*
 * Room DAO for AboUserInfo with only the insert, update and delete operations inherited from
 * BaseDao.
 */
package app.dao

import androidx.room.Dao
import at.apa.pdfwlclient.data.model.api.AboUserInfo

@Dao
abstract class AboUserInfoDao : BaseDao<AboUserInfo>()
