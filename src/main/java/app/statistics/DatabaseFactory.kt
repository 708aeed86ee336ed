/*
 * Builds the statistics database from a driver. Each payload is stored as its JSON text in a
 * string column and parsed back when read.
 */
package app.statistics

import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.db.SqlDriver
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Both directions use the default Json instance.
 */
private val payloadAdapter: ColumnAdapter<JsonElement, String> =
    object : ColumnAdapter<JsonElement, String> {
        override fun decode(databaseValue: String) = Json.parseToJsonElement(databaseValue)
        override fun encode(value: JsonElement) = Json.encodeToString(value)
    }

fun createDatabase(driver: SqlDriver): StatisticDatabase =
    StatisticDatabase.newDatabase(
        driver,
        StatisticPayloadTable.PayloadAdapter(payloadAdapter)
    )
