/*
 * Collects the attributes of one tracking event: a TrackingEvent type plus strings for issue,
 * sub-issue, page, news item, push, feed, podcast and reading-time data, which callers read back
 * through getters. It is filled either from an IssueResponse or from a TrackingParameter payload
 * map; the payload path resolves ids against the issue database held by the DataManager. The
 * loaders cascade: a news item can load its page, and a page or page pair can load its sub-issue,
 * each step filling fields that are still empty. All loaders write to the same instance fields, so
 * a later step can overwrite an earlier one, and the unordered walk over the payload map decides
 * which step runs last. One of the two init methods must run before the getters return anything
 * but null or the declared defaults.
 */
package app.tracking;

import android.app.Activity;
import android.text.TextUtils;

import constants.AppConstants;
import app.data.DataManager;
import logging.Logger2;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

public class StatisticLogEvent {

	/**
	 * Source of date formatting and of every issue database lookup; it is dereferenced by each
	 * loader, so it must be non-null before any init method runs.
	 */
	DataManager dataManager;

	/**
	 * Only the DataManager is kept; the instance starts with null issue, page and news fields and
	 * the declared string defaults until an init method fills it.
	 */
	public StatisticLogEvent(DataManager dataManager, DownloadFileManager downloadFileManager) {
		this.dataManager = dataManager;
	}

	/**
	 * Issue and sub-issue dates both pass through here, so both use the date helper's default
	 * format.
	 */
	private String formatDate(Date date) {
		return dataManager.getDateHelper().formatDefaultDate(date);
	}

	/**
	 * Backs issueKey: the issue database's BezugsArt for the given issue id.
	 */
	private String lookupIssueName(String issueId) {
		return dataManager.getIssueDatabase().getBezugsArtByIssueId(issueId);
	}

	/**
	 * Backs issueShortName: the issue database's stats id for the given issue id.
	 */
	private String lookupIssueCode(String issueId) {
		return dataManager.getIssueDatabase().getStatsIdByIssueId(issueId);
	}

	public String getPageCustomKey() {
		return pageCustomKey;
	}

	//********	podcastFeed*************//
	public Integer getPodcastFeedItemDurationInSec() {
		return podcastFeedItemDurationInSec;
	}

	public String getPodcastFeedItemId() {
		return podcastFeedItemId;
	}

	public String getPodcastFeedItemTitle() {
		return podcastFeedItemTitle;
	}

	public String getPodcastFeedItemUrl() {
		return podcastFeedItemUrl;
	}

	public String getPodcastFeedTitle() {
		return podcastFeedTitle;
	}

	public String getPodcastFeedUrl() {
		return podcastFeedUrl;
	}

	/**
	 * Stays null unless the payload carries podcastFeedItemDurationInSec, while the other podcast
	 * fields default to the empty string.
	 */
	private Integer podcastFeedItemDurationInSec;
	private String podcastFeedItemId = "";
	private String podcastFeedItemTitle = "";
	private String podcastFeedItemUrl = "";
	private String podcastFeedTitle = "";
	private String podcastFeedUrl = "";

	/**
	 * Returns a string, "false" by default, holding whatever text the pushIsImagePush payload
	 * entry held.
	 */
	public String getIsPushImage() {
		return pushIsImage;
	}

	public String getPushMessage() {
		return pushMessage;
	}

	public String getPushPayload() {
		return pushPayload;
	}

	public String getRegionShortcut() {
		return regionShortcut;
	}

	public String getRemoteLogPayload() {
		return remoteLogPayload;
	}

