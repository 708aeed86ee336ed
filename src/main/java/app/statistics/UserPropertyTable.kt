/*
 * Models one stored user property as a type tag with its string value.
 */
package app.statistics

data class UserPropertyTable(
    val userPropertyTypeTag: String,
    val value: String
) {
    override fun toString(): String =
        "\n  |UserPropertyTable [\n  |  userPropertyTypeTag: $userPropertyTypeTag\n  |  value: $value\n  |]\n  ".trimMargin()
}
