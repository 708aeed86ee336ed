/*
 * Stores UserProperty values in one table as a string tag plus a string value, and reads them
 * back. typeName and buildRow turn a property into a row, and fromRow reverses this by parsing the
 * tag as a PropertyKey name and the value as a boolean or a raw string. Both public calls switch
 * to the IO dispatcher before touching the queries.
 */
package dao

import app.statistics.StatisticDatabase
import app.statistics.UserPropertyQueries
import app.statistics.UserPropertyTable
import app.userproperty.MpsUserProperty
import app.userproperty.UserProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

class UserPropertyDao(database: StatisticDatabase) {

    private val database: UserPropertyQueries = database.userPropertyQueries

    /**
     * Constant names are persisted as tags, so renaming one leaves stored rows with tags that
     * valueOf rejects.
     */
    private enum class PropertyKey {
        MPS_UP_REGION,
        MPS_UP_FREE_DAYS_ACTIVE,
        MPS_UP_LOGGED_IN
    }

    /**
     * Maps each handled subtype to its key name; for example, UPLoggedIn gives "MPS_UP_LOGGED_IN".
     */
    private fun typeName(property: UserProperty): String = when (property) {
        is MpsUserProperty.UPFreeDaysActive -> PropertyKey.MPS_UP_FREE_DAYS_ACTIVE
        is MpsUserProperty.UPLoggedIn -> PropertyKey.MPS_UP_LOGGED_IN
        is MpsUserProperty.UPRegion -> PropertyKey.MPS_UP_REGION
    }.name

    /**
     * valueOf throws IllegalArgumentException for an unknown tag, so one such row makes
     * getAllUserProperties fail.
     */
    private fun fromRow(row: UserPropertyTable): UserProperty = when (
        PropertyKey.valueOf(row.userPropertyTypeTag)
    ) {
        PropertyKey.MPS_UP_REGION -> MpsUserProperty.UPRegion(row.value)
        // toBoolean is true only for "true" in any letter case; "TRUE" gives true, while "yes" or
        // "1" give false.
        PropertyKey.MPS_UP_FREE_DAYS_ACTIVE -> MpsUserProperty.UPFreeDaysActive(row.value.toBoolean())
        PropertyKey.MPS_UP_LOGGED_IN -> MpsUserProperty.UPLoggedIn(row.value.toBoolean())
    }

    /**
     * Booleans are written with toString, so true is stored as "true", which fromRow reads back as
     * true.
     */
    private fun buildRow(property: UserProperty) = UserPropertyTable(
        userPropertyTypeTag = typeName(property),
        value = when (property) {
            is MpsUserProperty.UPFreeDaysActive -> property.freeDaysActive.toString()
            is MpsUserProperty.UPLoggedIn -> property.loggedIn.toString()
            is MpsUserProperty.UPRegion -> property.region
        }
    )

    suspend fun getAllUserProperties(): List<UserProperty> = withContext(Dispatchers.IO) {
        Logger2.log(LOG_TAG, "getAllUserProperties()")
        val properties = database
            .selectAll()
            .executeAsList()
            .map(::fromRow)
        Logger2.log(LOG_TAG, "getAllUserProperties() fetched $properties")
        properties
    }

    /**
     * Writes a single row built by buildRow; reading it back through fromRow gives the same
     * subtype with the same value.
     */
    suspend fun insertOrReplace(userProperty: UserProperty): Unit = withContext(Dispatchers.IO) {
        Logger2.log(LOG_TAG, "insertOrUpdate(userProperty: $userProperty)")
        database.insertProperty(buildRow(userProperty))
    }

    companion object {
        private const val LOG_TAG: String = "UserPropertyDao"
    }
}
