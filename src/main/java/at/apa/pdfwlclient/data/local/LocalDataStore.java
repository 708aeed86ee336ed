/*
 * Collects the app's local database access behind one object that holds a DAO for each stored
 * type, all set once in the constructor. Most methods write a debug log line and then hand
 * straight off to one or two DAO calls on the caller's thread. The methods that return an RxJava
 * Single use Single.create, so their DAO work runs only when subscribed, and again on each
 * subscription. Region selection clears the old selection before setting the new one. Toggling a
 * bookmark reads the section and sub-issue DAOs, writes or deletes the bookmark row, and then
 * updates the news item's flag.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.CacheObject;
import at.apa.pdfwlclient.data.model.PodcastProgress;
import at.apa.pdfwlclient.data.model.api.AboSettings;
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegionGroup;
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.util.DateHelper;

import app.ui.Maybe;

import content.ContentGroupWithLoadableItems;

import logging.Logger2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.List;

import app.dao.AboSettingsDao;
import app.dao.ApplicationFeaturesDao;
import app.dao.ApplicationSettingsDao;
import app.dao.BookmarkDao;
import app.dao.CacheObjectDao;
import app.dao.ClientUpdateInfoDao;
import app.dao.ContentGroupDao;
import app.dao.ContentGroupWithItemsDao;
import app.dao.DashboardWidgetConfigDao;
import app.dao.DeviceDao;
import app.dao.LoadableItemDao;
import app.dao.MultishelfRowConfigDao2;
import app.dao.PodcastProgressDao;
import app.dao.RecentSearchQueryDao;
import app.dao.RegionDao;
import app.dao.RegionGroupDao;
import app.dao.RegionGroupWithRegionsDao;

import app.issue.dao.SectionDao;
import app.issue.dao.NewsItemDao;
import app.issue.dao.SubIssueDao;

/**
 * Keeps no state of its own beyond the DAO references, so every read goes to the database and
 * nothing is cached between calls.
 */
public class LocalDataStore {

    private MultishelfRowConfigDao2 multishelfRowConfigDao;
    private DashboardWidgetConfigDao dashboardWidgetConfigDao;
    private RegionDao regionDao;
    private RegionGroupDao regionGroupDao;
    private RegionGroupWithRegionsDao regionGroupWithRegionsDao;
    private ApplicationSettingsDao applicationSettingsDao;
    private ApplicationFeaturesDao applicationFeaturesDao;
    private AboSettingsDao aboSettingsDao;
    private ClientUpdateInfoDao clientUpdateInfoDao;
    private DeviceDao deviceDao;
    /**
     * Holds the SectionDao passed in as cacheConfigDao. It is used only for the section lookup
     * when a bookmark is created.
     */
    private SectionDao sectionDao;
    private SubIssueDao subIssueDao;
    private NewsItemDao newsItemDao;
    private BookmarkDao bookmarkDao;
    private CacheObjectDao cacheObjectDao;
    private ContentGroupDao contentGroupDao;
    private LoadableItemDao loadableItemDao;
    private ContentGroupWithItemsDao contentGroupWithItemsDao;
    private PodcastProgressDao podcastProgressDao;

