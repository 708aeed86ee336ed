/*
 * Declares the statistics database as a transacter that exposes payload queries and user property
 * queries. Its companion passes schema creation and database construction to extension functions
 * on the interface's KClass.
 */
package app.statistics

import app.storage.newStatisticsDatabase
import app.storage.statisticsDatabaseSchema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface StatisticDatabase : Transacter {
    val payloadQueries: StatisticPayloadQueries
    val userPropertyQueries: UserPropertyQueries

    companion object {
        fun schema(): SqlDriver.Schema = StatisticDatabase::class.statisticsDatabaseSchema()
        fun newDatabase(
            driver: SqlDriver,
            statisticPayloadTableAdapter: StatisticPayloadTable.PayloadAdapter
        ): StatisticDatabase =
            StatisticDatabase::class.newStatisticsDatabase(driver, statisticPayloadTableAdapter)
    }
}
