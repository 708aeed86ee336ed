package at.apa.quadano.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The platform a statistic event comes from. */
@Serializable
enum class Platform {
	@SerialName("android")
	ANDROID
}