    /**
     * No argument is null-checked here, so a missing DAO only shows up as a NullPointerException
     * when a method that uses it is called.
     */
    public LocalDataStore(
            MultishelfRowConfigDao2 multishelfRowConfigDao,
            DashboardWidgetConfigDao dashboardWidgetConfigDao,
            RegionDao regionDao,
            RegionGroupDao regionGroupDao,
            RegionGroupWithRegionsDao regionGroupWithRegionsDao,
            ApplicationSettingsDao applicationSettingsDao,
            ApplicationFeaturesDao applicationFeaturesDao,
            AboSettingsDao aboSettingsDao,
            ClientUpdateInfoDao clientUpdateInfoDao,
            DeviceDao deviceDao,
            RecentSearchQueryDao recentSearchQueryDao,
            SectionDao cacheConfigDao,
            SubIssueDao subIssueDao,
            NewsItemDao newsItemDao,
            BookmarkDao bookmarkDao,
            CacheObjectDao cacheObjectDao, ContentGroupDao contentGroupDao, LoadableItemDao loadableItemDao, ContentGroupWithItemsDao contentGroupWithItemsDao,
            PodcastProgressDao podcastProgressDao
    ) {
        this.multishelfRowConfigDao = multishelfRowConfigDao;
        this.dashboardWidgetConfigDao = dashboardWidgetConfigDao;
        this.regionDao = regionDao;
        this.regionGroupDao = regionGroupDao;
        this.regionGroupWithRegionsDao = regionGroupWithRegionsDao;
        this.applicationSettingsDao = applicationSettingsDao;
        this.applicationFeaturesDao = applicationFeaturesDao;
        this.aboSettingsDao = aboSettingsDao;
        this.clientUpdateInfoDao = clientUpdateInfoDao;
        this.deviceDao = deviceDao;
        this.sectionDao = cacheConfigDao;
        this.subIssueDao = subIssueDao;
        this.newsItemDao = newsItemDao;
        this.bookmarkDao = bookmarkDao;
        this.cacheObjectDao = cacheObjectDao;
        this.contentGroupDao = contentGroupDao;
        this.loadableItemDao = loadableItemDao;
        this.contentGroupWithItemsDao = contentGroupWithItemsDao;
        this.podcastProgressDao = podcastProgressDao;
    }

    /**
     * Passes the whole list to the DAO in one call; how rows that already exist are matched and
     * replaced is up to insertOrUpdateAll.
     */
    public void insertOrUpdateMultishelfRowConfigList(List<MultishelfRowConfig> multishelfRowConfigList) {
        Logger2.debug("DB insertOrUpdateMultishelfRowConfigListSync");

        multishelfRowConfigDao.insertOrUpdateAll(multishelfRowConfigList);
    }

    public void insertOrUpdateDashboardWidgetConfigList(List<DashboardWidgetConfig> dashboardWidgetConfigList) {
        Logger2.debug("DB insertOrUpdateDashboardWidgetConfigListSync");

        dashboardWidgetConfigDao.insertOrUpdateAll(dashboardWidgetConfigList);
    }

    public void insertOrUpdateRegions(List<Region> regions) {
        Logger2.debug("DB insertOrUpdateRegionListSync");

        regionDao.insertOrUpdateAll(regions);
    }

    /**
     * Regions are deleted before groups in two separate DAO calls; nothing here wraps them in a
     * transaction, so if the second call throws, the regions are already gone while the groups
     * remain.
     */
    public void removeAllRegionsAndGroups() {
        Logger2.debug("DB removeAllRegionsAndGroups");

        regionDao.deleteAll();
        regionGroupDao.deleteAll();
    }

    public void insertOrUpdateRegionGroups(List<RegionGroup> regionGroups) {
        Logger2.debug("DB insertOrUpdateRegionGroupsSync");

        regionGroupDao.insertOrUpdateAll(regionGroups);
    }

    /**
     * Returns true only when the DAO finds a selected region; the default region does not count
     * here.
     */
    public boolean isAnyRegionSelected() {
        Logger2.debug("DB isAnyRegionSelected");

        Region selectedRegion = regionDao.getSelectedRegion();

        return selectedRegion != null;
    }

    /**
     * Falls back to the default region only when nothing is selected, and returns null when
     * neither exists.
     */
    public Region getSelectedOrDefaultRegion() {
        Logger2.debug("DB getSelectedOrDefaultRegion");

        Region selectedRegion = regionDao.getSelectedRegion();
        if (selectedRegion == null) {
            selectedRegion = regionDao.getDefaultRegion();
        }

        return selectedRegion;
    }

    public void setRegionSelection(String regionShortcut) {
        Logger2.debug("DB setRegionSelection (%s)", regionShortcut);

        // Clearing first keeps an earlier choice from staying selected next to the new one; if the
        // shortcut matches no region, the clear has still taken effect.
        regionDao.clearSelection();
        regionDao.selectByShortcut(regionShortcut);
    }

    public void insertOrUpdateApplicationFeatures(ApplicationFeatures applicationFeatures) {
        Logger2.debug("DB insertOrUpdateApplicationFeatures");

        applicationFeaturesDao.insertOrUpdate(applicationFeatures);
    }

