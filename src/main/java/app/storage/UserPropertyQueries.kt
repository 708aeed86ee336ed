/*
 * Runs the SQL for the user property table, which holds one text value per tag. Reads map each row
 * through a caller's mapper, and insertProperty notifies the selectAll listeners so live queries
 * re-run.
 */
package app.storage

import app.statistics.UserPropertyTable
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class UserPropertyQueries(
  private val database: app.storage.StatisticsDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), app.statistics.UserPropertyQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val change: MutableList<Query<*>> = copyOnWriteList()

  override fun selectAll(): Query<UserPropertyTable> = selectAll { userPropertyTypeTag, value ->
    UserPropertyTable(
      userPropertyTypeTag,
      value
    )
  }

  fun <T : Any> selectAll(mapper: (userPropertyTypeTag: String, value: String) -> T):
      Query<T> = Query(-1499545174, selectAll, driver, "UserProperty.sq", "selectAll",
      "SELECT * FROM userPropertyTable") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  override fun insertProperty(userPropertyTable: UserPropertyTable) {
    // INSERT OR REPLACE upserts on the tag primary key: saving an existing tag again replaces its
    // value instead of failing, so the table keeps one row per tag.
    driver.execute(-147039363, "INSERT OR REPLACE INTO userPropertyTable (userPropertyTypeTag, value) VALUES (?, ?)", 2) {
          bindString(1, userPropertyTable.userPropertyTypeTag)
          bindString(2, userPropertyTable.value)
        }
    notifyQueries(-147039363) { database.userPropertyQueries.selectAll }
  }
}
