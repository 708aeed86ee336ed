/*
 * Owns both query objects of the statistics database over one driver and defines its version 1
 * schema. That schema holds a user property table keyed by tag, and a payload table with
 * autoincrement ids and an index on the timestamp.
 */
package app.storage

import app.statistics.StatisticDatabase
import app.statistics.StatisticPayloadTable
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class StatisticsDatabase(
  driver: SqlDriver,
  public val statisticPayloadTableAdapter: StatisticPayloadTable.PayloadAdapter
) : TransacterImpl(driver), StatisticDatabase {
  /**
   * Each query object receives this database, and reaches its own listener lists and the payload
   * adapter through it.
   */
  public override val payloadQueries: app.storage.StatisticPayloadQueries =
      app.storage.StatisticPayloadQueries(this, driver)

  public override val userPropertyQueries: app.storage.UserPropertyQueries =
      app.storage.UserPropertyQueries(this, driver)

  public object Schema : SqlDriver.Schema {
    public override val version: Int
      get() = 1

    public override fun create(driver: SqlDriver) {
      driver.execute(null, """
          |CREATE TABLE userPropertyTable (
          |    userPropertyTypeTag TEXT NOT NULL PRIMARY KEY,
          |    value TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE statisticPayloadTable (
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    payload TEXT NOT NULL,
          |    timestampUnixMillis INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE INDEX statisticPayloadTable_timestamp_index ON statisticPayloadTable(timestampUnixMillis)",
          0)
    }

    public override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
    }
  }
}
