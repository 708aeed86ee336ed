package chips

/**
 * Process-wide switch set around chip restyling (colours, text appearance), so that code which
 * animates chip state changes can leave them out while it is on.
 */
object ChipAnimationSuppressor {

    @Volatile
    private var suppressed = false

    @JvmStatic
    fun setSuppressed(value: Boolean) {
        suppressed = value
    }
}
