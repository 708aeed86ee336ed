/*
 * Concrete Room database that creates, validates, drops and clears twenty-three entity tables and
 * hands out one DAO object per DAO type. createOpenHelper wires a RoomOpenHelper delegate. Its
 * callbacks build the schema for a new file, compare every table with the expected layout, and
 * turn on foreign keys each time the database opens. The issue tables form a cascade chain: Issue
 * owns SubIssue, SubIssue owns Section and Page, and those own NewsItem, Block and AddOn, all
 * joined through owningIssueId. Each getter caches its DAO in a volatile field, and
 * getRequiredTypeConverters keys its converter lists by the same 25 DAO types.
 */
package at.apa.pdfwlclient.data.local.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.MultishelfRowConfigDao;
import app.dao.PodcastProgressDao;
import app.dao.AboSettingsDao;
import app.dao.AboSettingsDao2;
import app.dao.PodcastProgressDaoImpl;
import app.dao.AboUserInfoDao;
import app.dao.RecentSearchQueryDao;
import app.dao.AboUserInfoDaoImpl;
import app.dao.RecentSearchQueryDaoImpl;
import app.dao.ApplicationFeaturesDao;
import app.dao.RegionDao;
import app.dao.ApplicationFeaturesDaoImpl;
import app.dao.RegionDaoImpl;
import app.dao.ApplicationSettingsDao;
import app.dao.RegionGroupDao;
import app.dao.ApplicationSettingsDaoImpl;
import app.dao.RegionGroupDaoImpl;
import app.dao.RegionGroupWithRegionsDao;
import app.dao.BookmarkDao;
import app.dao.BookmarkDaoImpl;
import app.dao.RegionGroupWithRegionsDaoImpl;
import app.dao.CacheObjectDao;
import app.dao.CacheDaoImpl;
import app.dao.ClientUpdateInfoDao;
import app.dao.ClientUpdateInfoDaoImpl;
import app.dao.ContentGroupDao;
import app.dao.ContentGroupDaoImpl;
import app.dao.ContentGroupWithItemsDao;
import app.dao.ContentGroupWithItemsDaoImpl;
import app.dao.DashboardWidgetConfigDao;
import app.dao.DashboardWidgetConfigDaoImpl;
import app.dao.DeviceDao;
import app.dao.DeviceRoomDao;
import app.dao.LoadableItemDao;
import app.dao.ApplicationFeaturesDao2;
import app.dao.MultishelfRowConfigDao2;

import app.issue.dao.AddOnDao;
import app.issue.dao.AddOnDao2;
import app.issue.dao.BlockDao;
import app.issue.dao.BlockDao2;
import app.issue.dao.IssueDao;
import app.issue.dao.IssueDao_Impl;
import app.issue.dao.NewsItemDao;
import app.issue.dao.NewsItemDaoImpl;
import app.issue.dao.PageDao;
import app.issue.dao.PageDaoImpl;
import app.issue.dao.SectionDao;
import app.issue.dao.SectionRoomDao;
import app.issue.dao.SubIssueDao;
import app.issue.dao.SubIssueDaoImpl;