    public void insertOrUpdateClientUpdateInfo(ClientUpdateInfo clientUpdateInfo) {
        Logger2.debug("DB insertOrUpdateClientUpdateInfo");

        clientUpdateInfoDao.insertOrUpdate(clientUpdateInfo);
    }

    public void insertOrUpdateAboSettings(AboSettings aboSettings) {
        Logger2.debug("DB insertOrUpdateAboSettings");

        aboSettingsDao.insertOrUpdate(aboSettings);
    }

    public void saveApplicationSettings(ApplicationSettings applicationSettings) {
        Logger2.debug("DB saveApplicationSettingsSync");

        applicationSettingsDao.insertOrUpdate(applicationSettings);
    }

    public void saveDevice(Device device) {
        Logger2.debug("DB saveDeviceSync");

        deviceDao.insertOrUpdate(device);
    }

    public Device getDevice() {
        Logger2.debug("DB getDevive");

        return deviceDao.getDevice();
    }

    /**
     * A missing device row counts as not an admin device rather than throwing.
     */
    public boolean isAdminDevice() {
        Logger2.debug("DB isAdminDevice");

        Device device = deviceDao.getDevice();
        return device != null && device.isAdminDevice();
    }

    public void saveBookmark(Bookmark bookmark) {
        // The log call reads the bookmark's news item id, so a null bookmark fails here before the
        // DAO is reached.
        Logger2.debug("DB saveBookmarkSync %s", bookmark.getNewsItemId());
        // Uses insert rather than insertOrUpdate, so what happens on a second bookmark for the
        // same news item is up to the DAO's insert conflict rule.
        bookmarkDao.insert(bookmark);
    }

    public void deleteBookmark(String newsItemId) {
        Logger2.debug("DB deleteBookmarkSync: %s", newsItemId);
        bookmarkDao.deleteByNewsItemId(newsItemId);
    }

    public void deleteServerIdFromBookmark(String serverId) {
        Logger2.debug("DB deleteServerIdFromBookmark newsItemId: %s", serverId);
        bookmarkDao.clearServerIdByNewsItemId(serverId);
    }

    /**
     * The group row is written before its items, and the items are taken from the same wrapper;
     * the two writes are separate DAO calls.
     */
    public void saveContentGroup(ContentGroupWithLoadableItems contentGroup) {
        Logger2.debug("DB saveContentGroupSync contentGroup: %s", contentGroup.toString());

        contentGroupDao.insertOrUpdate(contentGroup.getContentGroup());
        loadableItemDao.insertOrUpdateAll(contentGroup.getLoadableItems());
    }

    public void deleteContentGroup(String groupId) {
        Logger2.debug("DB deleteContentGroupSync groupId: %s", groupId);

        contentGroupDao.deleteByGroupId(groupId);
    }

    public void updateLoadableItem(String groupId, String itemId, Long contentLength) {
        Logger2.debug("DB updateLoadableItem groupId: %s, itemId: %s, length: %s", groupId, itemId, contentLength);

        // contentLength is a boxed Long and is passed on unchanged, null included.
        loadableItemDao.updateContentLength(groupId, itemId, contentLength);
    }

    public void pauseContentGroupSync(String groupId, boolean paused) {
        Logger2.debug("DB pauseContentGroupSync groupId: %s, pause: %s", groupId, paused);

        // The pause flag is written on the group's loadable items, matched by group id, and not on
        // the group row itself.
        loadableItemDao.updatePaused(groupId, paused);
    }

    public void updateGroupPriorityForLoadableItem(String groupId, int groupPrio) {
        Logger2.debug("DB updateGroupPrioForLoadableItem groupId: %s, prio: %d", groupId, groupPrio);

        loadableItemDao.updateGroupPrio(groupId, groupPrio);
    }

    public List<ContentGroupWithLoadableItems> getAllContentGroupsWithLoadableItems() {
        Logger2.debug("DB getAllContentGroupsWithLoadableItemsSync ");

        return contentGroupWithItemsDao.getAllWithItems();
    }

    public void saveCacheObject(String url, long savedSize) {
        // The save time is taken from the wall clock in milliseconds at the moment of the call.
        CacheObject cacheObject = new CacheObject(url, savedSize, System.currentTimeMillis());

        Logger2.verbose("ImageCache -> save cacheObject: %s", cacheObject);

        cacheObjectDao.insert(cacheObject);
    }

