/*
 * Runs the SQL for the statistic payload table, which stores JSON payloads as encoded text with a
 * timestamp. Reads pass each row through a mapper that decodes the payload. Inserts and deletes
 * notify the selectAll and delete listener lists, so live queries re-run.
 */
package app.storage

import app.statistics.StatisticPayloadTable
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import kotlinx.serialization.json.JsonElement

internal class StatisticPayloadQueries(
  private val database: app.storage.StatisticsDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), app.statistics.StatisticPayloadQueries {
  /**
   * These listener lists are filled when a returned Query is observed, and notifyQueries reads
   * them.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val lastInsertedId: MutableList<Query<*>> = copyOnWriteList()

  internal val delete: MutableList<Query<*>> = copyOnWriteList()

  override fun selectPayloads(): Query<StatisticPayloadTable> = selectAll { id, payload,
      timestampUnixMillis ->
    StatisticPayloadTable(
      id,
      payload,
      timestampUnixMillis
    )
  }

  /**
   * Columns are read by position in table order (id, payload, timestamp), and the payload adapter
   * decodes the payload string.
   */
  fun <T : Any> selectAll(mapper: (
    id: Long,
    payload: JsonElement,
    timestampUnixMillis: Long
  ) -> T): Query<T> = Query(-1852074612, selectAll, driver, "StatisticPayload.sq", "selectAll",
      "SELECT * FROM statisticPayloadTable") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.statisticPayloadTableAdapter.payloadAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!
    )
  }

  override fun insertPayload(payload: JsonElement, timestampUnixMillis: Long) {
    driver.execute(-914920046, "INSERT INTO statisticPayloadTable(payload, timestampUnixMillis) VALUES (?, ?)", 2) {
          bindString(1, database.statisticPayloadTableAdapter.payloadAdapter.encode(payload))
          bindLong(2, timestampUnixMillis)
        }
    notifyQueries(-914920046) { database.payloadQueries.selectAll + database.payloadQueries.delete }
  }

  /**
   * Gives the rowid of the most recent insert on the connection, so it matches insertPayload only
   * on the same connection.
   */
  override fun selectIds(): Query<Long> = Query(265524578, lastInsertedId, driver,
      "StatisticPayload.sq", "lastInsertedId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  override fun deleteByIds(ids: Collection<Long>) {
    // Builds one placeholder per id, so three ids give (?, ?, ?), bound from index 1. The
    // statement id is null because the SQL text varies with ids.size.
    val idsIndexes = createArguments(count = ids.size)
    driver.execute(null, """
    |DELETE FROM statisticPayloadTable
    |WHERE id IN $idsIndexes
    """.trimMargin(), ids.size) {
      ids.forEachIndexed { index, id ->
        bindLong(index + 1, id)
      }
    }
    notifyQueries(-494801004) { database.payloadQueries.selectAll + database.payloadQueries.delete }
  }
}
