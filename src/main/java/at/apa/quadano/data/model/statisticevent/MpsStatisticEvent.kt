/*
 * Holds one statistics event ready for serialization. The app key, device id and event name are
 * required. Platform and timestamp are filled in when the event is created. The remaining nullable
 * properties are mutable, so callers can fill them in one by one after construction.
 */
package at.apa.quadano.data.model.statisticevent

import at.apa.quadano.data.model.Platform
import device.currentPlatform
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class MpsStatisticEvent(
	val appKey: String,
	val deviceId: String,
	val eventName: String,
	val upPlatform: Platform = currentPlatform(),
	val timestamp: Instant = Clock.System.now(),
	var clientVersion: String? = null,
	var articleCharacterCount: Int? = null,
	var articleCID: String? = null,
	var articleId: String? = null,
	var articleTitle: String? = null,
	var contentUrl: String? = null,
	var issueDate: String? = null,
	var issueId: String? = null,
	var issueMutation: String? = null,
	var issueName: String? = null,
	var pageChapter: String? = null,
	var pageCID: String? = null,
	var pageId: String? = null,
	var pageNr: String? = null,
	var pagePosition: String? = null,
	var retentionTime: Int? = null,
	var readingRate: Float? = null,
	var subissueDate: String? = null,
	var subissueId: String? = null,
	var subissueMutation: String? = null,
	var subissueName: String? = null,
	var upRegion: String? = null,
	var upLoggedIn: Boolean? = null,
	var upFreedaysActive: Boolean? = null,
	var widgetName: String? = null
) : StatisticEvent() {

	/**
	 * For a call with exactly three arguments, Kotlin picks this overload over the primary
	 * constructor because it needs no default arguments. Platform and timestamp are taken at call
	 * time, just as the defaults would do.
	 */
	constructor(appKey: String, deviceId: String, eventName: String) : this(
		appKey,
		deviceId,
		eventName,
		currentPlatform(),
		Clock.System.now()
	)

	override fun normalize(): MpsStatisticEvent {
		// The copy has its own property slots, so setting a var on this event afterwards does not
		// change the returned event.
		return copy()
	}

	override fun toString(): String {
		// Each property is listed by hand, so a new constructor property must also be added here.
		// Only the three required strings are quoted, and null values print as null.
		return "MpsStatisticEvent(appKey='$appKey', deviceId='$deviceId', eventName='$eventName', upPlatform=$upPlatform" +
			", timestamp=$timestamp, clientVersion=$clientVersion, articleCharacterCount=$articleCharacterCount" +
			", articleCID=$articleCID, articleId=$articleId, articleTitle=$articleTitle, contentUrl=$contentUrl" +
			", issueDate=$issueDate, issueId=$issueId, issueMutation=$issueMutation, issueName=$issueName" +
			", pageChapter=$pageChapter, pageCID=$pageCID, pageId=$pageId, pageNr=$pageNr, pagePosition=$pagePosition" +
			", retentionTime=$retentionTime, readingRate=$readingRate, subissueDate=$subissueDate" +
			", subissueId=$subissueId, subissueMutation=$subissueMutation, subissueName=$subissueName" +
			", upRegion=$upRegion, upLoggedIn=$upLoggedIn, upFreedaysActive=$upFreedaysActive, widgetName=$widgetName)"
	}
}
