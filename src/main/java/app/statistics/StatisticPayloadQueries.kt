/*
 * Lists the operations on stored statistic payloads: insert with a timestamp, select ids or full
 * rows, and delete by ids.
 */
package app.statistics

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.serialization.json.JsonElement

interface StatisticPayloadQueries : Transacter {
    fun insertPayload(payload: JsonElement, timestampUnixMillis: Long)

    fun selectIds(): Query<Long>
    fun selectPayloads(): Query<StatisticPayloadTable>

    fun deleteByIds(ids: Collection<Long>)

}
