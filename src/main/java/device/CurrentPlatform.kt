package device

import at.apa.quadano.data.model.Platform

/** The platform this app runs on, for the statistic events it sends. */
fun currentPlatform(): Platform = Platform.ANDROID
