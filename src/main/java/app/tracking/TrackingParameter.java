/*
 * Names the keys for tracking values; the constants carry no label, so their text is the
 * identifier itself from name() or the default toString().
 */
package app.tracking;

/**
 * constants for Tracking values
 */
public enum TrackingParameter {
    searchterm,

    website,

    articleAddon,

    pageAddon,

    issueId,

    page,

    subIssuePagePositionString,

    newsitem,

    pushPayload,

    pushMessage,

    pushIsImagePush,

    widgetName,

    urlAction,

    regionShortcut,

    voucherCode,

    downloadStatistic,

    customPayload,

    isdoublepage,

    duration,

    newsItemCharacterCount,

    /**
     * Unlike its neighbours this key starts with a capital letter, and that capital is part of its
     * text.
     */
    RemoteLogPayload,

    podcastFeedTitle,

    podcastFeedUrl,

    podcastFeedItemId,

    podcastFeedItemTitle,

    podcastFeedItemUrl,

    /**
     * podcastFeedItem duration in seconds
     */
    podcastFeedItemDurationInSec,

    feedUrl,
    feedTitle,
    feedItemId,
    feedItemTitle,
    feedItemUrl,
    newsTickerFeedUrl,
    newsTickerFeedTitle,
    newsTickerFeedItemId,
    newsTickerFeedItemTitle,
    newsTickerFeedItemUrl;
}
