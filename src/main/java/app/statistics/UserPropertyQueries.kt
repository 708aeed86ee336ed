/*
 * Declares reading all stored user properties and inserting one property row.
 */
package app.statistics

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface UserPropertyQueries : Transacter {
    fun selectAll(): Query<UserPropertyTable>

    fun insertProperty(userProperty: UserPropertyTable)

}
