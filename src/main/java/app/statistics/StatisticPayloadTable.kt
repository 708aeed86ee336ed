/*
 * Models one stored payload row: its id, its JSON payload and its timestamp in milliseconds.
 */
package app.statistics

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.serialization.json.JsonElement

data class StatisticPayloadTable(
    val id: Long,
    val payload: JsonElement,
    val timestampUnixMillis: Long
) {
    /**
     * trimMargin drops the leading spaces and pipes, and the blank first and last lines, leaving
     * one field per line.
     */
    override fun toString(): String =
        "\n  |StatisticPayloadTable [\n  |  id: $id\n  |  payload: $payload\n  |  timestampUnixMillis: $timestampUnixMillis\n  |]\n  ".trimMargin()

    class PayloadAdapter(
        val payloadAdapter: ColumnAdapter<JsonElement, String>
    )
}