/**
 * Implements the abstract DAO getters of MpsRoomDb. Beyond the inherited mDatabase and mCallbacks,
 * the only state is the 25 cached DAO fields below. Each starts null and is assigned at most once.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MpsRoomDb_Impl extends MpsRoomDb {
  // Holds the MultishelfRowConfigDao built by getApplicationFeaturesDao. Like every DAO field
  // here, it is written only while holding this object's monitor. It is volatile so that the
  // unlocked first read in the getter sees either null or a fully constructed instance.
  private volatile MultishelfRowConfigDao2 _multishelfRowConfigDao2;

  // Cached DashboardWidgetConfigDaoImpl, assigned by getRegionGroupDao the first time it is
  // called.
  private volatile DashboardWidgetConfigDao _dashboardWidgetConfigDao;

  // Cached RegionDaoImpl, assigned by getPlaylistDao on first use.
  private volatile RegionDao _regionDao;

  // Cached RegionGroupDaoImpl, assigned by getAudioDao on first use.
  private volatile RegionGroupDao _regionGroupDao;

  // Cached RegionGroupWithRegionsDaoImpl, assigned by getTrackingDao on first use.
  private volatile RegionGroupWithRegionsDao _regionGroupWithRegionsDao;

  // Cached ClientUpdateInfoDaoImpl, assigned by getAddOnDao on first use.
  private volatile ClientUpdateInfoDao _clientUpdateInfoDao;

  // Cached ApplicationSettingsDaoImpl, assigned by getSectionDao on first use.
  private volatile ApplicationSettingsDao _applicationSettingsDao;

  // Cached ApplicationFeaturesDaoImpl, assigned by getIssueDao on first use.
  private volatile ApplicationFeaturesDao _applicationFeaturesDao;

  // Cached AboSettingsDao2 instance, assigned by getBookmarkDao on first use.
  private volatile AboSettingsDao _aboSettingsDao;

  // Cached DeviceRoomDao, assigned by getDeviceDao on first use.
  private volatile DeviceDao _deviceDao;

  // Cached RecentSearchQueryDaoImpl, assigned by getClientUpdateDao on first use.
  private volatile RecentSearchQueryDao _recentSearchQueryDao;

  // Cached BookmarkDaoImpl, assigned by getBlockDao on first use.
  private volatile BookmarkDao _bookmarkDao;

  // Cached CacheDaoImpl, assigned by getNewsItemDao on first use.
  private volatile CacheObjectDao _cacheObjectDao;

  // Cached ApplicationFeaturesDao2 instance, stored under the LoadableItemDao type and assigned by
  // getApplicationSettingsDao.
  private volatile LoadableItemDao _loadableItemDao;

  // Cached ContentGroupDaoImpl, assigned by getSubIssueDao on first use.
  private volatile ContentGroupDao _contentGroupDao;

  // Cached ContentGroupWithItemsDaoImpl, assigned by getRegionDao on first use.
  private volatile ContentGroupWithItemsDao _contentGroupWithItemsDao;

  // Cached PodcastProgressDaoImpl, assigned by getMultishelfRowDao on first use.
  private volatile PodcastProgressDao _podcastProgressDao;

  // Cached AboUserInfoDaoImpl, assigned by getCacheObjectDao on first use.
  private volatile AboUserInfoDao _aboUserInfoDao;

  // Cached SectionRoomDao, assigned by getSettingsDao on first use.
  private volatile SectionDao _sectionRoomDao;

  // Cached IssueDao_Impl, assigned by getAboSettingsDao on first use.
  private volatile IssueDao _issueDao;

  // Cached SubIssueDaoImpl, assigned by getUserInfoDao on first use.
  private volatile SubIssueDao _subIssueDao;

  // Cached NewsItemDaoImpl, assigned by getRecentSearchDao on first use.
  private volatile NewsItemDao _newsItemDao;

  // Cached PageDaoImpl, assigned by getDashboardWidgetDao on first use.
  private volatile PageDao _pageDao;

  // Cached BlockDao2 instance, assigned by getPageDao on first use.
  private volatile BlockDao _blockDao;

  // Cached AddOnDao2 instance, assigned by getPodcastProgressDao on first use.
  private volatile AddOnDao _addOnDao;

  // Builds, but does not open, the SQLite helper for this database. The file is opened, and the
  // delegate callbacks run, only when the returned helper is first asked for a readable or
  // writable database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 25 passed to the delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file. From that it picks one of three paths: createAllTables for a new
    // file, the configured migrations, or a drop-and-recreate. The first string after the delegate
    // must equal the hash written into room_master_table by createAllTables. The second is an
    // alternative hash that RoomOpenHelper also accepts when checking an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(25) {
      // Runs only for a file that has no schema yet. It runs inside the transaction
      // SQLiteOpenHelper wraps around creation, so a failing statement leaves no half-built
      // schema. IF NOT EXISTS makes a rerun harmless.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A single INTEGER primary key makes SQLite use categoryId as the rowid. Inserting a null
        // categoryId therefore gets the next free rowid rather than a null key. The same holds for
        // DashboardWidgetConfig, ClientUpdateInfo, ApplicationSettings, ApplicationFeatures and
        // AboSettings. Backticks are needed for column names such as `order`, which is an SQL
        // keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MultishelfRowConfig` (`categoryId` INTEGER, `key` TEXT, `order` INTEGER, `pageSize` INTEGER, `title` TEXT, PRIMARY KEY(`categoryId`))");
        // Same layout as MultishelfRowConfig except queryMode replaces order. No key or foreign
        // key links the two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DashboardWidgetConfig` (`categoryId` INTEGER, `key` TEXT, `queryMode` TEXT, `pageSize` INTEGER, `title` TEXT, PRIMARY KEY(`categoryId`))");
        // regionGroupShortcut is plain text with no foreign key to RegionGroup. A region can
        // therefore name a group that does not exist, and deleting a group leaves its regions in
        // place. defaultRegion and selected are NOT NULL, so any value mapped to them must be
        // non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Region` (`shortCut` TEXT NOT NULL, `name` TEXT, `defaultRegion` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `regionGroupShortcut` TEXT, PRIMARY KEY(`shortCut`))");
        // The NOT NULL text key means every group needs a shortcut. Region rows refer to it only
        // by matching value, not by constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegionGroup` (`shortcut` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`shortcut`))");
        // Single-key table that no other table references, so it can be rewritten freely without
        // cascading anywhere.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ClientUpdateInfo` (`updateInfoId` INTEGER, `infoText` TEXT, `updateUrl` TEXT, `version` TEXT, PRIMARY KEY(`updateInfoId`))");
        // Every column except the rowid-aliased id accepts null. The time and version values
        // (availableSince, availablePeriod, powerSearchAvailableSince, serverVersion) are stored
        // as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationSettings` (`id` INTEGER, `availableSince` INTEGER, `availablePeriod` INTEGER, `deviceLogUrl` TEXT, `deviceLogUsername` TEXT, `deviceLogPassword` TEXT, `emergencyStatusUrl` TEXT, `emergencyStatusUsername` TEXT, `emergencyStatusPassword` TEXT, `powerSearchAvailableSince` INTEGER, `serverVersion` INTEGER, PRIMARY KEY(`id`))");
        // Each feature flag is a nullable INTEGER. A null flag is stored as NULL, distinct from 0,
        // and reading code has to handle all three states.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationFeatures` (`parentId` INTEGER, `powerSearchEnabled` INTEGER, `shareLinkEnabled` INTEGER, `voucherEnabled` INTEGER, `nativeIAPEnabled` INTEGER, `jalsaNoViewEnabled` INTEGER, PRIMARY KEY(`parentId`))");
        // Apart from the integer key and the appAuthEnabled flag, every column is nullable TEXT.
        // Nothing else references this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AboSettings` (`aboSettingsId` INTEGER, `authUrl` TEXT, `authRefreshUrl` TEXT, `authClientId` TEXT, `authClientSecret` TEXT, `authType` TEXT, `authLoginUrl` TEXT, `authLogoutUrl` TEXT, `redirectUrl` TEXT, `appAuthEnabled` INTEGER, `grantType` TEXT, `scopes` TEXT, `oidcConfigUrl` TEXT, PRIMARY KEY(`aboSettingsId`))");
        // id is the only NOT NULL column. The boolean-like flags and the two time columns are
        // nullable INTEGERs, so a device row can be saved with only its id set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`id` TEXT NOT NULL, `aboId` TEXT, `isAdminDevice` INTEGER, `isAlwaysAuthorized` INTEGER, `clientVersion` TEXT, `isDeviceLog` INTEGER, `deviceType` TEXT, `locale` TEXT, `pushToken` TEXT, `region` TEXT, `registrationTime` INTEGER, `freedaysExpiredTime` INTEGER, `osVersion` TEXT, `deviceModel` TEXT, `aboLoggedIn` INTEGER, PRIMARY KEY(`id`))");
        // The query text is the whole row and its key. Storing the same query twice cannot create
        // a second row; the inserting DAO's conflict strategy decides what happens instead. No
        // column records when or in what order queries were made.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentSearchQuery` (`query` TEXT NOT NULL, PRIMARY KEY(`query`))");
        // Root of the cascade chain. isFullyDownloaded, isReadable and markedForDeletion are NOT
        // NULL, everything else is nullable. With foreign keys on, deleting an Issue row removes
        // its SubIssue rows and, through them, every Section, Page, NewsItem, Block and AddOn of
        // that issue.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Issue` (`id` TEXT NOT NULL, `bytesOfAllZips` INTEGER, `isFullyDownloaded` INTEGER NOT NULL, `isReadable` INTEGER NOT NULL, `saveDate` INTEGER, `markedForDeletion` INTEGER NOT NULL, `bezugsArt` TEXT, `banderoleUrl` TEXT, `statsId` TEXT, `width` REAL, `height` REAL, `newsItemCount` INTEGER, `pageCount` INTEGER, PRIMARY KEY(`id`))");
        // The composite key (id, owningIssueId) lets the same sub-issue id exist under different
        // issues. The foreign key needs an Issue whose id equals owningIssueId when the row is
        // written, so the Issue has to be inserted first. This composite key is also what Section
        // and Page reference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubIssue` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `directory` TEXT, `issueName` TEXT, `mutationName` TEXT, `mutationShortcut` TEXT, `contentType` TEXT, `bytesOfAllZips` INTEGER, `issueDate` INTEGER, `thumbnailUrl` TEXT, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`owningIssueId`) REFERENCES `Issue`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // References SubIssue through (subIssueId, owningIssueId), which matches SubIssue's
        // primary key column for column. SQLite requires the referenced columns to form a primary
        // key or unique index. Both columns are NOT NULL, so the check always applies. A section
        // must belong to an existing sub-issue of the same issue.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `title` TEXT, `sectionXml` TEXT, `urlOfSectionZip` TEXT, `bytesOfSectionZip` INTEGER NOT NULL, `directory` TEXT, `isComplete` INTEGER, `subIssueId` TEXT NOT NULL, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`subIssueId`, `owningIssueId`) REFERENCES `SubIssue`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Shares Section's parent key, so a page lives and dies with its sub-issue. Its own (id,
        // owningIssueId) key is the parent of NewsItem and Block rows. bytesOfPageZip and
        // isComplete are NOT NULL and need a value on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `number` TEXT, `chapter` TEXT, `pageXml` TEXT, `isAdPage` INTEGER, `isDoublePage` INTEGER, `urlOfPageZip` TEXT, `bytesOfPageZip` INTEGER NOT NULL, `thumbnail` TEXT, `width` REAL, `height` REAL, `pdf` TEXT, `popover` TEXT, `directory` TEXT, `isComplete` INTEGER NOT NULL, `customKey` TEXT, `subIssueId` TEXT NOT NULL, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`subIssueId`, `owningIssueId`) REFERENCES `SubIssue`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The key (id, owningIssueId, ownerId) allows one news item id to be stored once per
        // owner. pageId and sectionId are nullable, and SQLite skips a foreign key check when any
        // child column is null. A row may therefore hang off a page, a section, both or neither.
        // It is removed when whichever parent it names is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewsItem` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `toolbartag` TEXT, `customKey` TEXT, `html` TEXT, `mail` TEXT, `text` TEXT, `title` TEXT, `sharinglink` TEXT, `pageNumber` TEXT, `lead` TEXT, `level` INTEGER, `directory` TEXT, `isBookmarked` INTEGER NOT NULL, `textChars` INTEGER, `sectionId` TEXT, `pageId` TEXT, `isParsedFromSectionXml` INTEGER, PRIMARY KEY(`id`, `owningIssueId`, `ownerId`), FOREIGN KEY(`pageId`, `owningIssueId`) REFERENCES `Page`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sectionId`, `owningIssueId`) REFERENCES `Section`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The key (id, pageId, owningIssueId) makes a block id unique per page. The page foreign
        // key reuses two of those key columns, so every block needs an existing Page of the same
        // issue and is removed along with it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Block` (`id` TEXT NOT NULL, `pageId` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `type` TEXT, `coords` TEXT, `isFirstBlock` INTEGER, `assignedNewsItem` TEXT, `polygonSides` INTEGER, `blockHeight` REAL, `blockTopLeftX` REAL, `blockTopLeftY` REAL, `blockBottomRightX` REAL, `blockBottomRightY` REAL, PRIMARY KEY(`id`, `pageId`, `owningIssueId`), FOREIGN KEY(`pageId`, `owningIssueId`) REFERENCES `Page`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // AUTOINCREMENT makes SQLite track the highest id ever used, so ids are never reused even
        // after rows are deleted. addonId is stored separately as NOT NULL text. Each foreign key
        // is checked only when all its columns are non-null. For example, newsItemId 'n1',
        // owningIssueId 'i1', newItemOwnerId 'o1' requires a NewsItem with id 'n1', owningIssueId
        // 'i1', ownerId 'o1'. If blockId and newsItemId are both null, neither parent is checked.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AddOn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addonId` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `type` TEXT, `iconType` TEXT, `filename` TEXT, `customKey` TEXT, `isOffline` INTEGER, `url` TEXT, `bytesOfAddon` INTEGER, `doneFile` TEXT, `directory` TEXT, `isExternal` INTEGER, `blockId` TEXT, `blockPageId` TEXT, `newsItemId` TEXT, `newItemOwnerId` TEXT, FOREIGN KEY(`newsItemId`, `owningIssueId`, `newItemOwnerId`) REFERENCES `NewsItem`(`id`, `owningIssueId`, `ownerId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`blockId`, `blockPageId`, `owningIssueId`) REFERENCES `Block`(`id`, `pageId`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // No foreign keys. Bookmark rows hold their own copies of titles, page data and add-on
        // counts, and stay in place when the Issue, Page or NewsItem they describe is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`newsItemId` TEXT NOT NULL, `newsItemName` TEXT, `newsItemLead` TEXT, `issueId` TEXT, `issueTitle` TEXT, `issueDate` TEXT, `serverId` TEXT, `pageId` TEXT, `pageNumber` TEXT, `pageThumbnailUrl` TEXT, `chapterTitle` TEXT, `addonCount` INTEGER, `addonLinkCount` INTEGER, `addonSlideshowCount` INTEGER, `addonVideoCount` INTEGER, PRIMARY KEY(`newsItemId`))");
        // Keyed by url. lastModified and lastHeadRequest are NOT NULL integers, so every cache row
        // must carry both values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheObject` (`url` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `lastHeadRequest` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // Declared before ContentGroup. SQLite accepts this because a foreign key's parent table
        // is only looked up when rows change, not at CREATE time. groupId is nullable, so an item
        // without a group skips the check. Deleting a ContentGroup cascades to its items.
        // isPaused, itemPrio and isOpenFromBackgroundPush are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoadableItem` (`itemId` TEXT NOT NULL, `url` TEXT, `groupId` TEXT, `isPaused` INTEGER NOT NULL, `groupPrio` INTEGER, `itemPrio` INTEGER NOT NULL, `type` TEXT, `xmlFilePath` TEXT, `thumbnailUrl` TEXT, `banderoleUrl` TEXT, `contentLength` INTEGER, `width` REAL, `height` REAL, `isOpenFromBackgroundPush` INTEGER NOT NULL, `bezugsArt` TEXT, `statsId` TEXT, `newsItemCount` INTEGER, `pageCount` INTEGER, PRIMARY KEY(`itemId`), FOREIGN KEY(`groupId`) REFERENCES `ContentGroup`(`groupId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Parent of LoadableItem through groupId. Removing a group here also removes every item
        // that names it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContentGroup` (`groupId` TEXT NOT NULL, `totalBytes` INTEGER, `pubDate` TEXT, `mutation` TEXT, PRIMARY KEY(`groupId`))");
        // One row per guid. progress is NOT NULL, so a row can only exist with a stored progress
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PodcastProgress` (`guid` TEXT NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`guid`))");
        // userId and username are both NOT NULL. displayName is the only optional column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AboUserInfo` (`userId` TEXT NOT NULL, `username` TEXT NOT NULL, `displayName` TEXT, PRIMARY KEY(`userId`))");
        // Bookkeeping table that RoomOpenHelper reads on each open to compare the stored hash with
        // the expected one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this id no matter how often it runs. The hash
        // must equal the first string passed to RoomOpenHelper below; otherwise the identity check
        // fails when the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6963fb67675905877fb05078e59ef4b')");
      }

      // Used when RoomOpenHelper falls back to a destructive migration, before it calls
      // createAllTables. Every entity table is dropped, while room_master_table stays and is
      // overwritten by the INSERT OR REPLACE in createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MultishelfRowConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `DashboardWidgetConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `Region`");
        _db.execSQL("DROP TABLE IF EXISTS `RegionGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `ClientUpdateInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `ApplicationSettings`");
        _db.execSQL("DROP TABLE IF EXISTS `ApplicationFeatures`");
        _db.execSQL("DROP TABLE IF EXISTS `AboSettings`");
        _db.execSQL("DROP TABLE IF EXISTS `Device`");
        _db.execSQL("DROP TABLE IF EXISTS `RecentSearchQuery`");
        _db.execSQL("DROP TABLE IF EXISTS `Issue`");
        _db.execSQL("DROP TABLE IF EXISTS `SubIssue`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `Page`");
        _db.execSQL("DROP TABLE IF EXISTS `NewsItem`");
        _db.execSQL("DROP TABLE IF EXISTS `Block`");
        _db.execSQL("DROP TABLE IF EXISTS `AddOn`");
        _db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheObject`");
        _db.execSQL("DROP TABLE IF EXISTS `LoadableItem`");
        _db.execSQL("DROP TABLE IF EXISTS `ContentGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `PodcastProgress`");
        _db.execSQL("DROP TABLE IF EXISTS `AboUserInfo`");
        // Callbacks hear of the destructive migration after the drops, while no entity tables
        // exist. The null check covers a database built without any callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file. Each registered callback,
      // in list order, sees the complete but empty schema and can seed rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration. The order of steps matters: connection
      // first, then foreign keys, then tracking, then user callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the inherited mDatabase first, so the tracker setup and the
        // callbacks below can reach the open database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection for the tables listed in
        // createInvalidationTracker. Observers of DAO queries are notified through it.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so their onOpen already works with foreign keys enforced and
        // tracking in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. Room's FTS sync triggers are dropped so the migration
      // statements do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // RoomOpenHelper calls this to confirm the live schema matches the entities. Tables are
      // checked in the order of createAllTables, and the first table that differs ends the check.
      // The returned result carries the text RoomOpenHelper reports on failure.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Each Column holds (name, declared type, NOT NULL, position in the primary key with 0 for
        // none, default value, origin). categoryId has position 1 and notNull false, matching the
        // nullable INTEGER key in createAllTables. Map capacities equal the column counts.
        final HashMap<String, TableInfo.Column> _columnsMultishelfRowConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsMultishelfRowConfig.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultishelfRowConfig.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultishelfRowConfig.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultishelfRowConfig.put("pageSize", new TableInfo.Column("pageSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultishelfRowConfig.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMultishelfRowConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMultishelfRowConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMultishelfRowConfig = new TableInfo("MultishelfRowConfig", _columnsMultishelfRowConfig, _foreignKeysMultishelfRowConfig, _indicesMultishelfRowConfig);
        // TableInfo.read loads the table's real columns, foreign keys and indices from SQLite. A
        // table that does not exist comes back without columns and fails the comparison below.
        final TableInfo _existingMultishelfRowConfig = TableInfo.read(_db, "MultishelfRowConfig");
        // Any column whose type, nullability or primary-key position differs, and any differing
        // foreign key, makes the two TableInfo objects unequal.
        if (! _infoMultishelfRowConfig.equals(_existingMultishelfRowConfig)) {
          // Returning here skips every later table, so a message names only one table even if
          // several differ. It shows the table, the entity class it maps to, and the expected and
          // found layouts.
          return new RoomOpenHelper.ValidationResult(false, "MultishelfRowConfig(at.apa.pdfwlclient.data.model.api.MultishelfRowConfig).\n"
                  + " Expected:\n" + _infoMultishelfRowConfig + "\n"
                  + " Found:\n" + _existingMultishelfRowConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsDashboardWidgetConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsDashboardWidgetConfig.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardWidgetConfig.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardWidgetConfig.put("queryMode", new TableInfo.Column("queryMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardWidgetConfig.put("pageSize", new TableInfo.Column("pageSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardWidgetConfig.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboardWidgetConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboardWidgetConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboardWidgetConfig = new TableInfo("DashboardWidgetConfig", _columnsDashboardWidgetConfig, _foreignKeysDashboardWidgetConfig, _indicesDashboardWidgetConfig);
        final TableInfo _existingDashboardWidgetConfig = TableInfo.read(_db, "DashboardWidgetConfig");
        if (! _infoDashboardWidgetConfig.equals(_existingDashboardWidgetConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "DashboardWidgetConfig(at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig).\n"
                  + " Expected:\n" + _infoDashboardWidgetConfig + "\n"
                  + " Found:\n" + _existingDashboardWidgetConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(5);
        // shortCut is NOT NULL with key position 1. defaultRegion and selected carry notNull true
        // because their columns are NOT NULL.
        _columnsRegion.put("shortCut", new TableInfo.Column("shortCut", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("defaultRegion", new TableInfo.Column("defaultRegion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("regionGroupShortcut", new TableInfo.Column("regionGroupShortcut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegion = new TableInfo("Region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
        final TableInfo _existingRegion = TableInfo.read(_db, "Region");
        if (! _infoRegion.equals(_existingRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "Region(at.apa.pdfwlclient.data.model.api.Region).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion);
        }
        final HashMap<String, TableInfo.Column> _columnsRegionGroup = new HashMap<String, TableInfo.Column>(2);
        // The column is checked under the name `shortcut`, exactly as RegionGroup's CREATE
        // statement spells it.
        _columnsRegionGroup.put("shortcut", new TableInfo.Column("shortcut", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegionGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegionGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegionGroup = new TableInfo("RegionGroup", _columnsRegionGroup, _foreignKeysRegionGroup, _indicesRegionGroup);
        final TableInfo _existingRegionGroup = TableInfo.read(_db, "RegionGroup");
        if (! _infoRegionGroup.equals(_existingRegionGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "RegionGroup(at.apa.pdfwlclient.data.model.api.RegionGroup).\n"
                  + " Expected:\n" + _infoRegionGroup + "\n"
                  + " Found:\n" + _existingRegionGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsClientUpdateInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsClientUpdateInfo.put("updateInfoId", new TableInfo.Column("updateInfoId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUpdateInfo.put("infoText", new TableInfo.Column("infoText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUpdateInfo.put("updateUrl", new TableInfo.Column("updateUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUpdateInfo.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientUpdateInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientUpdateInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientUpdateInfo = new TableInfo("ClientUpdateInfo", _columnsClientUpdateInfo, _foreignKeysClientUpdateInfo, _indicesClientUpdateInfo);
        final TableInfo _existingClientUpdateInfo = TableInfo.read(_db, "ClientUpdateInfo");
        if (! _infoClientUpdateInfo.equals(_existingClientUpdateInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ClientUpdateInfo(at.apa.pdfwlclient.data.model.api.ClientUpdateInfo).\n"
                  + " Expected:\n" + _infoClientUpdateInfo + "\n"
                  + " Found:\n" + _existingClientUpdateInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsApplicationSettings = new HashMap<String, TableInfo.Column>(11);
        _columnsApplicationSettings.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("availableSince", new TableInfo.Column("availableSince", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("availablePeriod", new TableInfo.Column("availablePeriod", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("deviceLogUrl", new TableInfo.Column("deviceLogUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("deviceLogUsername", new TableInfo.Column("deviceLogUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("deviceLogPassword", new TableInfo.Column("deviceLogPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("emergencyStatusUrl", new TableInfo.Column("emergencyStatusUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("emergencyStatusUsername", new TableInfo.Column("emergencyStatusUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("emergencyStatusPassword", new TableInfo.Column("emergencyStatusPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("powerSearchAvailableSince", new TableInfo.Column("powerSearchAvailableSince", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationSettings.put("serverVersion", new TableInfo.Column("serverVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApplicationSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApplicationSettings = new TableInfo("ApplicationSettings", _columnsApplicationSettings, _foreignKeysApplicationSettings, _indicesApplicationSettings);
        final TableInfo _existingApplicationSettings = TableInfo.read(_db, "ApplicationSettings");
        if (! _infoApplicationSettings.equals(_existingApplicationSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "ApplicationSettings(at.apa.pdfwlclient.data.model.api.ApplicationSettings).\n"
                  + " Expected:\n" + _infoApplicationSettings + "\n"
                  + " Found:\n" + _existingApplicationSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsApplicationFeatures = new HashMap<String, TableInfo.Column>(6);
        _columnsApplicationFeatures.put("parentId", new TableInfo.Column("parentId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationFeatures.put("powerSearchEnabled", new TableInfo.Column("powerSearchEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationFeatures.put("shareLinkEnabled", new TableInfo.Column("shareLinkEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationFeatures.put("voucherEnabled", new TableInfo.Column("voucherEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationFeatures.put("nativeIAPEnabled", new TableInfo.Column("nativeIAPEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationFeatures.put("jalsaNoViewEnabled", new TableInfo.Column("jalsaNoViewEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationFeatures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApplicationFeatures = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApplicationFeatures = new TableInfo("ApplicationFeatures", _columnsApplicationFeatures, _foreignKeysApplicationFeatures, _indicesApplicationFeatures);
        final TableInfo _existingApplicationFeatures = TableInfo.read(_db, "ApplicationFeatures");
        if (! _infoApplicationFeatures.equals(_existingApplicationFeatures)) {
          return new RoomOpenHelper.ValidationResult(false, "ApplicationFeatures(at.apa.pdfwlclient.data.model.api.ApplicationFeatures).\n"
                  + " Expected:\n" + _infoApplicationFeatures + "\n"
                  + " Found:\n" + _existingApplicationFeatures);
        }
        final HashMap<String, TableInfo.Column> _columnsAboSettings = new HashMap<String, TableInfo.Column>(13);
        _columnsAboSettings.put("aboSettingsId", new TableInfo.Column("aboSettingsId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("authUrl", new TableInfo.Column("authUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("authRefreshUrl", new TableInfo.Column("authRefreshUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("authClientId", new TableInfo.Column("authClientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("authClientSecret", new TableInfo.Column("authClientSecret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("authType", new TableInfo.Column("authType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("authLoginUrl", new TableInfo.Column("authLoginUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("authLogoutUrl", new TableInfo.Column("authLogoutUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("redirectUrl", new TableInfo.Column("redirectUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("appAuthEnabled", new TableInfo.Column("appAuthEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("grantType", new TableInfo.Column("grantType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("scopes", new TableInfo.Column("scopes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboSettings.put("oidcConfigUrl", new TableInfo.Column("oidcConfigUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAboSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAboSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAboSettings = new TableInfo("AboSettings", _columnsAboSettings, _foreignKeysAboSettings, _indicesAboSettings);
        final TableInfo _existingAboSettings = TableInfo.read(_db, "AboSettings");
        if (! _infoAboSettings.equals(_existingAboSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "AboSettings(at.apa.pdfwlclient.data.model.api.AboSettings).\n"
                  + " Expected:\n" + _infoAboSettings + "\n"
                  + " Found:\n" + _existingAboSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(15);
        // Device's id is the single NOT NULL key; every other column here is checked as nullable.
        _columnsDevice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("aboId", new TableInfo.Column("aboId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isAdminDevice", new TableInfo.Column("isAdminDevice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isAlwaysAuthorized", new TableInfo.Column("isAlwaysAuthorized", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("clientVersion", new TableInfo.Column("clientVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isDeviceLog", new TableInfo.Column("isDeviceLog", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("locale", new TableInfo.Column("locale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("pushToken", new TableInfo.Column("pushToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("registrationTime", new TableInfo.Column("registrationTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("freedaysExpiredTime", new TableInfo.Column("freedaysExpiredTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("aboLoggedIn", new TableInfo.Column("aboLoggedIn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice = new TableInfo("Device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(_db, "Device");
        if (! _infoDevice.equals(_existingDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "Device(at.apa.pdfwlclient.data.model.api.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        final HashMap<String, TableInfo.Column> _columnsRecentSearchQuery = new HashMap<String, TableInfo.Column>(1);
        // The single column is both NOT NULL and key position 1, just as RecentSearchQuery is
        // created.
        _columnsRecentSearchQuery.put("query", new TableInfo.Column("query", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearchQuery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearchQuery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearchQuery = new TableInfo("RecentSearchQuery", _columnsRecentSearchQuery, _foreignKeysRecentSearchQuery, _indicesRecentSearchQuery);
        final TableInfo _existingRecentSearchQuery = TableInfo.read(_db, "RecentSearchQuery");
        if (! _infoRecentSearchQuery.equals(_existingRecentSearchQuery)) {
          return new RoomOpenHelper.ValidationResult(false, "RecentSearchQuery(at.apa.pdfwlclient.data.model.RecentSearchQuery).\n"
                  + " Expected:\n" + _infoRecentSearchQuery + "\n"
                  + " Found:\n" + _existingRecentSearchQuery);
        }
        final HashMap<String, TableInfo.Column> _columnsIssue = new HashMap<String, TableInfo.Column>(13);
        _columnsIssue.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("bytesOfAllZips", new TableInfo.Column("bytesOfAllZips", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The three NOT NULL flags of Issue (isFullyDownloaded, isReadable, markedForDeletion)
        // carry notNull true here; every other column does not.
        _columnsIssue.put("isFullyDownloaded", new TableInfo.Column("isFullyDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("isReadable", new TableInfo.Column("isReadable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("saveDate", new TableInfo.Column("saveDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("markedForDeletion", new TableInfo.Column("markedForDeletion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("bezugsArt", new TableInfo.Column("bezugsArt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("banderoleUrl", new TableInfo.Column("banderoleUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("statsId", new TableInfo.Column("statsId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("newsItemCount", new TableInfo.Column("newsItemCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIssue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIssue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIssue = new TableInfo("Issue", _columnsIssue, _foreignKeysIssue, _indicesIssue);
        final TableInfo _existingIssue = TableInfo.read(_db, "Issue");
        if (! _infoIssue.equals(_existingIssue)) {
          return new RoomOpenHelper.ValidationResult(false, "Issue(at.apa.pdfwlclient.data.model.issue.Issue).\n"
                  + " Expected:\n" + _infoIssue + "\n"
                  + " Found:\n" + _existingIssue);
        }
        final HashMap<String, TableInfo.Column> _columnsSubIssue = new HashMap<String, TableInfo.Column>(10);
        // Positions 1 and 2 record the key order (id, owningIssueId). Swapping them would no
        // longer match PRIMARY KEY(`id`, `owningIssueId`) and would fail validation.
        _columnsSubIssue.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("owningIssueId", new TableInfo.Column("owningIssueId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("directory", new TableInfo.Column("directory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("issueName", new TableInfo.Column("issueName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("mutationName", new TableInfo.Column("mutationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("mutationShortcut", new TableInfo.Column("mutationShortcut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("bytesOfAllZips", new TableInfo.Column("bytesOfAllZips", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("issueDate", new TableInfo.Column("issueDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubIssue.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubIssue = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are (parent table, ON DELETE, ON UPDATE, child columns, parent
        // columns). The two lists pair by index, so owningIssueId maps to Issue.id.
        _foreignKeysSubIssue.add(new TableInfo.ForeignKey("Issue", "CASCADE", "NO ACTION", Arrays.asList("owningIssueId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSubIssue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubIssue = new TableInfo("SubIssue", _columnsSubIssue, _foreignKeysSubIssue, _indicesSubIssue);
        final TableInfo _existingSubIssue = TableInfo.read(_db, "SubIssue");
        if (! _infoSubIssue.equals(_existingSubIssue)) {
          return new RoomOpenHelper.ValidationResult(false, "SubIssue(at.apa.pdfwlclient.data.model.issue.SubIssue).\n"
                  + " Expected:\n" + _infoSubIssue + "\n"
                  + " Found:\n" + _existingSubIssue);
        }
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(9);
        _columnsSection.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("owningIssueId", new TableInfo.Column("owningIssueId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("sectionXml", new TableInfo.Column("sectionXml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("urlOfSectionZip", new TableInfo.Column("urlOfSectionZip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("bytesOfSectionZip", new TableInfo.Column("bytesOfSectionZip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("directory", new TableInfo.Column("directory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // subIssueId is NOT NULL but has key position 0: it belongs to the foreign key, not to
        // Section's primary key.
        _columnsSection.put("subIssueId", new TableInfo.Column("subIssueId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(1);
        // The lists pair by index: subIssueId goes to SubIssue.id and owningIssueId to
        // SubIssue.owningIssueId, the same order as the CREATE statement.
        _foreignKeysSection.add(new TableInfo.ForeignKey("SubIssue", "CASCADE", "NO ACTION", Arrays.asList("subIssueId","owningIssueId"), Arrays.asList("id","owningIssueId")));
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (! _infoSection.equals(_existingSection)) {
          return new RoomOpenHelper.ValidationResult(false, "Section(at.apa.pdfwlclient.data.model.issue.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        final HashMap<String, TableInfo.Column> _columnsPage = new HashMap<String, TableInfo.Column>(18);
        _columnsPage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("owningIssueId", new TableInfo.Column("owningIssueId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("pageXml", new TableInfo.Column("pageXml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("isAdPage", new TableInfo.Column("isAdPage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("isDoublePage", new TableInfo.Column("isDoublePage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("urlOfPageZip", new TableInfo.Column("urlOfPageZip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("bytesOfPageZip", new TableInfo.Column("bytesOfPageZip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("pdf", new TableInfo.Column("pdf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("popover", new TableInfo.Column("popover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("directory", new TableInfo.Column("directory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("customKey", new TableInfo.Column("customKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("subIssueId", new TableInfo.Column("subIssueId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPage = new HashSet<TableInfo.ForeignKey>(1);
        // Identical to Section's foreign key, so a change to SubIssue's key has to be mirrored in
        // both Section and Page.
        _foreignKeysPage.add(new TableInfo.ForeignKey("SubIssue", "CASCADE", "NO ACTION", Arrays.asList("subIssueId","owningIssueId"), Arrays.asList("id","owningIssueId")));
        final HashSet<TableInfo.Index> _indicesPage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPage = new TableInfo("Page", _columnsPage, _foreignKeysPage, _indicesPage);
        final TableInfo _existingPage = TableInfo.read(_db, "Page");
        if (! _infoPage.equals(_existingPage)) {
          return new RoomOpenHelper.ValidationResult(false, "Page(at.apa.pdfwlclient.data.model.issue.Page).\n"
                  + " Expected:\n" + _infoPage + "\n"
                  + " Found:\n" + _existingPage);
        }
        final HashMap<String, TableInfo.Column> _columnsNewsItem = new HashMap<String, TableInfo.Column>(19);
        // Positions 1, 2 and 3 fix the key order (id, owningIssueId, ownerId), which AddOn's
        // foreign key to NewsItem must follow.
        _columnsNewsItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("owningIssueId", new TableInfo.Column("owningIssueId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("toolbartag", new TableInfo.Column("toolbartag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("customKey", new TableInfo.Column("customKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("html", new TableInfo.Column("html", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("mail", new TableInfo.Column("mail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("sharinglink", new TableInfo.Column("sharinglink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("pageNumber", new TableInfo.Column("pageNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("lead", new TableInfo.Column("lead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("level", new TableInfo.Column("level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("directory", new TableInfo.Column("directory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("textChars", new TableInfo.Column("textChars", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("sectionId", new TableInfo.Column("sectionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("isParsedFromSectionXml", new TableInfo.Column("isParsedFromSectionXml", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsItem = new HashSet<TableInfo.ForeignKey>(2);
        // The two foreign keys sit in a HashSet, so the order of these adds need not match the
        // order in which SQLite reports them.
        _foreignKeysNewsItem.add(new TableInfo.ForeignKey("Page", "CASCADE", "NO ACTION", Arrays.asList("pageId","owningIssueId"), Arrays.asList("id","owningIssueId")));
        _foreignKeysNewsItem.add(new TableInfo.ForeignKey("Section", "CASCADE", "NO ACTION", Arrays.asList("sectionId","owningIssueId"), Arrays.asList("id","owningIssueId")));
        final HashSet<TableInfo.Index> _indicesNewsItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsItem = new TableInfo("NewsItem", _columnsNewsItem, _foreignKeysNewsItem, _indicesNewsItem);
        final TableInfo _existingNewsItem = TableInfo.read(_db, "NewsItem");
        if (! _infoNewsItem.equals(_existingNewsItem)) {
          return new RoomOpenHelper.ValidationResult(false, "NewsItem(at.apa.pdfwlclient.data.model.issue.NewsItem).\n"
                  + " Expected:\n" + _infoNewsItem + "\n"
                  + " Found:\n" + _existingNewsItem);
        }
        final HashMap<String, TableInfo.Column> _columnsBlock = new HashMap<String, TableInfo.Column>(13);
        _columnsBlock.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Key positions 1 to 3 give (id, pageId, owningIssueId). AddOn's foreign key to Block
        // lists its parent columns in that same order.
        _columnsBlock.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("owningIssueId", new TableInfo.Column("owningIssueId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("coords", new TableInfo.Column("coords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("isFirstBlock", new TableInfo.Column("isFirstBlock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("assignedNewsItem", new TableInfo.Column("assignedNewsItem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("polygonSides", new TableInfo.Column("polygonSides", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("blockHeight", new TableInfo.Column("blockHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("blockTopLeftX", new TableInfo.Column("blockTopLeftX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("blockTopLeftY", new TableInfo.Column("blockTopLeftY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("blockBottomRightX", new TableInfo.Column("blockBottomRightX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("blockBottomRightY", new TableInfo.Column("blockBottomRightY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlock = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBlock.add(new TableInfo.ForeignKey("Page", "CASCADE", "NO ACTION", Arrays.asList("pageId","owningIssueId"), Arrays.asList("id","owningIssueId")));
        final HashSet<TableInfo.Index> _indicesBlock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlock = new TableInfo("Block", _columnsBlock, _foreignKeysBlock, _indicesBlock);
        final TableInfo _existingBlock = TableInfo.read(_db, "Block");
        if (! _infoBlock.equals(_existingBlock)) {
          return new RoomOpenHelper.ValidationResult(false, "Block(at.apa.pdfwlclient.data.model.issue.Block).\n"
                  + " Expected:\n" + _infoBlock + "\n"
                  + " Found:\n" + _existingBlock);
        }
        final HashMap<String, TableInfo.Column> _columnsAddOn = new HashMap<String, TableInfo.Column>(17);
        // TableInfo has no notion of AUTOINCREMENT, so the check sees id only as a NOT NULL
        // INTEGER at key position 1.
        _columnsAddOn.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("addonId", new TableInfo.Column("addonId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("owningIssueId", new TableInfo.Column("owningIssueId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("iconType", new TableInfo.Column("iconType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("customKey", new TableInfo.Column("customKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("bytesOfAddon", new TableInfo.Column("bytesOfAddon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("doneFile", new TableInfo.Column("doneFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("directory", new TableInfo.Column("directory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("isExternal", new TableInfo.Column("isExternal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("blockId", new TableInfo.Column("blockId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("blockPageId", new TableInfo.Column("blockPageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("newsItemId", new TableInfo.Column("newsItemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddOn.put("newItemOwnerId", new TableInfo.Column("newItemOwnerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddOn = new HashSet<TableInfo.ForeignKey>(2);
        // Child columns newsItemId, owningIssueId, newItemOwnerId line up by index with NewsItem's
        // id, owningIssueId, ownerId.
        _foreignKeysAddOn.add(new TableInfo.ForeignKey("NewsItem", "CASCADE", "NO ACTION", Arrays.asList("newsItemId","owningIssueId","newItemOwnerId"), Arrays.asList("id","owningIssueId","ownerId")));
        // Child columns blockId, blockPageId, owningIssueId line up with Block's id, pageId,
        // owningIssueId.
        _foreignKeysAddOn.add(new TableInfo.ForeignKey("Block", "CASCADE", "NO ACTION", Arrays.asList("blockId","blockPageId","owningIssueId"), Arrays.asList("id","pageId","owningIssueId")));
        final HashSet<TableInfo.Index> _indicesAddOn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddOn = new TableInfo("AddOn", _columnsAddOn, _foreignKeysAddOn, _indicesAddOn);
        final TableInfo _existingAddOn = TableInfo.read(_db, "AddOn");
        if (! _infoAddOn.equals(_existingAddOn)) {
          return new RoomOpenHelper.ValidationResult(false, "AddOn(at.apa.pdfwlclient.data.model.issue.AddOn).\n"
                  + " Expected:\n" + _infoAddOn + "\n"
                  + " Found:\n" + _existingAddOn);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(15);
        _columnsBookmark.put("newsItemId", new TableInfo.Column("newsItemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("newsItemName", new TableInfo.Column("newsItemName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("newsItemLead", new TableInfo.Column("newsItemLead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("issueId", new TableInfo.Column("issueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("issueTitle", new TableInfo.Column("issueTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("issueDate", new TableInfo.Column("issueDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("pageNumber", new TableInfo.Column("pageNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("pageThumbnailUrl", new TableInfo.Column("pageThumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("chapterTitle", new TableInfo.Column("chapterTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("addonCount", new TableInfo.Column("addonCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("addonLinkCount", new TableInfo.Column("addonLinkCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("addonSlideshowCount", new TableInfo.Column("addonSlideshowCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("addonVideoCount", new TableInfo.Column("addonVideoCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(_db, "Bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenHelper.ValidationResult(false, "Bookmark(at.apa.pdfwlclient.data.model.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheObject = new HashMap<String, TableInfo.Column>(3);
        // url is the NOT NULL key. Both timestamp columns are NOT NULL as well, so all three
        // entries carry notNull true.
        _columnsCacheObject.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheObject.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheObject.put("lastHeadRequest", new TableInfo.Column("lastHeadRequest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheObject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheObject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheObject = new TableInfo("CacheObject", _columnsCacheObject, _foreignKeysCacheObject, _indicesCacheObject);
        final TableInfo _existingCacheObject = TableInfo.read(_db, "CacheObject");
        if (! _infoCacheObject.equals(_existingCacheObject)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheObject(at.apa.pdfwlclient.data.model.CacheObject).\n"
                  + " Expected:\n" + _infoCacheObject + "\n"
                  + " Found:\n" + _existingCacheObject);
        }
        final HashMap<String, TableInfo.Column> _columnsLoadableItem = new HashMap<String, TableInfo.Column>(18);
        _columnsLoadableItem.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("isPaused", new TableInfo.Column("isPaused", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("groupPrio", new TableInfo.Column("groupPrio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("itemPrio", new TableInfo.Column("itemPrio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("xmlFilePath", new TableInfo.Column("xmlFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("banderoleUrl", new TableInfo.Column("banderoleUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("contentLength", new TableInfo.Column("contentLength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("isOpenFromBackgroundPush", new TableInfo.Column("isOpenFromBackgroundPush", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("bezugsArt", new TableInfo.Column("bezugsArt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("statsId", new TableInfo.Column("statsId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("newsItemCount", new TableInfo.Column("newsItemCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoadableItem.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoadableItem = new HashSet<TableInfo.ForeignKey>(1);
        // Links LoadableItem.groupId to ContentGroup.groupId with cascade on delete, matching the
        // table created later in createAllTables.
        _foreignKeysLoadableItem.add(new TableInfo.ForeignKey("ContentGroup", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("groupId")));
        final HashSet<TableInfo.Index> _indicesLoadableItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoadableItem = new TableInfo("LoadableItem", _columnsLoadableItem, _foreignKeysLoadableItem, _indicesLoadableItem);
        final TableInfo _existingLoadableItem = TableInfo.read(_db, "LoadableItem");
        if (! _infoLoadableItem.equals(_existingLoadableItem)) {
          return new RoomOpenHelper.ValidationResult(false, "LoadableItem(at.apa.pdfwlclient.apacontentloader.models.LoadableItem).\n"
                  + " Expected:\n" + _infoLoadableItem + "\n"
                  + " Found:\n" + _existingLoadableItem);
        }
        final HashMap<String, TableInfo.Column> _columnsContentGroup = new HashMap<String, TableInfo.Column>(4);
        _columnsContentGroup.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentGroup.put("totalBytes", new TableInfo.Column("totalBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentGroup.put("pubDate", new TableInfo.Column("pubDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentGroup.put("mutation", new TableInfo.Column("mutation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContentGroup = new TableInfo("ContentGroup", _columnsContentGroup, _foreignKeysContentGroup, _indicesContentGroup);
        final TableInfo _existingContentGroup = TableInfo.read(_db, "ContentGroup");
        if (! _infoContentGroup.equals(_existingContentGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "ContentGroup(at.apa.pdfwlclient.apacontentloader.models.ContentGroup).\n"
                  + " Expected:\n" + _infoContentGroup + "\n"
                  + " Found:\n" + _existingContentGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsPodcastProgress = new HashMap<String, TableInfo.Column>(2);
        _columnsPodcastProgress.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // progress is NOT NULL with key position 0; only guid forms the key.
        _columnsPodcastProgress.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastProgress = new TableInfo("PodcastProgress", _columnsPodcastProgress, _foreignKeysPodcastProgress, _indicesPodcastProgress);
        final TableInfo _existingPodcastProgress = TableInfo.read(_db, "PodcastProgress");
        if (! _infoPodcastProgress.equals(_existingPodcastProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "PodcastProgress(at.apa.pdfwlclient.data.model.PodcastProgress).\n"
                  + " Expected:\n" + _infoPodcastProgress + "\n"
                  + " Found:\n" + _existingPodcastProgress);
        }
        final HashMap<String, TableInfo.Column> _columnsAboUserInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsAboUserInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // username is NOT NULL without being part of the key, so it is checked as a required plain
        // column.
        _columnsAboUserInfo.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAboUserInfo.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAboUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAboUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAboUserInfo = new TableInfo("AboUserInfo", _columnsAboUserInfo, _foreignKeysAboUserInfo, _indicesAboUserInfo);
        final TableInfo _existingAboUserInfo = TableInfo.read(_db, "AboUserInfo");
        if (! _infoAboUserInfo.equals(_existingAboUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "AboUserInfo(at.apa.pdfwlclient.data.model.api.AboUserInfo).\n"
                  + " Expected:\n" + _infoAboUserInfo + "\n"
                  + " Found:\n" + _existingAboUserInfo);
        }
        // Reached only when all twenty-three entity tables matched. room_master_table is not
        // compared here.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b6963fb67675905877fb05078e59ef4b", "fbed61798ac0360a4deceac2c190acca");
    // The file name comes from the builder's configuration. A null name opens an in-memory
    // database in the SQLite open helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder wraps the callback above. Room keeps the returned helper
    // and opens every connection through it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every entity table so that observers of DAO queries can be told when one of them
  // changes. No shadow tables or views exist, so both maps are empty. A new entity table must be
  // added here as well as in createAllTables, dropAllTables, clearAllTables and onValidateSchema.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MultishelfRowConfig","DashboardWidgetConfig","Region","RegionGroup","ClientUpdateInfo","ApplicationSettings","ApplicationFeatures","AboSettings","Device","RecentSearchQuery","Issue","SubIssue","Section","Page","NewsItem","Block","AddOn","Bookmark","CacheObject","LoadableItem","ContentGroup","PodcastProgress","AboUserInfo");
  }

  // Deletes every row from every entity table in one transaction while keeping the schema, then
  // compacts the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign keys are used from API 21 on. Older devices switch enforcement off around
    // the deletes instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys postpones constraint checks to commit and resets itself when the
        // transaction ends. Deleting a parent before or after its children therefore cannot fail
        // part-way. Cascade actions still run immediately.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The order follows createAllTables. With enforcement on, deleting Issue already cascades
      // through SubIssue, Section, Page, NewsItem, Block and AddOn, so those later DELETEs find no
      // rows left. On older devices with enforcement off, each DELETE removes its own rows.
      _db.execSQL("DELETE FROM `MultishelfRowConfig`");
      _db.execSQL("DELETE FROM `DashboardWidgetConfig`");
      _db.execSQL("DELETE FROM `Region`");
      _db.execSQL("DELETE FROM `RegionGroup`");
      _db.execSQL("DELETE FROM `ClientUpdateInfo`");
      _db.execSQL("DELETE FROM `ApplicationSettings`");
      _db.execSQL("DELETE FROM `ApplicationFeatures`");
      _db.execSQL("DELETE FROM `AboSettings`");
      _db.execSQL("DELETE FROM `Device`");
      _db.execSQL("DELETE FROM `RecentSearchQuery`");
      _db.execSQL("DELETE FROM `Issue`");
      _db.execSQL("DELETE FROM `SubIssue`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `Page`");
      _db.execSQL("DELETE FROM `NewsItem`");
      _db.execSQL("DELETE FROM `Block`");
      _db.execSQL("DELETE FROM `AddOn`");
      _db.execSQL("DELETE FROM `Bookmark`");
      _db.execSQL("DELETE FROM `CacheObject`");
      _db.execSQL("DELETE FROM `LoadableItem`");
      _db.execSQL("DELETE FROM `ContentGroup`");
      _db.execSQL("DELETE FROM `PodcastProgress`");
      _db.execSQL("DELETE FROM `AboUserInfo`");
      // Only marks success; the commit happens in endTransaction below. If any DELETE throws, this
      // line is skipped and endTransaction rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the transaction is always closed before the
      // cleanup steps.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables was called within an outer
      // transaction, endTransaction above only closed the inner level, so compaction is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so pages freed by the deletes are released.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO type to the converter classes its implementation declares. The base class uses
  // this map to check that every required converter was supplied to the builder. Each key pairs
  // with the class the matching getter constructs, so changing a getter's concrete class must be
  // mirrored here.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The key is the declared type MultishelfRowConfigDao2, and the converters come from
    // MultishelfRowConfigDao, the class getApplicationFeaturesDao instantiates.
    _typeConvertersMap.put(MultishelfRowConfigDao2.class, MultishelfRowConfigDao.getRequiredConverters());
    _typeConvertersMap.put(DashboardWidgetConfigDao.class, DashboardWidgetConfigDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RegionDao.class, RegionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RegionGroupDao.class, RegionGroupDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RegionGroupWithRegionsDao.class, RegionGroupWithRegionsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ClientUpdateInfoDao.class, ClientUpdateInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ApplicationSettingsDao.class, ApplicationSettingsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ApplicationFeaturesDao.class, ApplicationFeaturesDaoImpl.getRequiredConverters());
    // AboSettingsDao2 is the class getBookmarkDao constructs for the AboSettingsDao type.
    _typeConvertersMap.put(AboSettingsDao.class, AboSettingsDao2.getRequiredConverters());
    // DeviceRoomDao supplies its list through requiredConverters rather than
    // getRequiredConverters.
    _typeConvertersMap.put(DeviceDao.class, DeviceRoomDao.requiredConverters());
    _typeConvertersMap.put(RecentSearchQueryDao.class, RecentSearchQueryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDaoImpl.getRequiredConverters());
    // CacheDaoImpl is the class getNewsItemDao constructs for the CacheObjectDao type.
    _typeConvertersMap.put(CacheObjectDao.class, CacheDaoImpl.getRequiredConverters());
    // ApplicationFeaturesDao2 is what getApplicationSettingsDao stores under the LoadableItemDao
    // type, so its converters are listed here.
    _typeConvertersMap.put(LoadableItemDao.class, ApplicationFeaturesDao2.getRequiredConverters());
    _typeConvertersMap.put(ContentGroupDao.class, ContentGroupDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContentGroupWithItemsDao.class, ContentGroupWithItemsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PodcastProgressDao.class, PodcastProgressDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AboUserInfoDao.class, AboUserInfoDaoImpl.getRequiredConverters());
    // SectionDao is paired with SectionRoomDao, matching the instance created in getSettingsDao.
    _typeConvertersMap.put(SectionDao.class, SectionRoomDao.getRequiredConverters());
    // The list for IssueDao comes from emptyClassList on IssueDao_Impl, the class
    // getAboSettingsDao constructs.
    _typeConvertersMap.put(IssueDao.class, IssueDao_Impl.emptyClassList());
    _typeConvertersMap.put(SubIssueDao.class, SubIssueDaoImpl.getRequiredConverters());
    // NewsItemDaoImpl exposes its list through requiredConverters, matching the instance
    // getRecentSearchDao builds.
    _typeConvertersMap.put(NewsItemDao.class, NewsItemDaoImpl.requiredConverters());
    _typeConvertersMap.put(PageDao.class, PageDaoImpl.getRequiredConverters());
    // BlockDao2 is the class getPageDao constructs for the BlockDao type.
    _typeConvertersMap.put(BlockDao.class, BlockDao2.getRequiredConverters());
    // AddOnDao2, built by getPodcastProgressDao, supplies its list through emptyClassList.
    _typeConvertersMap.put(AddOnDao.class, AddOnDao2.emptyClassList());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. After the first call, the unlocked volatile read returns the
  // cached MultishelfRowConfigDao without taking a lock. Only the first calls synchronize on this
  // database object, the same monitor every other getter uses. Concurrent first calls to different
  // getters therefore wait on each other for the short time a constructor takes.
  @Override
  public MultishelfRowConfigDao2 getApplicationFeaturesDao() {
    if (_multishelfRowConfigDao2 != null) {
      return _multishelfRowConfigDao2;
    } else {
      synchronized(this) {
        // Second check under the lock. Two threads that both saw null enter here one after the
        // other; only the first constructs, and both return the same instance.
        if(_multishelfRowConfigDao2 == null) {
          _multishelfRowConfigDao2 = new MultishelfRowConfigDao(this);
        }
        return _multishelfRowConfigDao2;
      }
    }
  }

  // Returns the one DashboardWidgetConfigDaoImpl for this database, created on first call under
  // the shared monitor.
  @Override
  public DashboardWidgetConfigDao getRegionGroupDao() {
    if (_dashboardWidgetConfigDao != null) {
      return _dashboardWidgetConfigDao;
    } else {
      synchronized(this) {
        if(_dashboardWidgetConfigDao == null) {
          _dashboardWidgetConfigDao = new DashboardWidgetConfigDaoImpl(this);
        }
        return _dashboardWidgetConfigDao;
      }
    }
  }

  // Returns the one RegionDaoImpl, built on first call. Once the field is set, the synchronized
  // block is never entered again.
  @Override
  public RegionDao getPlaylistDao() {
    if (_regionDao != null) {
      return _regionDao;
    } else {
      synchronized(this) {
        if(_regionDao == null) {
          _regionDao = new RegionDaoImpl(this);
        }
        return _regionDao;
      }
    }
  }

  // Returns the one RegionGroupDaoImpl, using the same unlocked read, locked re-check and single
  // construction as the getters above.
  @Override
  public RegionGroupDao getAudioDao() {
    if (_regionGroupDao != null) {
      return _regionGroupDao;
    } else {
      synchronized(this) {
        if(_regionGroupDao == null) {
          _regionGroupDao = new RegionGroupDaoImpl(this);
        }
        return _regionGroupDao;
      }
    }
  }

  // Returns the one RegionGroupWithRegionsDaoImpl. Its converter list is registered under the
  // RegionGroupWithRegionsDao key.
  @Override
  public RegionGroupWithRegionsDao getTrackingDao() {
    if (_regionGroupWithRegionsDao != null) {
      return _regionGroupWithRegionsDao;
    } else {
      synchronized(this) {
        if(_regionGroupWithRegionsDao == null) {
          _regionGroupWithRegionsDao = new RegionGroupWithRegionsDaoImpl(this);
        }
        return _regionGroupWithRegionsDao;
      }
    }
  }

  // Returns the one ClientUpdateInfoDaoImpl, built on first call under this object's monitor.
  @Override
  public ClientUpdateInfoDao getAddOnDao() {
    if (_clientUpdateInfoDao != null) {
      return _clientUpdateInfoDao;
    } else {
      synchronized(this) {
        if(_clientUpdateInfoDao == null) {
          _clientUpdateInfoDao = new ClientUpdateInfoDaoImpl(this);
        }
        return _clientUpdateInfoDao;
      }
    }
  }

  // Returns the one ApplicationSettingsDaoImpl, created at most once per database object.
  @Override
  public ApplicationSettingsDao getSectionDao() {
    if (_applicationSettingsDao != null) {
      return _applicationSettingsDao;
    } else {
      synchronized(this) {
        if(_applicationSettingsDao == null) {
          _applicationSettingsDao = new ApplicationSettingsDaoImpl(this);
        }
        return _applicationSettingsDao;
      }
    }
  }

  // Returns the one ApplicationFeaturesDaoImpl, created at most once per database object.
  @Override
  public ApplicationFeaturesDao getIssueDao() {
    if (_applicationFeaturesDao != null) {
      return _applicationFeaturesDao;
    } else {
      synchronized(this) {
        if(_applicationFeaturesDao == null) {
          _applicationFeaturesDao = new ApplicationFeaturesDaoImpl(this);
        }
        return _applicationFeaturesDao;
      }
    }
  }

  // Constructs AboSettingsDao2 for the AboSettingsDao type. getRequiredTypeConverters reads its
  // converters from that same class.
  @Override
  public AboSettingsDao getBookmarkDao() {
    if (_aboSettingsDao != null) {
      return _aboSettingsDao;
    } else {
      synchronized(this) {
        if(_aboSettingsDao == null) {
          _aboSettingsDao = new AboSettingsDao2(this);
        }
        return _aboSettingsDao;
      }
    }
  }

  // Returns the one DeviceRoomDao, whose converter list comes from its requiredConverters method.
  @Override
  public DeviceDao getDeviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceRoomDao(this);
        }
        return _deviceDao;
      }
    }
  }

  // Returns the one RecentSearchQueryDaoImpl, created on first call under the shared monitor.
  @Override
  public RecentSearchQueryDao getClientUpdateDao() {
    if (_recentSearchQueryDao != null) {
      return _recentSearchQueryDao;
    } else {
      synchronized(this) {
        if(_recentSearchQueryDao == null) {
          _recentSearchQueryDao = new RecentSearchQueryDaoImpl(this);
        }
        return _recentSearchQueryDao;
      }
    }
  }

  // Returns the one BookmarkDaoImpl, created at most once per database object.
  @Override
  public BookmarkDao getBlockDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDaoImpl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  // Constructs CacheDaoImpl for the CacheObjectDao type and reuses it on every later call.
  @Override
  public CacheObjectDao getNewsItemDao() {
    if (_cacheObjectDao != null) {
      return _cacheObjectDao;
    } else {
      synchronized(this) {
        if(_cacheObjectDao == null) {
          _cacheObjectDao = new CacheDaoImpl(this);
        }
        return _cacheObjectDao;
      }
    }
  }

  // Constructs ApplicationFeaturesDao2 for the LoadableItemDao type. The converter map pairs
  // LoadableItemDao with the same class.
  @Override
  public LoadableItemDao getApplicationSettingsDao() {
    if (_loadableItemDao != null) {
      return _loadableItemDao;
    } else {
      synchronized(this) {
        if(_loadableItemDao == null) {
          _loadableItemDao = new ApplicationFeaturesDao2(this);
        }
        return _loadableItemDao;
      }
    }
  }

  // Returns the one ContentGroupDaoImpl, created on first call and reused afterwards.
  @Override
  public ContentGroupDao getSubIssueDao() {
    if (_contentGroupDao != null) {
      return _contentGroupDao;
    } else {
      synchronized(this) {
        if(_contentGroupDao == null) {
          _contentGroupDao = new ContentGroupDaoImpl(this);
        }
        return _contentGroupDao;
      }
    }
  }

  // Returns the one ContentGroupWithItemsDaoImpl, created at most once per database object.
  @Override
  public ContentGroupWithItemsDao getRegionDao() {
    if (_contentGroupWithItemsDao != null) {
      return _contentGroupWithItemsDao;
    } else {
      synchronized(this) {
        if(_contentGroupWithItemsDao == null) {
          _contentGroupWithItemsDao = new ContentGroupWithItemsDaoImpl(this);
        }
        return _contentGroupWithItemsDao;
      }
    }
  }

  // Returns the one PodcastProgressDaoImpl, built under the shared monitor on first call.
  @Override
  public PodcastProgressDao getMultishelfRowDao() {
    if (_podcastProgressDao != null) {
      return _podcastProgressDao;
    } else {
      synchronized(this) {
        if(_podcastProgressDao == null) {
          _podcastProgressDao = new PodcastProgressDaoImpl(this);
        }
        return _podcastProgressDao;
      }
    }
  }

  // Returns the one AboUserInfoDaoImpl, built under the shared monitor on first call.
  @Override
  public AboUserInfoDao getCacheObjectDao() {
    if (_aboUserInfoDao != null) {
      return _aboUserInfoDao;
    } else {
      synchronized(this) {
        if(_aboUserInfoDao == null) {
          _aboUserInfoDao = new AboUserInfoDaoImpl(this);
        }
        return _aboUserInfoDao;
      }
    }
  }

  // Constructs SectionRoomDao for the SectionDao type and caches it in _sectionRoomDao.
  @Override
  public SectionDao getSettingsDao() {
    if (_sectionRoomDao != null) {
      return _sectionRoomDao;
    } else {
      synchronized(this) {
        if(_sectionRoomDao == null) {
          _sectionRoomDao = new SectionRoomDao(this);
        }
        return _sectionRoomDao;
      }
    }
  }

  // Returns the one IssueDao_Impl. Its converter entry is taken from IssueDao_Impl.emptyClassList.
  @Override
  public IssueDao getAboSettingsDao() {
    if (_issueDao != null) {
      return _issueDao;
    } else {
      synchronized(this) {
        if(_issueDao == null) {
          _issueDao = new IssueDao_Impl(this);
        }
        return _issueDao;
      }
    }
  }

  // Returns the one SubIssueDaoImpl, created at most once per database object.
  @Override
  public SubIssueDao getUserInfoDao() {
    if (_subIssueDao != null) {
      return _subIssueDao;
    } else {
      synchronized(this) {
        if(_subIssueDao == null) {
          _subIssueDao = new SubIssueDaoImpl(this);
        }
        return _subIssueDao;
      }
    }
  }

  // Returns the one NewsItemDaoImpl, created on first call and reused afterwards.
  @Override
  public NewsItemDao getRecentSearchDao() {
    if (_newsItemDao != null) {
      return _newsItemDao;
    } else {
      synchronized(this) {
        if(_newsItemDao == null) {
          _newsItemDao = new NewsItemDaoImpl(this);
        }
        return _newsItemDao;
      }
    }
  }

  // Returns the one PageDaoImpl, created on first call and reused afterwards.
  @Override
  public PageDao getDashboardWidgetDao() {
    if (_pageDao != null) {
      return _pageDao;
    } else {
      synchronized(this) {
        if(_pageDao == null) {
          _pageDao = new PageDaoImpl(this);
        }
        return _pageDao;
      }
    }
  }

  // Constructs BlockDao2 for the BlockDao type; the converter map uses BlockDao2's list for that
  // key.
  @Override
  public BlockDao getPageDao() {
    if (_blockDao != null) {
      return _blockDao;
    } else {
      synchronized(this) {
        if(_blockDao == null) {
          _blockDao = new BlockDao2(this);
        }
        return _blockDao;
      }
    }
  }

  // Constructs AddOnDao2 for the AddOnDao type. As with every getter here, the field is never
  // reset, so the instance lasts as long as this database object.
  @Override
  public AddOnDao getPodcastProgressDao() {
    if (_addOnDao != null) {
      return _addOnDao;
    } else {
      synchronized(this) {
        if(_addOnDao == null) {
          _addOnDao = new AddOnDao2(this);
        }
        return _addOnDao;
      }
    }
  }
}