    public ApplicationSettings getApplicationSettings() {
        Logger2.debug("DB getApplicationSettings");

        return applicationSettingsDao.getApplicationSettings();
    }

    public AboSettings getAboSettings() {
        return aboSettingsDao.getAboSettings();
    }

    public void deleteAboSettings(AboSettings aboSettings) {
        Logger2.debug("DB deleteAboSettings");

        aboSettingsDao.delete(aboSettings);
    }

    public ClientUpdateInfo getClientUpdateInfo() {
        return clientUpdateInfoDao.getClientUpdateInfo();
    }

    public ApplicationFeatures getApplicationFeatures() {
        return applicationFeaturesDao.getApplicationFeatures();
    }

    public void updatePodcastProgress(String guid, int progress){
        Logger2.debug("DB updatePodcastProgress guid: %s, progress: %s", guid, progress);
        PodcastProgress podcastProgress = new PodcastProgress(guid, progress);
        podcastProgressDao.insertOrUpdate(podcastProgress);

    }

    /**
     * A guid with no stored record reads as 0, which callers cannot tell apart from a stored
     * progress of 0.
     */
    public int getPodcastProgress(String guid){
        PodcastProgress podcastProgress = podcastProgressDao.findByGuid(guid);
        if (podcastProgress == null)
            return 0;
        return podcastProgress.getProgress();
    }

    /**
     * Returns an empty string instead of null when the settings row or its URL is missing, so
     * callers can test isEmpty without a null check.
     */
    public String getEmergencyStatusUrl() {
        Logger2.debug("DB getEmergencyStatusUrl");

        ApplicationSettings applicationFeatures = applicationSettingsDao.getApplicationSettings();
        if (applicationFeatures != null && applicationFeatures.getEmergencyStatusUrl() != null) {
            return applicationFeatures.getEmergencyStatusUrl();
        }

        return "";
    }

    public Single<Integer> getFirstMultishelfRowConfigListId() {
        // The DAO query runs only on subscription and on the subscribing thread; each new
        // subscriber queries again.
        return Single.create(emitter -> emitFirstMultishelfRowConfigId(emitter));
    }

    private void emitFirstMultishelfRowConfigId(SingleEmitter<Integer> emitter) throws Exception {
        // Skips the query entirely if the subscriber has already disposed before the work starts.
        if (emitter.isDisposed()) {
            return;
        }

        Logger2.debug("DB getFirstMultishelfRowConfigListId");

        Integer multishelfRowConfListIdResponse = multishelfRowConfigDao.getCategoryId();

        // RxJava 2 does not allow null values, so if getCategoryId returns null, the subscriber
        // gets a NullPointerException error instead of a success.
        emitter.onSuccess(multishelfRowConfListIdResponse);
    }

    public Single<MultishelfRowConfig> getMultishelfRowConfigByKey(String mulitshelfRowConfigKey) {
        return Single.create(emitter -> emitMultishelfRowConfig(mulitshelfRowConfigKey, emitter));
    }

    private void emitMultishelfRowConfig(String multishelfRowConfigKey, SingleEmitter<? super MultishelfRowConfig> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }

        Logger2.debug("DB getMultishelfRowConfigByKey %s", multishelfRowConfigKey);

        MultishelfRowConfig multishelfRowConfig = multishelfRowConfigDao.findByKey(multishelfRowConfigKey);

