/*
 * Opens an Android SQLite driver on the file statistic_tracker.db, using the statistics schema.
 */
package app.statistics

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

object DriverFactory {

    fun createDriver(context: Context): SqlDriver =
        AndroidSqliteDriver(StatisticDatabase.schema(), context, "statistic_tracker.db")
}
