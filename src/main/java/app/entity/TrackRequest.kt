package app.entity

/**
 * One tracking request as stored in tracking_data: the device and app facts sent with it and its
 * send state.
 */
data class TrackRequest(
    val id: Long = 0,
    val contextName: String?,
    val apiLevel: String?,
    val osVersion: String?,
    val deviceManufacturer: String?,
    val deviceModel: String?,
    val country: String?,
    val language: String?,
    val screenResolution: String?,
    val timeZone: String?,
    val timeStamp: String?,
    val forceNewSession: String?,
    val appFirstOpen: String?,
    val caldalinVersion: String?,
    val appVersionName: String?,
    val appVersionCode: String?,
    val requestState: RequestState
) {
    /** Send state of a request; value is what the database stores. */
    enum class RequestState(val value: String) {
        NEW("NEW"),
        FAILED("FAILED"),
        DONE("DONE")
    }
}
