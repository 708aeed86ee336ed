/*
 * Extension functions on the StatisticDatabase class object that return the schema object and
 * build the database from a driver and payload adapter.
 */
package app.storage

import app.statistics.StatisticDatabase
import app.statistics.StatisticPayloadTable
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public fun KClass<StatisticDatabase>.statisticsDatabaseSchema(): SqlDriver.Schema = StatisticsDatabase.Schema

public fun KClass<StatisticDatabase>.newStatisticsDatabase(driver: SqlDriver, statisticPayloadTableAdapter: StatisticPayloadTable.PayloadAdapter):
    StatisticDatabase = StatisticsDatabase(driver, statisticPayloadTableAdapter)
