/*
 * Reads a JVM system property under a fixed prefix as an Int, returning the default when it is
 * unset, non-numeric or access is denied.
 */
package app.config2

object IntPropertyReader {
    @JvmStatic
    fun getIntProperty(name: String, defaultValue: Int): Int {
        var result: Int? = null

        try {
            val property = System.getProperty("io.ktor.utils.io." + name)
            property?.also {
                result = it.toIntOrNull()
            }
        } catch (e: SecurityException) {
            // ignore
        }

        return result ?: defaultValue
    }
}
