package device

/**
 * Device facts the tracking library keeps for the app process: the alias handed over by the
 * Mapp Intelligence broadcast and whether one was set.
 */
object DeviceHelper {
    var alias: String = ""

    private var aliasSet: Boolean = false

    fun isSetAlias(set: Boolean) {
        aliasSet = set
    }
}