        // A key with no stored config ends the Single with an error, so subscribers have to handle
        // onError for a plain miss.
        if (multishelfRowConfig != null) {
            emitter.onSuccess(multishelfRowConfig);
        } else {
            emitter.onError(new Throwable("No multishelfRowConfig found == null"));
        }
    }

    public Single<Maybe<DashboardWidgetConfig>> getDashboardWidgetConfigByKey(String dashboardWidgetConfigKey) {
        return Single.create(emitter -> emitDashboardWidgetConfig(dashboardWidgetConfigKey, emitter));
    }

    private void emitDashboardWidgetConfig(String dashboardWidgetConfigKey, SingleEmitter<? super Maybe<DashboardWidgetConfig>> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }

        Logger2.debug("DB getDashboardWidgetConfigByKey %s", dashboardWidgetConfigKey);

        DashboardWidgetConfig dashboardWidgetConfigResponse = dashboardWidgetConfigDao.findByKey(dashboardWidgetConfigKey);
        // Unlike emitMultishelfRowConfig, a missing config is not turned into an error here; the
        // DAO result goes through Maybe.of and is emitted as the success value.
        Maybe<DashboardWidgetConfig> dashboardWidgetConfig = Maybe.of(dashboardWidgetConfigResponse);

        emitter.onSuccess(dashboardWidgetConfig);
    }

    public Single<HashMap<String, List<String>>> deleteBookmarkList2(HashMap<String, List<String>> newsItemIdsBySubIssueId) {
        // This log line is written when the Single is built, while the deletes only run once it is
        // subscribed.
        Logger2.debug("DB deleteBookmarkList()");

        return Single.create(emitter -> deleteBookmarksEmitter(newsItemIdsBySubIssueId, emitter));
    }

    private void deleteBookmarksEmitter(HashMap<String, List<String>> newsItemIdsBySubIssueId, SingleEmitter<HashMap<String, List<String>>> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }

        // Only the map's values are used; the sub-issue keys play no part in deleting. For
        // example, {s1:[a,b], s2:[c]} leads to three deleteByNewsItemId calls for a, b and c.
        for (List<String> newsItemIdList : newsItemIdsBySubIssueId.values()) {
            for (String newsItemId : newsItemIdList) {
                bookmarkDao.deleteByNewsItemId(newsItemId);
            }
        }

        // Emits the same map instance it received, unchanged, so downstream code can keep working
        // with the ids grouped by sub-issue.
        emitter.onSuccess(newsItemIdsBySubIssueId);
    }

    /**
     * Runs synchronously on the caller's thread, unlike getAllBookmarks2.
     */
    public List<Bookmark> getAllBookmarksFromIssue(String issueId) {
        Logger2.debug("DB getAllBookmarkFromIssue issueId=%s", issueId);

        return bookmarkDao.getByIssueId(issueId);
    }

    public Single<List<Bookmark>> getAllBookmarks2() {
        Logger2.debug("DB getAllBookmarks");

        return Single.create(emitter -> emitAllBookmarks(emitter));
    }

    private void emitAllBookmarks(SingleEmitter<List<Bookmark>> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }

        List<Bookmark> bookmarks = bookmarkDao.getAll();
        // The branch only picks the log text, and the list is emitted either way. It relies on the
        // DAO returning a list, never null.
        if (bookmarks.isEmpty()) {
            Logger2.debug("DB getAllBookmarks() onQueryResult EMPTY");
        } else {
            Logger2.debug("DB getAllBookmarks() onQueryResult OK");
        }

        emitter.onSuccess(bookmarks);
    }

    /**
     * The log shows the bookmarked state before the toggle. Each subscription runs the toggle
     * again on the same NewsItem, so subscribing twice flips the state back.
     */
    public Single<NewsItem> updateBookmark2(final DateHelper dateHelper, final NewsItem newsItem) {
        Logger2.debug("DB updateBookmark() newsItemId: %s bookmarked: %s", newsItem.getId(), newsItem.isBookmarked());

        return Single.create(emitter -> emitUpdatedBookmark(newsItem, dateHelper, emitter));
    }

    // Toggles the bookmark state of the news item and stores or removes the bookmark accordingly
    private void emitUpdatedBookmark(NewsItem newsItem, DateHelper dateHelper, SingleEmitter<NewsItem> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }

        // Stays false for the un-bookmark branch, which reuses it to clear the flag.
        boolean newBookmarkedState = false;
        if (!newsItem.isBookmarked()) {
            newBookmarkedState = true;
            newsItem.setBookmarked(newBookmarkedState);

            // Starts with only the news item's id, title and lead; the remaining fields stay null
            // or zero unless set below.
            Bookmark bookmark = new Bookmark(newsItem.getId(), newsItem.getTitle(), newsItem.getLead(), null, null, null, null, null, null, null, null, null, 0, 0, 0);

            // The section is looked up by the news item's section id together with its owning
            // issue id. When none is found, the bookmark is saved without issue, page or chapter
            // details.
            Section section = sectionDao.findById(newsItem.getSectionId(), newsItem.getOwningIssueId());
            if (section != null) {
                // The sub-issue is found through the section, by its sub-issue id and the owning
                // issue id, and supplies the issue title and date.
                SubIssue subIssue = subIssueDao.getByIdAndOwningIssueId(section.getSubIssueId(), section.getOwningIssueId());

                bookmark.setIssueId(section.getOwningIssueId());
                bookmark.setIssueTitle(subIssue.getIssueOrMutationName());
                // The issue date is stored as text formatted by the passed DateHelper, not as a
                // raw date value.
                bookmark.setIssueDate(dateHelper.formatDefaultDate(subIssue.getIssueDate()));

                bookmark.setPageId(newsItem.getPageId());
                bookmark.setChapterTitle(section.getTitle());
            }

            if (!newsItem.getAddOnList().isEmpty()) {
                // The total counts every add-on, including types not matched below. For example,
                // [video, video, weblink, audio] gives a total of 4, videos 2, links 1, and leaves
                // the slideshow count untouched.
                bookmark.setAddonCount(newsItem.getAddOnList().size());
                for (AddOn addOn : newsItem.getAddOnList()) {
                    // Types are compared with the enum constant names using exact, case-sensitive
                    // equals.
                    if (addOn.getType().equals(AddOn.TYPE.video.name())) {
                        // A null counter is treated as 0 before incrementing, so the first match
                        // of a type sets it to 1.
                        int videos = bookmark.getAddonVideoCount() == null ? 0 : bookmark.getAddonVideoCount();
                        bookmark.setAddonVideoCount(videos + 1);
                    } else if (addOn.getType().equals(AddOn.TYPE.slideshow.name())) {
                        int slideshows = bookmark.getAddonSlideshowCount() == null ? 0 : bookmark.getAddonSlideshowCount();
                        bookmark.setAddonSlideshowCount(slideshows + 1);
                    } else if (addOn.getType().equals(AddOn.TYPE.weblink.name())) {
                        int weblinks = bookmark.getAddonLinkCount() == null ? 0 : bookmark.getAddonLinkCount();
                        bookmark.setAddonLinkCount(weblinks + 1);
                    }
                }
            } else {
                // With no add-ons only the total is set to 0; the per-type counts keep whatever
                // the constructor gave them.
                bookmark.setAddonCount(0);
            }

            // Goes through saveBookmark, so the insert is logged the same way as direct saves.
            saveBookmark(bookmark);
        } else {
            newsItem.setBookmarked(newBookmarkedState);
            // Removes every bookmark row stored for this news item id, whether or not one existed.
            bookmarkDao.deleteByNewsItemId(newsItem.getId());
        }

        // Runs in both branches so the news item row's flag matches the bookmark table. The
        // emitted object is the caller's own NewsItem, now changed in place.
        newsItemDao.updateBookmarked(newsItem.getId(), newsItem.isBookmarked());

        emitter.onSuccess(newsItem);
    }

    public Single<CacheObject> getCacheObjectFromUrl(String url) {
        Logger2.debug("DB Cache -> getCacheObjectFromUrl %s", url);
        // The lookup is deferred until subscription, but the log line is written when the Single
        // is built.
        return Single.create(emitter -> emitCacheObject(url, emitter));
    }

    private void emitCacheObject(String url, SingleEmitter<CacheObject> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }

        CacheObject cacheObject = cacheObjectDao.findByUrl(url);

        // A cache miss is reported as an error rather than an empty value, so callers treat
        // onError as "not cached".
        if (cacheObject == null) {
            emitter.onError(new Throwable("No cacheObject found == null"));
        } else {
            emitter.onSuccess(cacheObject);
        }
    }

    public Single<List<RegionGroupWithRegions>> getAllRegionGroupsWithRegions() {
        Logger2.debug("DB getAllRegionGroupsWithRegions");

        return Single.create(emitter -> emitAllRegionGroups(emitter));
    }

    private void emitAllRegionGroups(SingleEmitter<List<RegionGroupWithRegions>> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }

        // Emits the DAO's grouped result directly, with no filtering or sorting here.
        emitter.onSuccess(regionGroupWithRegionsDao.getAllWithRegions());
    }
}