	public String getChapter() {
		return chapter;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public String getIssueShortName() {
		return issueShortName;
	}

	public String getSubIssueDate() {
		return subIssueDate;
	}

	public String getSubIssueId() {
		return subIssueId;
	}

	public String getSubIssueName() {
		return subIssueName;
	}

	public String getSubIssueMutationShortcut() {
		return subIssueMutationShortcut;
	}

	public String getPagePosition() {
		return pagePosition;
	}

	public String getWebsite() {
		return website;
	}

	public String getUrlAction() {
		return urlAction;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public String getWidgetName() {
		return widgetName;
	}

	/**
	 * Holds "true" or "false" as text: loadPagePair writes "true", loadPage writes "false", and a
	 * single-page payload may replace it with its isdoublepage value.
	 */
	public String getIsDoublePage() {
		return isDoublePage;
	}

	public String getAddonPrefix() {
		return addonPrefix;
	}

	/**
	 * Holds "false" by default; loadPage writes the page's flag, while loadPagePair writes only
	 * when one of the two pages is an ad page.
	 */
	public String getIsAdPage() {
		return isAdPage;
	}

	public String getNewsItemCustomKey()
	{
		return newsItemCustomKey;
	}

	public String getPageId() {
		return pageId;
	}

	public Integer getTextChars() {
		return textChars;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public String getNewsItemId() {
		return newsItemId;
	}

	public String getPageNumbers() {
		return pageNumbers;
	}

	public Double getReadingRate() {
		return readingRate;
	}

	/**
	 * Replaces the type set by an init method; the other fields are left as they are.
	 */
	public void setEventType(TrackingEvent eventType) {
		this.eventType = eventType;
	}

	public String getNewsItemTitle() {
		return newsItemTitle;
	}

	/**
	 * Copies values straight from the response without database lookups. getMutation() is
	 * dereferenced, so the response must carry a mutation. Content types are joined with ", ",
	 * e.g. ["pdf", "epaper"] becomes "pdf, epaper"; without them contentType keeps its previous
	 * value, null on a fresh instance.
	 */
	public void initFromIssueResponse(TrackingEvent eventType, IssueResponse issueResponse) {
		this.eventType = eventType;
		this.issueId = issueResponse.getIssueId();
		this.issueDate = formatDate(issueResponse.getIssueDate());
		this.mutationShortcut = issueResponse.getMutation().getShortcut();
		this.issueName = issueResponse.getIssueName();
		if (issueResponse.getContentTypes() != null) {
			this.contentType = TextUtils.join(", ", issueResponse.getContentTypes());
		}
	}

	public String getNewsItemHeadline() {
		return newsItemHeadline;
	}

	/**
	 * The payload map must be non-null, because applyPayload walks its key set.
	 */
	public void initFromPayload(TrackingEvent eventType, HashMap<TrackingParameter, String> payload) {
		this.eventType = eventType;
		applyPayload(payload);
	}

	public String getIssueKey() {
		return issueKey;
	}

	public void trackActivity(Activity activity) {
		WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
	}

	public String getCustomPayload() {
		return customPayload;
	}

	public Double getReadingDuration() {
		return readingDuration;
	}

	/**
	 * Looks the issue up as a SubIssue whose id and issue id are both the given id. On a hit,
	 * issueId and contentType are overwritten even when null, while name, mutation shortcut and
	 * date change only when the database has a value, so values from an earlier init survive. On a
	 * miss only the raw id is stored. issueKey and issueShortName are looked up only while empty,
	 * so the first non-empty lookup sticks.
	 */
	private void loadIssue(String issueId) {
		SubIssue issue = dataManager.getIssueDatabase().getPlainSubIssueByIdSync2(issueId, issueId);
		if (issue != null) {
			this.issueId = issue.getId();
			this.contentType = issue.getContentType();
			if (issue.getMutationShortcut() != null) {
				this.mutationShortcut = issue.getMutationShortcut();
			}
			if (issue.getIssueOrMutationName() != null) {
				this.issueName = issue.getIssueOrMutationName();
			}
			if (issue.getIssueDate() != null) {
				this.issueDate = formatDate(issue.getIssueDate());
			}
		} else {
			this.issueId = issueId;
		}

		if (StringUtils.isNullOrEmpty(issueKey)) {
			issueKey = lookupIssueName(issueId);
		}

		if (StringUtils.isNullOrEmpty(issueShortName)) {
			issueShortName = lookupIssueCode(issueId);
		}
	}

	/**
	 * Fills the sub-issue fields from the database when the sub-issue exists. The name and
	 * mutation shortcut are assigned even when null, which leaves them empty and lets the checks
	 * in the page and news item loaders call this method again. The issue-level key and short name
	 * are completed here too if still empty.
	 */
	private void loadSubIssue(String issueId, String subIssueId) {
		SubIssue issue = dataManager.getIssueDatabase().getPlainSubIssueByIdSync2(subIssueId, issueId);
		if (issue != null) {
			this.subIssueId = issue.getId();
			if (issue.getIssueDate() != null) {
				this.subIssueDate = formatDate(issue.getIssueDate());
			}
			this.subIssueName = issue.getIssueOrMutationName();
			this.subIssueMutationShortcut = issue.getMutationShortcut();
		}

		if (StringUtils.isNullOrEmpty(issueKey)) {
			issueKey = lookupIssueName(issueId);
		}
		if (StringUtils.isNullOrEmpty(issueShortName)) {
			issueShortName = lookupIssueCode(issueId);
		}
	}

	/**
	 * Handles a two-page spread. When both pages have chapters they are joined, e.g. "Sport" and
	 * "Culture" give "Sport,Culture", and equal chapters such as "Sport" and "Sport" give just
	 * "Sport"; otherwise chapter becomes "". pageId is not set here.
	 */
	private void loadPagePair(String pageId1, String pageId2, String issueId) {
		Page page1 = dataManager.getIssueDatabase().getPlainPageByIdSync(pageId1, issueId);
		Page page2 = dataManager.getIssueDatabase().getPlainPageByIdSync(pageId2, issueId);
		if ((page1 != null) && (page1.getChapter() != null) && (page2 != null) && (page2.getChapter() != null)) {
			if(!page1.getChapter().equals(page2.getChapter())){
				this.chapter = page1.getChapter() + "," + page2.getChapter();
			}
			else{
				this.chapter = page2.getChapter();
			}
		} else {
			this.chapter = "";
		}

		// isAdPage is only ever raised to "true" here; when neither page is an ad page it keeps
		// its earlier or default value.
		if ((page1 != null) && page1.isAdPage()) {
			this.isAdPage = String.valueOf(page1.isAdPage());
		} else if ((page2 != null) && page2.isAdPage()) {
			this.isAdPage = String.valueOf(page2.isAdPage());
		}

		// Marked as a double page even when one or both pages are missing from the database.
		this.isDoublePage = "true";
		if ((page1 != null) && (page2 != null)) {
			// Page numbers are joined the same way as chapters, e.g. "12" and "13" give "12,13";
			// pageNumbers mirrors it.
			this.pageNumber = page1.getNumber() + "," + page2.getNumber();
			this.pageNumbers = this.pageNumber;
		}

		// Only the first page's sub-issue is consulted, and only while any sub-issue field is
		// still empty.
		if ((page1 != null) && ((StringUtils.isNullOrEmpty(subIssueId)) || (StringUtils.isNullOrEmpty(subIssueDate)) || (StringUtils.isNullOrEmpty(subIssueName)) || (StringUtils.isNullOrEmpty(subIssueMutationShortcut)))) {
			loadSubIssue(issueId, page1.getSubIssueId());
		}
	}

	/**
	 * Resolves a news item and its section. On a miss only the raw id is stored and no page or
	 * sub-issue loading follows.
	 */
	private void loadNewsItem(String newsitemId, String issueId) {
		NewsItem newsItem = dataManager.getIssueDatabase().getPlainNewsItemByIdSync2(newsitemId, issueId);
		if (newsItem != null) {

			Section section = dataManager.getIssueDatabase().getSectionByIdSync2(newsItem.getSectionId(), newsItem.getOwningIssueId());
			if (section != null) {
				// The section title becomes the chapter, but a later loadPage call overwrites it
				// with the page's chapter.
				chapter = section.getTitle();
			}
			this.newsItemId = newsItem.getId();

			// Headline and title receive the same value.
			newsItemHeadline = newsItemTitle = newsItem.getTitle();
			newsItemCustomKey = newsItem.getCustomKey();
			// A missing character count is stored as 0 rather than null.
			textChars = (newsItem.getTextChars() == null) ? 0 : newsItem.getTextChars();

			// The sub-issue comes from the section, and only while any sub-issue field is empty.
			if ((section != null) && ((StringUtils.isNullOrEmpty(subIssueId)) || (StringUtils.isNullOrEmpty(subIssueDate)) || (StringUtils.isNullOrEmpty(subIssueName)) || (StringUtils.isNullOrEmpty(subIssueMutationShortcut)))) {
				loadSubIssue(issueId, section.getSubIssueId());
			}
		} else {
			this.newsItemId = newsitemId;
		}

		// The page is loaded when the news item names one and any page field is still empty.
		// isDoublePage and isAdPage start as "false", so with their defaults they do not by
		// themselves trigger the load.
		if (newsItem != null
				&& !StringUtils.isNullOrEmpty(newsItem.getPageId())
				&& (
				(StringUtils.isNullOrEmpty(pageId))
						|| (StringUtils.isNullOrEmpty(chapter))
						|| (StringUtils.isNullOrEmpty(isDoublePage))
						|| (StringUtils.isNullOrEmpty(isAdPage))
						|| (StringUtils.isNullOrEmpty(pageNumber))
						|| (StringUtils.isNullOrEmpty(pageNumbers)))) {
			loadPage(newsItem.getPageId(), issueId);
		}
	}

	/**
	 * Loads a single page and marks it as not double. pageNumbers is set equal to pageNumber, so
	 * single-page and double-page events expose the same field. On a miss only the raw page id is
	 * kept and the other page fields stay as they were.
	 */
	private void loadPage(String pageId, String issueId) {
		Page page = dataManager.getIssueDatabase().getPlainPageByIdSync(pageId, issueId);
		if (page != null) {
			this.pageId = page.getId();
			this.chapter = page.getChapter();
			this.pageNumber = page.getNumber();
			this.pageNumbers = this.pageNumber;
			this.isDoublePage = "false";
			this.pageCustomKey = page.getCustomKey();

			this.isAdPage = String.valueOf(page.isAdPage());

			if ((StringUtils.isNullOrEmpty(subIssueId)) || (StringUtils.isNullOrEmpty(subIssueDate)) || (StringUtils.isNullOrEmpty(subIssueName)) || (StringUtils.isNullOrEmpty(subIssueMutationShortcut))) {
				loadSubIssue(issueId, page.getSubIssueId());
			}
		} else {
			this.pageId = pageId;
		}
	}

	/**
	 * Walks the keys in HashMap order, which is unspecified, so when several keys trigger loaders
	 * the last one visited decides shared fields such as chapter and issueId. The newsitem, page,
	 * pageAddon and articleAddon keys need an issueId key in the same payload and are skipped
	 * without it.
	 */
	private void applyPayload(HashMap<TrackingParameter, String> payload) {
		for (TrackingParameter key : payload.keySet()) {
			if (key.equals(TrackingParameter.issueId)) {
				String value = payload.get(TrackingParameter.issueId);
				if (value == null) {
					continue;
				}

				this.issueId = value;
				// Also fills the issue-level fields, so an issueId key alone is enough for issue
				// data.
				loadIssue(this.issueId);
			} else if (key.equals(TrackingParameter.newsitem)) {
				String value = payload.get(TrackingParameter.newsitem);
				if (value == null) {
					continue;
				}

				if (payload.containsKey(TrackingParameter.issueId)) {
					this.issueId = payload.get(TrackingParameter.issueId);
				} else {
					continue;
				}

				loadNewsItem(value, this.issueId);
			} else if (key.equals(TrackingParameter.page)) {
				String value = payload.get(TrackingParameter.page);
				if (value == null) {
					continue;
				}

				if (payload.containsKey(TrackingParameter.issueId)) {
					this.issueId = payload.get(TrackingParameter.issueId);
				} else {
					continue;
				}

				// A value containing PAIR_SEPARATOR is split, TextUtils.split treating the
				// separator as a regular expression, and only the first two parts are used as the
				// left and right page ids.
				if (value.contains(AppConstants.PAIR_SEPARATOR)) {
					String[] page_Pair = TextUtils.split(value, AppConstants.PAIR_SEPARATOR);
					loadPagePair(page_Pair[0], page_Pair[1], this.issueId);
				} else {
					loadPage(value, this.issueId);

					// The payload's isdoublepage value replaces the "false" that loadPage just
					// wrote, but only for single-page values.
					if (payload.containsKey(TrackingParameter.isdoublepage)) {
						this.isDoublePage = payload.get(TrackingParameter.isdoublepage);
					}
				}
			} else if (key.equals(TrackingParameter.pageAddon)) {
				String value = payload.get(TrackingParameter.pageAddon);
				if (value == null) {
					continue;
				}

				if (payload.containsKey(TrackingParameter.issueId)) {
					this.issueId = payload.get(TrackingParameter.issueId);
				} else {
					continue;
				}

				// The part before the separator becomes addonPrefix and the part after is loaded
				// as a page; a value without the separator loads nothing, though issueId has
				// already been overwritten.
				if (value.contains(AppConstants.PAIR_SEPARATOR)) {
					String[] page_pair = TextUtils.split(value, AppConstants.PAIR_SEPARATOR);
					this.addonPrefix = page_pair[0];
					loadPage(page_pair[1], this.issueId);
				}
			} else if (key.equals(TrackingParameter.articleAddon)) {
				String value = payload.get(TrackingParameter.articleAddon);
				if (value == null) {
					continue;
				}

				if (payload.containsKey(TrackingParameter.issueId)) {
					this.issueId = payload.get(TrackingParameter.issueId);
				} else {
					continue;
				}

				// Same split as pageAddon, but the second part is resolved as a news item.
				if (value.contains(AppConstants.PAIR_SEPARATOR)) {
					String[] news_pair = TextUtils.split(value, AppConstants.PAIR_SEPARATOR);
					this.addonPrefix = news_pair[0];
					loadNewsItem(news_pair[1], this.issueId);
				}
			} else if (key.equals(TrackingParameter.subIssuePagePositionString)) {
				this.pagePosition = payload.get(TrackingParameter.subIssuePagePositionString);
			} else if (key.equals(TrackingParameter.website)) {
				this.website = payload.get(TrackingParameter.website);
			} else if (key.equals(TrackingParameter.downloadStatistic)) {
				// The download statistic value is used as an issue id and drives the same issue
				// lookup as the issueId key.
				this.issueId = payload.get(TrackingParameter.downloadStatistic);
				loadIssue(this.issueId);
			} else if (key.equals(TrackingParameter.pushPayload)) {
				this.pushPayload = payload.get(TrackingParameter.pushPayload);
			} else if (key.equals(TrackingParameter.pushMessage)) {
				this.pushMessage = payload.get(TrackingParameter.pushMessage);
			} else if (key.equals(TrackingParameter.pushIsImagePush)) {
				this.pushIsImage = payload.get(TrackingParameter.pushIsImagePush);
			} else if (key.equals(TrackingParameter.urlAction)) {
				this.urlAction = payload.get(TrackingParameter.urlAction);
			} else if (key.equals(TrackingParameter.widgetName)) {
				String widgetName = payload.get(TrackingParameter.widgetName);
				// Normalized for matching, e.g. " TopStories " becomes "topstories".
				this.widgetName = widgetName.toLowerCase().trim();
			} else if (key.equals(TrackingParameter.regionShortcut)) {
				this.regionShortcut = payload.get(TrackingParameter.regionShortcut);
			} else if (key.equals(TrackingParameter.voucherCode)) {
				this.voucherCode = payload.get(TrackingParameter.voucherCode);
			} else if (key.equals(TrackingParameter.searchterm)) {
				this.searchTerm = payload.get(TrackingParameter.searchterm);
			} else if (key.equals(TrackingParameter.customPayload)) {
				this.customPayload = payload.get(TrackingParameter.customPayload);
			} else if (key.equals(TrackingParameter.duration)) {

				String durationStr = payload.get(TrackingParameter.duration);
				// A missing duration counts as zero seconds; a non-numeric one makes parseDouble
				// throw NumberFormatException.
				if (durationStr == null) {
					durationStr = "0";
				}

				this.readingDuration = Double.parseDouble(durationStr);

				if (payload.containsKey(TrackingParameter.newsItemCharacterCount)) {
					// Worked example: duration 10 and 3000 characters give 10 / 3000 * 100 =
					// 0.3333…, then floor(333.33…) / 1000 = 0.333. A count of 0 makes the double
					// division yield Infinity, or NaN when the duration is also 0, and a
					// non-numeric count makes parseInt throw.
					int articleCharacterCount = Integer.parseInt(payload.get(TrackingParameter.newsItemCharacterCount));
					// reading duration per character in percent, floored to three decimals
					readingRate = readingDuration / articleCharacterCount * 100.0;
					readingRate = Math.floor(readingRate * 1000.0) / 1000.0;

					Logger2.log("timedEvent -> articleReadingRate=%s (readingDuration=%s, articleCharacterCount=%s)",
							readingRate, readingDuration, articleCharacterCount);
				}
			} else if (key.equals(TrackingParameter.RemoteLogPayload)) {
				this.remoteLogPayload = payload.get(TrackingParameter.RemoteLogPayload);
			} else if (key.equals(TrackingParameter.podcastFeedTitle)) {
				this.podcastFeedTitle = payload.get(TrackingParameter.podcastFeedTitle);
			} else if (key.equals(TrackingParameter.podcastFeedUrl)) {
				this.podcastFeedUrl = payload.get(TrackingParameter.podcastFeedUrl);
			} else if (key.equals(TrackingParameter.podcastFeedItemId)) {
				this.podcastFeedItemId = payload.get(TrackingParameter.podcastFeedItemId);
			} else if (key.equals(TrackingParameter.podcastFeedItemTitle)) {
				this.podcastFeedItemTitle = payload.get(TrackingParameter.podcastFeedItemTitle);
			} else if (key.equals(TrackingParameter.podcastFeedItemUrl)) {
				this.podcastFeedItemUrl = payload.get(TrackingParameter.podcastFeedItemUrl);
			} else if (key.equals(TrackingParameter.podcastFeedItemDurationInSec)) {
				// Integer.valueOf throws NumberFormatException when the value is not a whole
				// number.
				this.podcastFeedItemDurationInSec = Integer.valueOf(payload.get(TrackingParameter.podcastFeedItemDurationInSec));
			}else if (key.equals(TrackingParameter.feedUrl)) {
				this.feedUrl = payload.get(TrackingParameter.feedUrl);
			} else if (key.equals(TrackingParameter.feedTitle)) {
				this.feedTitle = payload.get(TrackingParameter.feedTitle);
			} else if (key.equals(TrackingParameter.feedItemTitle)) {
				this.feedItemTitle = payload.get(TrackingParameter.feedItemTitle);
			} else if (key.equals(TrackingParameter.feedItemUrl)) {
				this.feedItemUrl = payload.get(TrackingParameter.feedItemUrl);
			} else if (key.equals(TrackingParameter.feedItemId)) {
				this.feedItemId = payload.get(TrackingParameter.feedItemId);
			} else if (key.equals(TrackingParameter.newsTickerFeedUrl)) {
				this.newsTickerFeedUrl = payload.get(TrackingParameter.newsTickerFeedUrl);
			} else if (key.equals(TrackingParameter.newsTickerFeedTitle)) {
				this.newsTickerFeedTitle = payload.get(TrackingParameter.newsTickerFeedTitle);
			} else if (key.equals(TrackingParameter.newsTickerFeedItemTitle)) {
				this.newsTickerFeedItemTitle = payload.get(TrackingParameter.newsTickerFeedItemTitle);
			} else if (key.equals(TrackingParameter.newsTickerFeedItemUrl)) {
				this.newsTickerFeedItemUrl = payload.get(TrackingParameter.newsTickerFeedItemUrl);
			} else if (key.equals(TrackingParameter.newsTickerFeedItemId)) {
				this.newsTickerFeedItemId = payload.get(TrackingParameter.newsTickerFeedItemId);
			}
		}
	}

	public TrackingEvent getEventType() {
		return eventType;
	}

	public String getFeedItemId() {
		return feedItemId;
	}

	public String getFeedItemTitle() {
		return feedItemTitle;
	}

	public String getFeedItemUrl() {
		return feedItemUrl;
	}

	public String getFeedTitle() {
		return feedTitle;
	}

	public String getFeedUrl() {
		return feedUrl;
	}

	public String getContentType() {
		return contentType;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public String getIssueId() {
		return issueId;
	}

	public String getIssueName() {
		return issueName;
	}

	@Override
	public String toString() {
		// Only the event type is printed, so the payload fields stay out of logs that print the
		// event.
		return "StatisticLogEvent{eventType=" + eventType + "}";
	}

	public String getMutationShortcut() {
		return mutationShortcut;
	}

	/**
	 * Issue, sub-issue, page and news item fields start as null, while flag and free-text fields
	 * start as "false" or "", so getters differ between an absent lookup (null) and an absent
	 * payload entry ("").
	 */
	private TrackingEvent eventType;
	private String contentType;
	private String issueDate;

	private String issueId;
	private String issueName;
	private String mutationShortcut;
	private String subIssueName;
	private String subIssueDate;
	private String subIssueId;
	private String subIssueMutationShortcut;
	/**
	 * These two are written only by the issue database lookups in loadIssue and loadSubIssue, and
	 * once non-empty they are not replaced.
	 */
	private String issueKey;
	private String issueShortName;

	private String chapter;
	private String pageNumber;
	private String pageNumbers;
	private String isDoublePage = "false";
	private String isAdPage = "false";
	private String pagePosition = "";
	private String pageCustomKey;

	private String pageId;

	private String searchTerm = "";

	private String addonPrefix = "";

	private String website = "";

	private String pushPayload = "";
	private String pushMessage = "";
	private String pushIsImage = "false";

	private String widgetName = "";
	private String urlAction = "";

	private String regionShortcut = "";
	private String voucherCode = "";

	private String newsItemId;
	private String newsItemTitle;
	private String newsItemHeadline;
	private String newsItemCustomKey;
	/**
	 * Zero when a news item was found without a character count, and null when no news item was
	 * loaded.
	 */
	private Integer textChars;
	/**
	 * Stays null unless the payload carries both a duration and a character count.
	 */
	private Double readingRate;

	/**
	 * Set only when the duration key is visited; a missing value there gives 0.0, and an absent
	 * key leaves it null.
	 */
	private Double readingDuration;
	private String customPayload = "";
	private String remoteLogPayload = "";


	//newsTicker
	private String newsTickerFeedUrl = "";
	/**
	 * The news ticker fields are independent of the podcast and feed fields and default to ""
	 * until the matching payload key is seen.
	 */
	private String newsTickerFeedTitle = "";
	private String newsTickerFeedItemId = "";
	private String newsTickerFeedItemTitle = "";
	private String newsTickerFeedItemUrl = "";

	//feeds
	private String feedUrl = "";
	/**
	 * The plain feed fields follow the same pattern: each is copied as is from its payload key.
	 */
	private String feedTitle = "";
	private String feedItemId = "";
	private String feedItemTitle = "";
	private String feedItemUrl = "";


	/**
	 * The news ticker getters return the payload text unchanged, or "" when the key was absent.
	 */
	public String getNewsTickerFeedItemId() {
		return newsTickerFeedItemId;
	}

	public String getNewsTickerFeedItemTitle() {
		return newsTickerFeedItemTitle;
	}

	public String getNewsTickerFeedItemUrl() {
		return newsTickerFeedItemUrl;
	}

	public String getNewsTickerFeedTitle() {
		return newsTickerFeedTitle;
	}

	public String getNewsTickerFeedUrl() {
		return newsTickerFeedUrl;
	}
}
