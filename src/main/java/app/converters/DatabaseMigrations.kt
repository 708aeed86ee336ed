/*
 * Holds the Room schema steps that take an on-device SQLite database from version 1 up to 25, one
 * Migration object per pair of adjacent versions, all gathered in the public migrations array.
 * Room picks from that array the chain of steps that leads from the stored version onward and
 * calls each migrate in turn on the same SupportSQLiteDatabase. Each step therefore may assume the
 * schema left by the step before it. Most steps only add nullable columns or create tables. 13→14
 * and 17→18 instead rebuild tables: they create a copy, move the rows, drop the old table and
 * rename the copy.
 */
package app.converters

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger2 as Logger

/**
 * Kotlin object, so the Migration instances are built once, on first access, in declaration order,
 * and shared by every reader of migrations. There is a step for every pair from 1→2 to 24→25, so a
 * database stored at version 22, for example, is brought to 25 by running 22→23, 23→24 and 24→25
 * in that order.
 */
object DatabaseMigrations {
	
	/**
	 * Adds the nullable external flag to AddOn; rows already present get NULL because no DEFAULT
	 * is given. 13→14 carries the column over unchanged and 17→18 renames it to isExternal.
	 */
	private val migration1To2 = object : Migration(1,2) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// startVersion and endVersion are the Migration constructor arguments, so this logs
			// from version 1 to 2; every other step repeats the line and logs its own pair of
			// numbers.
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE AddOn ADD COLUMN external INTEGER;")
		}
	}
	
	/**
	 * Adds nullable width and height REAL columns to Issue; existing rows get NULL in both, and
	 * 17→18 copies them unchanged into the rebuilt Issue table.
	 */
	private val migration2To3 = object : Migration(2,3) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE Issue ADD COLUMN width REAL;")
			database.execSQL("ALTER TABLE Issue ADD COLUMN height REAL;")
		}
	}

	/**
	 * Same two columns as 2→3 but on LoadableItem, which 17→18 later rebuilds with width and
	 * height still nullable.
	 */
	private val migration3To4 = object : Migration(3,4) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE LoadableItem ADD COLUMN width REAL;")
			database.execSQL("ALTER TABLE LoadableItem ADD COLUMN height REAL;")
		}
	}

	/**
	 * Removes PolygonPoint; IF EXISTS lets the step succeed on a database where that table was
	 * never created.
	 */
	private val migration4To5 = object : Migration(4,5) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("DROP TABLE IF EXISTS PolygonPoint")
		}
	}

	/**
	 * markedForDeletion is added without a default, so every Issue row already stored holds NULL
	 * here; 17→18 makes the column NOT NULL and turns those NULLs into 0 while copying.
	 */
	private val migration5To6 = object : Migration(5,6) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE Issue ADD COLUMN markedForDeletion INTEGER;")
		}
	}

	/**
	 * Adds nullable openFromBackgroundPush to LoadableItem; existing rows start with NULL, which
	 * 17→18 handles when it renames the column.
	 */
	private val migration6To7 = object : Migration(6,7) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE LoadableItem ADD COLUMN openFromBackgroundPush INTEGER;")
		}
	}
	
	/**
	 * Drops IssueLock if present; no later step in this object creates it again.
	 */
	private val migration7To8 = object : Migration(7,8) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("DROP TABLE IF EXISTS IssueLock")
		}
	}
	
	/**
	 * Adds the same nullable bezugsArt TEXT column to both Issue and LoadableItem, and 17→18 keeps
	 * that name in both rebuilt tables.
	 */
	private val migration8To9 = object : Migration(8,9) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")

			database.execSQL("ALTER TABLE Issue ADD COLUMN bezugsArt TEXT;")
			database.execSQL("ALTER TABLE LoadableItem ADD COLUMN bezugsArt TEXT;")
		}
	}
	
	/**
	 * statsId follows the same pattern as 8→9, going onto Issue and LoadableItem at once, and
	 * survives the 17→18 rebuild under the same name.
	 */
	private val migration9To10 = object : Migration(9,10) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")

			database.execSQL("ALTER TABLE Issue ADD COLUMN statsId TEXT;")
			database.execSQL("ALTER TABLE LoadableItem ADD COLUMN statsId TEXT;")
		}
	}
	
	/**
	 * Creates Region with four columns and then appends regionGroupShortcut, giving five columns
	 * that 17→18 later copies by name into a table where shortCut, defaultRegion and selected are
	 * NOT NULL.
	 */
	private val migration10To11 = object : Migration(10,11) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")

			database.execSQL("CREATE TABLE IF NOT EXISTS Region(`shortCut` TEXT, `name` TEXT, `defaultRegion` INTEGER, `selected` INTEGER, PRIMARY KEY(`shortCut`))")
			database.execSQL("ALTER TABLE Region ADD COLUMN regionGroupShortcut TEXT;")
		}
	}
	
	/**
	 * Adds issueName to SubIssue; rows keep NULL until rewritten, and 17→18 copies the column by
	 * name.
	 */
	private val migration11To12 = object : Migration(11,12) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")

			database.execSQL("ALTER TABLE SubIssue ADD COLUMN issueName TEXT;")
		}
	}

	/**
	 * Creates ApplicationSettings with eight columns and then appends three emergencyStatus
	 * columns, eleven in total, which is exactly the column list that 17→18 copies into
	 * ApplicationSettings_New.
	 */
	private val migration12To13 = object : Migration(12,13) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")

			database.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationSettings`(`id` INTEGER, `availableSince` INTEGER, `availablePeriod` INTEGER, `deviceLogUrl` TEXT, `deviceLogUsername` TEXT, `deviceLogPassword` TEXT, `powerSearchAvailableSince` INTEGER, `serverVersion` INTEGER, PRIMARY KEY(`id`))")
			database.execSQL("ALTER TABLE ApplicationSettings ADD COLUMN emergencyStatusUrl TEXT;")
			database.execSQL("ALTER TABLE ApplicationSettings ADD COLUMN emergencyStatusUsername TEXT;")
			database.execSQL("ALTER TABLE ApplicationSettings ADD COLUMN emergencyStatusPassword TEXT;")
		}
	}

	/**
	 * Rebuilds AddOn so that it gets an integer surrogate key. The old id values move into
	 * addonId, and id is left out of the INSERT so SQLite numbers the rows itself. AUTOINCREMENT
	 * keeps numbers from being reused after deletes. Example: two old rows with ids x and y become
	 * id 1 and id 2, holding addonId x and y.
	 */
	private val migration13To14 = object : Migration(13,14) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")

			// The two composite foreign keys point at Block and NewsItem by their key columns;
			// block_owningIssueId and newsItem_owningIssueId stay separate columns here and are
			// only folded into owningIssueId by 17→18.
			database.execSQL("CREATE TABLE `AddOnTmp`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `addonId` TEXT, `owningIssueId` TEXT, `type` TEXT, `filename` TEXT, `customKey` TEXT, `offline` INTEGER, `url` TEXT, `bytesOfAddon` INTEGER, `doneFile` TEXT, `directory` TEXT, `external` INTEGER, `block_id` TEXT ,`block_pageId` TEXT ,`block_owningIssueId` TEXT, `newsItem_id` TEXT ,`newsItem_owningIssueId` TEXT ,`newsItem_ownerId` TEXT, FOREIGN KEY(`block_id`, `block_pageId`, `block_owningIssueId`) REFERENCES Block (`id`, `pageId`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`newsItem_id`, `newsItem_owningIssueId`, `newsItem_ownerId`) REFERENCES NewsItem (`id`, `owningIssueId`, `ownerId`) ON UPDATE NO ACTION ON DELETE NO ACTION);")
			// The INSERT and SELECT lists pair up by position, so the old id lands in addonId;
			// because the target list omits id, SQLite fills it with the next AUTOINCREMENT value.
			database.execSQL("INSERT INTO AddOnTmp (addonId, owningIssueId, type, filename, customKey, offline, url, bytesOfAddon, doneFile, directory, external, block_id, block_pageId, block_owningIssueId, newsItem_id, newsItem_owningIssueId, newsItem_ownerId) SELECT id, owningIssueId, type, filename, customKey, offline, url, bytesOfAddon, doneFile, directory, external, block_id, block_pageId, block_owningIssueId, newsItem_id, newsItem_owningIssueId, newsItem_ownerId FROM AddOn;")
			// The old table is dropped before the rename because RENAME TO cannot take a name that
			// an existing table still holds.
			database.execSQL("DROP TABLE AddOn")
			database.execSQL("ALTER TABLE AddOnTmp RENAME TO AddOn;")
		}
	}
	
	/**
	 * Creates PodcastProgress keyed by guid with both columns nullable; IF NOT EXISTS leaves an
	 * existing table and its rows untouched.
	 */
	private val migration14To15 = object : Migration(14, 15) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")

			database.execSQL("CREATE TABLE IF NOT EXISTS `PodcastProgress` (`guid` TEXT, `progress` INTEGER, PRIMARY KEY(`guid`))")
		}
	}


	/**
	 * Adds customKey to Page; 17→18 copies it by name into the rebuilt Page table.
	 */
	private val migration15To16 = object : Migration(15, 16) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE Page ADD COLUMN customKey TEXT;")
		}
	}


	/**
	 * Adds aboSettings TEXT to ApplicationSettings; existing rows get NULL.
	 */
	private val migration16To17 = object : Migration(16, 17) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE ApplicationSettings ADD COLUMN aboSettings TEXT;")
		}
	}

	/**
	 * Brings the whole schema to one exact shape: four new tables, then a create-copy-drop-rename
	 * sequence for each entity table. SQLite's ALTER TABLE cannot add NOT NULL to an existing
	 * column, change a primary key or add a foreign key, so each table that needs those is
	 * rebuilt. Column renames happen in the copy by selecting the old name into the new one. Each
	 * block first runs CREATE TABLE IF NOT EXISTS under the final name; that does nothing when the
	 * table exists and otherwise creates it empty. Parent tables are rebuilt before their
	 * children.
	 */
	private val migration17To18 = object : Migration(17, 18) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			
			// The four configuration tables are only created, with IF NOT EXISTS, so a database
			// that already has them keeps its rows; none of their columns is NOT NULL.
			database.execSQL("CREATE TABLE IF NOT EXISTS `MultishelfRowConfig` (`categoryId` INTEGER, `key` TEXT, `order` INTEGER, `pageSize` INTEGER, `title` TEXT, PRIMARY KEY(`categoryId`))")
			
			database.execSQL("CREATE TABLE IF NOT EXISTS `DashboardWidgetConfig` (`categoryId` INTEGER, `key` TEXT, `queryMode` TEXT, `pageSize` INTEGER, `title` TEXT, PRIMARY KEY(`categoryId`))")
			
			database.execSQL("CREATE TABLE IF NOT EXISTS `ClientUpdateInfo` (`updateInfoId` INTEGER, `infoText` TEXT, `updateUrl` TEXT, `version` TEXT, PRIMARY KEY(`updateInfoId`))")
			
			// 23→24 and 24→25 later add columns to ApplicationFeatures with ALTER TABLE, so those
			// steps depend on this table existing.
			database.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationFeatures` (`parentId` INTEGER, `powerSearchEnabled` INTEGER, `shareLinkEnabled` INTEGER, `voucherEnabled` INTEGER, PRIMARY KEY(`parentId`))")
			
			// Region
			database.execSQL("CREATE TABLE IF NOT EXISTS `Region` (`shortCut` TEXT NOT NULL, `name` TEXT, `defaultRegion` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `regionGroupShortcut` TEXT, PRIMARY KEY(`shortCut`))")
			// Region_New holds the final definition, in which shortCut, defaultRegion and selected
			// are NOT NULL; SQLite cannot add that constraint in place, which is why the table is
			// copied.
			database.execSQL("CREATE TABLE `Region_New` (`shortCut` TEXT NOT NULL, `name` TEXT, `defaultRegion` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `regionGroupShortcut` TEXT, PRIMARY KEY(`shortCut`))")
			// Copies by column name, so the result does not depend on the column order of the old
			// Region, where regionGroupShortcut sits last because 10→11 appended it.
			database.execSQL("INSERT INTO Region_New (shortCut, name, defaultRegion, selected, regionGroupShortcut) SELECT shortCut, name, defaultRegion, selected, regionGroupShortcut FROM Region")
			database.execSQL("DROP TABLE Region")
			database.execSQL("ALTER TABLE Region_New RENAME TO Region")
			
			
			// RegionGroup
			database.execSQL("CREATE TABLE IF NOT EXISTS `RegionGroup` (`shortcut` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`shortcut`))")
			// The new table spells the key shortcut while the SELECT reads shortCut; SQLite column
			// names are case-insensitive, so both name the same column.
			database.execSQL("CREATE TABLE `RegionGroup_New` (`shortcut` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`shortcut`))")
			database.execSQL("INSERT INTO RegionGroup_New (shortcut, name) SELECT shortCut, name FROM RegionGroup")
			database.execSQL("DROP TABLE RegionGroup")
			database.execSQL("ALTER TABLE RegionGroup_New RENAME TO RegionGroup")
			
			// Device
			database.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`id` TEXT NOT NULL, `aboId` TEXT, `isAdminDevice` INTEGER, `isAlwaysAuthorized` INTEGER, `clientVersion` TEXT, `isDeviceLog` INTEGER, `deviceType` TEXT, `locale` TEXT, `pushToken` TEXT, `region` TEXT, `registrationTime` INTEGER, `freedaysExpiredTime` INTEGER, `osVersion` TEXT, `deviceModel` TEXT, PRIMARY KEY(`id`))")
			database.execSQL("CREATE TABLE `Device_New` (`id` TEXT NOT NULL, `aboId` TEXT, `isAdminDevice` INTEGER, `isAlwaysAuthorized` INTEGER, `clientVersion` TEXT, `isDeviceLog` INTEGER, `deviceType` TEXT, `locale` TEXT, `pushToken` TEXT, `region` TEXT, `registrationTime` INTEGER, `freedaysExpiredTime` INTEGER, `osVersion` TEXT, `deviceModel` TEXT, PRIMARY KEY(`id`))")
			// SELECT * with no column list copies by position. This relies on the existing Device
			// table having the same fourteen columns in the same order as Device_New. The IF NOT
			// EXISTS statement above guarantees that only when it created Device itself.
			database.execSQL("INSERT INTO Device_New SELECT * FROM Device;")
			database.execSQL("DROP TABLE Device")
			database.execSQL("ALTER TABLE Device_New RENAME TO Device")
			
			// ApplicationSettings
			database.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationSettings` (`id` INTEGER, `availableSince` INTEGER, `availablePeriod` INTEGER, `deviceLogUrl` TEXT, `deviceLogUsername` TEXT, `deviceLogPassword` TEXT, `emergencyStatusUrl` TEXT, `emergencyStatusUsername` TEXT, `emergencyStatusPassword` TEXT, `powerSearchAvailableSince` INTEGER, `serverVersion` INTEGER, PRIMARY KEY(`id`))")
			database.execSQL("CREATE TABLE `ApplicationSettings_New` (`id` INTEGER, `availableSince` INTEGER, `availablePeriod` INTEGER, `deviceLogUrl` TEXT, `deviceLogUsername` TEXT, `deviceLogPassword` TEXT, `emergencyStatusUrl` TEXT, `emergencyStatusUsername` TEXT, `emergencyStatusPassword` TEXT, `powerSearchAvailableSince` INTEGER, `serverVersion` INTEGER, PRIMARY KEY(`id`))")
			// Copies the eleven columns from 12→13 by name. Any other column the old table holds,
			// such as aboSettings from 16→17, is not listed, so its values go away when the old
			// table is dropped.
			database.execSQL("INSERT INTO ApplicationSettings_New (`id`, `availableSince`, `availablePeriod`, `deviceLogUrl`, `deviceLogUsername`, `deviceLogPassword`, `emergencyStatusUrl`, `emergencyStatusUsername`, `emergencyStatusPassword`, `powerSearchAvailableSince`, `serverVersion`) SELECT `id`, `availableSince`, `availablePeriod`, `deviceLogUrl`, `deviceLogUsername`, `deviceLogPassword`, `emergencyStatusUrl`, `emergencyStatusUsername`, `emergencyStatusPassword`, `powerSearchAvailableSince`, `serverVersion` FROM ApplicationSettings")
			database.execSQL("DROP TABLE ApplicationSettings")
			database.execSQL("ALTER TABLE ApplicationSettings_New RENAME TO ApplicationSettings")
			
			// AboSettings
			database.execSQL("CREATE TABLE IF NOT EXISTS `AboSettings` (`aboSettingsId` INTEGER, `authUrl` TEXT, `authClientId` TEXT, `authClientSecret` TEXT, `authType` TEXT, PRIMARY KEY(`aboSettingsId`))")
			// AboSettings is rebuilt the same way; 19→20 and 24→25 later add further nullable
			// columns to it with ALTER TABLE.
			database.execSQL("CREATE TABLE IF NOT EXISTS `AboSettings_New` (`aboSettingsId` INTEGER, `authUrl` TEXT, `authClientId` TEXT, `authClientSecret` TEXT, `authType` TEXT, PRIMARY KEY(`aboSettingsId`))")
			database.execSQL("INSERT INTO AboSettings_New (`aboSettingsId`, `authUrl`, `authClientId`, `authClientSecret`, `authType`) SELECT `aboSettingsId`, `authUrl`, `authClientId`, `authClientSecret`, `authType` FROM AboSettings")
			database.execSQL("DROP TABLE AboSettings")
			database.execSQL("ALTER TABLE AboSettings_New RENAME TO AboSettings")
			
			// RecentSearchQuery
			database.execSQL("CREATE TABLE IF NOT EXISTS `RecentSearchQuery`(`query` TEXT  NOT NULL, PRIMARY KEY(`query`))")

			// query is both the only column and the primary key, so each search text is stored at
			// most once; SELECT * copies that single column by position.
			database.execSQL("CREATE TABLE `RecentSearchQuery_New`(`query` TEXT NOT NULL, PRIMARY KEY(`query`))")
			database.execSQL("INSERT INTO RecentSearchQuery_New SELECT * FROM RecentSearchQuery;")
			database.execSQL("DROP TABLE RecentSearchQuery")
			database.execSQL("ALTER TABLE RecentSearchQuery_New RENAME TO RecentSearchQuery")
			
			// Issue
			database.execSQL("CREATE TABLE IF NOT EXISTS `Issue` (`id` TEXT NOT NULL, `bytesOfAllZips` INTEGER, `isFullyDownloaded` INTEGER NOT NULL, `isReadable` INTEGER NOT NULL, `saveDate` INTEGER, `markedForDeletion` INTEGER NOT NULL, `bezugsArt` TEXT, `banderoleUrl` TEXT, `statsId` TEXT, `width` REAL, `height` REAL, PRIMARY KEY(`id`))")
			// Besides the id key, isFullyDownloaded, isReadable and markedForDeletion become NOT
			// NULL in the rebuilt Issue.
			database.execSQL("CREATE TABLE IF NOT EXISTS `Issue_New` (`id` TEXT NOT NULL, `bytesOfAllZips` INTEGER, `isFullyDownloaded` INTEGER NOT NULL, `isReadable` INTEGER NOT NULL, `saveDate` INTEGER, `markedForDeletion` INTEGER NOT NULL, `bezugsArt` TEXT, `banderoleUrl` TEXT, `statsId` TEXT, `width` REAL, `height` REAL, PRIMARY KEY(`id`))")
			// Of these NOT NULL columns, only markedForDeletion is wrapped in IFNULL, since 5→6
			// added it with no default. For example, a row holding NULL is copied as 0, while a
			// row holding 1 stays 1.
			database.execSQL("INSERT INTO Issue_New (`id`, `bytesOfAllZips`, `isFullyDownloaded`, `isReadable`, `saveDate`, `markedForDeletion`, `bezugsArt`, `banderoleUrl`, `statsId`, `width`, `height`) SELECT `id`, `bytesOfAllZips`, `isFullyDownloaded`, `isReadable`, `saveDate`, IFNULL(`markedForDeletion`, 0), `bezugsArt`, `banderoleUrl`, `statsId`, `width`, `height`    FROM Issue;")
			// Dropping the old Issue frees the name; the SubIssue foreign key below names Issue,
			// so it refers to this rebuilt table once the rename is done.
			database.execSQL("DROP TABLE Issue")
			database.execSQL("ALTER TABLE Issue_New RENAME TO Issue")

			// SubIssue
			database.execSQL("CREATE TABLE IF NOT EXISTS `SubIssue` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `directory` TEXT, `issueName` TEXT, `mutationName` TEXT, `mutationShortcut` TEXT, `contentType` TEXT, `bytesOfAllZips` INTEGER, `issueDate` INTEGER, `thumbnailUrl` TEXT, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`owningIssueId`) REFERENCES `Issue`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// SubIssue now keys on (id, owningIssueId) and cascades deletes from Issue. With
			// foreign-key enforcement on, removing an Issue row removes its SubIssue rows. Through
			// the keys below, it also removes their Section, Page, NewsItem, Block and AddOn rows.
			database.execSQL("CREATE TABLE IF NOT EXISTS `SubIssue_New` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `directory` TEXT, `issueName` TEXT, `mutationName` TEXT, `mutationShortcut` TEXT, `contentType` TEXT, `bytesOfAllZips` INTEGER, `issueDate` INTEGER, `thumbnailUrl` TEXT, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`owningIssueId`) REFERENCES `Issue`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			database.execSQL("INSERT INTO SubIssue_New (`id`, `owningIssueId`, `directory`, `issueName`, `mutationName`, `mutationShortcut`, `contentType`, `bytesOfAllZips`, `issueDate`, `thumbnailUrl`) SELECT `id`, `owningIssueId`, `directory`, `issueName`, `mutationName`, `mutationShortcut`, `contentType`, `bytesOfAllZips`, `issueDate`, `thumbnailUrl` FROM SubIssue;")
			database.execSQL("DROP TABLE SubIssue")
			database.execSQL("ALTER TABLE SubIssue_New RENAME TO SubIssue")
			
			// Section
			database.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `title` TEXT, `sectionXml` TEXT, `urlOfSectionZip` TEXT, `bytesOfSectionZip` INTEGER NOT NULL, `directory` TEXT, `isComplete` INTEGER, `subIssueId` TEXT NOT NULL, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`subIssueId`, `owningIssueId`) REFERENCES `SubIssue`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// Section and Page point at SubIssue through (subIssueId, owningIssueId). This matches
			// SubIssue's two-column primary key, as SQLite requires of the parent columns of a
			// composite foreign key.
			database.execSQL("CREATE TABLE IF NOT EXISTS `Section_New` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `title` TEXT, `sectionXml` TEXT, `urlOfSectionZip` TEXT, `bytesOfSectionZip` INTEGER NOT NULL, `directory` TEXT, `isComplete` INTEGER, `subIssueId` TEXT NOT NULL, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`subIssueId`, `owningIssueId`) REFERENCES `SubIssue`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// The old column subIssue_id is read into the new subIssueId; that is the only column
			// whose name changes in Section.
			database.execSQL("INSERT INTO Section_New (`id`, `owningIssueId`, `title`, `sectionXml`, `urlOfSectionZip`, `bytesOfSectionZip`, `directory`, `isComplete`, `subIssueId`) SELECT `id`, `owningIssueId`, `title`, `sectionXml`, `urlOfSectionZip`, `bytesOfSectionZip`, `directory`, `isComplete`, `subIssue_id` FROM Section;")
			database.execSQL("DROP TABLE Section")
			database.execSQL("ALTER TABLE Section_New RENAME TO Section")
			
			// Page
			database.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `number` TEXT, `chapter` TEXT, `pageXml` TEXT, `isAdPage` INTEGER, `isDoublePage` INTEGER, `urlOfPageZip` TEXT, `bytesOfPageZip` INTEGER NOT NULL, `thumbnail` TEXT, `width` REAL, `height` REAL, `pdf` TEXT, `popover` TEXT, `directory` TEXT, `isComplete` INTEGER NOT NULL, `customKey` TEXT, `subIssueId` TEXT NOT NULL, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`subIssueId`, `owningIssueId`) REFERENCES `SubIssue`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			database.execSQL("CREATE TABLE IF NOT EXISTS `Page_New` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `number` TEXT, `chapter` TEXT, `pageXml` TEXT, `isAdPage` INTEGER, `isDoublePage` INTEGER, `urlOfPageZip` TEXT, `bytesOfPageZip` INTEGER NOT NULL, `thumbnail` TEXT, `width` REAL, `height` REAL, `pdf` TEXT, `popover` TEXT, `directory` TEXT, `isComplete` INTEGER NOT NULL, `customKey` TEXT, `subIssueId` TEXT NOT NULL, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`subIssueId`, `owningIssueId`) REFERENCES `SubIssue`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// Same subIssue_id to subIssueId rename as in Section; customKey from 15→16 is copied
			// under its own name.
			database.execSQL("INSERT INTO Page_New (`id`, `owningIssueId`, `number`, `chapter`, `pageXml`, `isAdPage`, `isDoublePage`, `urlOfPageZip`, `bytesOfPageZip`, `thumbnail`, `width`, `height`, `pdf`, `popover`, `directory`, `isComplete`, `customKey`, `subIssueId`) SELECT `id`, `owningIssueId`, `number`, `chapter`, `pageXml`, `isAdPage`, `isDoublePage`, `urlOfPageZip`, `bytesOfPageZip`, `thumbnail`, `width`, `height`, `pdf`, `popover`, `directory`, `isComplete`, `customKey`, `subIssue_id` FROM Page;")
			database.execSQL("DROP TABLE Page")
			database.execSQL("ALTER TABLE Page_New RENAME TO Page")
			
			// NewsItem
			database.execSQL("CREATE TABLE IF NOT EXISTS `NewsItem` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `toolbartag` TEXT, `customKey` TEXT, `html` TEXT, `mail` TEXT, `text` TEXT, `title` TEXT, `sharinglink` TEXT, `pageNumber` TEXT, `lead` TEXT, `level` INTEGER, `directory` TEXT, `isBookmarked` INTEGER NOT NULL, `sectionId` TEXT, `pageId` TEXT, `isParsedFromSectionXml` INTEGER, PRIMARY KEY(`id`, `owningIssueId`, `ownerId`), FOREIGN KEY(`pageId`, `owningIssueId`) REFERENCES `Page`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sectionId`, `owningIssueId`) REFERENCES `Section`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// A NewsItem may belong to a Page, a Section, or both, since pageId and sectionId are
			// nullable. SQLite skips a composite foreign-key check when any child column in it is
			// NULL.
			database.execSQL("CREATE TABLE IF NOT EXISTS `NewsItem_New` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `toolbartag` TEXT, `customKey` TEXT, `html` TEXT, `mail` TEXT, `text` TEXT, `title` TEXT, `sharinglink` TEXT, `pageNumber` TEXT, `lead` TEXT, `level` INTEGER, `directory` TEXT, `isBookmarked` INTEGER NOT NULL, `sectionId` TEXT, `pageId` TEXT, `isParsedFromSectionXml` INTEGER, PRIMARY KEY(`id`, `owningIssueId`, `ownerId`), FOREIGN KEY(`pageId`, `owningIssueId`) REFERENCES `Page`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sectionId`, `owningIssueId`) REFERENCES `Section`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// Two renames happen in this copy: section_id becomes sectionId, and
			// parsedFromSectionXml becomes isParsedFromSectionXml; all other columns keep their
			// names.
			database.execSQL("INSERT INTO NewsItem_New (`id`, `owningIssueId`, `ownerId`, `toolbartag`, `customKey`, `html`, `mail`, `text`, `title`, `sharinglink`, `pageNumber`, `lead`, `level`, `directory`, `isBookmarked`, `sectionId`, `pageId`, `isParsedFromSectionXml`) SELECT `id`, `owningIssueId`, `ownerId`, `toolbartag`, `customKey`, `html`, `mail`, `text`, `title`, `sharinglink`, `pageNumber`, `lead`, `level`, `directory`, `isBookmarked`, `section_id`, `pageId`, `parsedFromSectionXml` FROM NewsItem")
			database.execSQL("DROP TABLE NewsItem")
			database.execSQL("ALTER TABLE NewsItem_New RENAME TO NewsItem")
			
			// Block
			database.execSQL("CREATE TABLE IF NOT EXISTS `Block` (`id` TEXT NOT NULL, `pageId` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `type` TEXT, `coords` TEXT, `isFirstBlock` INTEGER, `assignedNewsItem` TEXT, `polygonSides` INTEGER, `blockHeight` REAL, `blockTopLeftX` REAL, `blockTopLeftY` REAL, `blockBottomRightX` REAL, `blockBottomRightY` REAL, PRIMARY KEY(`id`, `pageId`, `owningIssueId`), FOREIGN KEY(`pageId`, `owningIssueId`) REFERENCES `Page`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// Block is keyed by (id, pageId, owningIssueId), so the same block id may occur on
			// different pages and in different issues.
			database.execSQL("CREATE TABLE IF NOT EXISTS `Block_New` (`id` TEXT NOT NULL, `pageId` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `type` TEXT, `coords` TEXT, `isFirstBlock` INTEGER, `assignedNewsItem` TEXT, `polygonSides` INTEGER, `blockHeight` REAL, `blockTopLeftX` REAL, `blockTopLeftY` REAL, `blockBottomRightX` REAL, `blockBottomRightY` REAL, PRIMARY KEY(`id`, `pageId`, `owningIssueId`), FOREIGN KEY(`pageId`, `owningIssueId`) REFERENCES `Page`(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// firstBlock is read into isFirstBlock; every other column keeps its name.
			database.execSQL("INSERT INTO Block_New (`id`, `pageId`, `owningIssueId`, `type`, `coords`, `isFirstBlock`, `assignedNewsItem`, `polygonSides`, `blockHeight`, `blockTopLeftX`, `blockTopLeftY`, `blockBottomRightX`, `blockBottomRightY`) SELECT `id`, `pageId`, `owningIssueId`, `type`, `coords`, `firstBlock`, `assignedNewsItem`, `polygonSides`, `blockHeight`, `blockTopLeftX`, `blockTopLeftY`, `blockBottomRightX`, `blockBottomRightY` FROM Block")
			database.execSQL("DROP TABLE Block")
			database.execSQL("ALTER TABLE Block_New RENAME TO Block")
			
			// AddOn
			database.execSQL("CREATE TABLE IF NOT EXISTS `AddOn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addonId` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `type` TEXT, `filename` TEXT, `customKey` TEXT, `isOffline` INTEGER, `url` TEXT, `bytesOfAddon` INTEGER, `doneFile` TEXT, `directory` TEXT, `isExternal` INTEGER, `blockId` TEXT, `blockPageId` TEXT, `newsItemId` TEXT, `newItemOwnerId` TEXT, FOREIGN KEY(`newsItemId`, `owningIssueId`, `newItemOwnerId`) REFERENCES `NewsItem`(`id`, `owningIssueId`, `ownerId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`blockId`, `blockPageId`, `owningIssueId`) REFERENCES `Block`(`id`, `pageId`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// AddOn keeps the integer key from 13→14. Both foreign keys now share the single
			// owningIssueId column, and each matches its parent's primary key column for column:
			// (id, owningIssueId, ownerId) on NewsItem and (id, pageId, owningIssueId) on Block.
			database.execSQL("CREATE TABLE IF NOT EXISTS `AddOn_New` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addonId` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `type` TEXT, `filename` TEXT, `customKey` TEXT, `isOffline` INTEGER, `url` TEXT, `bytesOfAddon` INTEGER, `doneFile` TEXT, `directory` TEXT, `isExternal` INTEGER, `blockId` TEXT, `blockPageId` TEXT, `newsItemId` TEXT, `newItemOwnerId` TEXT, FOREIGN KEY(`newsItemId`, `owningIssueId`, `newItemOwnerId`) REFERENCES `NewsItem`(`id`, `owningIssueId`, `ownerId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`blockId`, `blockPageId`, `owningIssueId`) REFERENCES `Block`(`id`, `pageId`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// id is copied explicitly, so the numbers assigned in 13→14 survive. SQLite then
			// continues AUTOINCREMENT after the largest copied id, so if the copied ids end at 40,
			// the next new add-on gets 41. The renames are offline→isOffline, external→isExternal,
			// block_id→blockId, block_pageId→blockPageId, newsItem_id→newsItemId and
			// newsItem_ownerId→newItemOwnerId.
			database.execSQL("INSERT INTO AddOn_New (`id`, `addonId`, `owningIssueId`, `type`, `filename`, `customKey`, `isOffline`, `url`, `bytesOfAddon`, `doneFile`, `directory`, `isExternal`, `blockId`, `blockPageId`, `newsItemId`, `newItemOwnerId`) SELECT `id`, `addonId`, `owningIssueId`, `type`, `filename`, `customKey`, `offline`, `url`, `bytesOfAddon`, `doneFile`, `directory`, `external`, `block_id`, `block_pageId`, `newsItem_id`, `newsItem_ownerId` FROM AddOn")
			database.execSQL("DROP TABLE AddOn")
			database.execSQL("ALTER TABLE AddOn_New RENAME TO AddOn")

			// Chapter
			database.execSQL("CREATE TABLE IF NOT EXISTS `Chapter` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `pageId` TEXT, `title` TEXT, PRIMARY KEY(`id`, `owningIssueId`))")
			// Chapter has no foreign key and is keyed by (id, owningIssueId); SELECT * copies its
			// four columns by position, so the old column order has to match.
			database.execSQL("CREATE TABLE IF NOT EXISTS `Chapter_New` (`id` TEXT NOT NULL, `owningIssueId` TEXT NOT NULL, `pageId` TEXT, `title` TEXT, PRIMARY KEY(`id`, `owningIssueId`))")
			database.execSQL("INSERT INTO Chapter_New SELECT * FROM Chapter;")
			database.execSQL("DROP TABLE Chapter")
			database.execSQL("ALTER TABLE Chapter_New RENAME TO Chapter")
			
			// Bookmark
			database.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`newsItemId` TEXT NOT NULL, `newsItemName` TEXT, `newsItemLead` TEXT, `issueId` TEXT, `issueTitle` TEXT, `issueDate` TEXT, `serverId` TEXT, `pageId` TEXT, `pageNumber` TEXT, `pageThumbnailUrl` TEXT, `chapterTitle` TEXT, `addonCount` INTEGER, `addonLinkCount` INTEGER, `addonSlideshowCount` INTEGER, `addonVideoCount` INTEGER, PRIMARY KEY(`newsItemId`))")
			// Bookmark holds issue, page and chapter columns of its own and has no foreign key, so
			// the Issue cascade does not reach it. SELECT * copies its fifteen columns by
			// position.
			database.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark_New` (`newsItemId` TEXT NOT NULL, `newsItemName` TEXT, `newsItemLead` TEXT, `issueId` TEXT, `issueTitle` TEXT, `issueDate` TEXT, `serverId` TEXT, `pageId` TEXT, `pageNumber` TEXT, `pageThumbnailUrl` TEXT, `chapterTitle` TEXT, `addonCount` INTEGER, `addonLinkCount` INTEGER, `addonSlideshowCount` INTEGER, `addonVideoCount` INTEGER, PRIMARY KEY(`newsItemId`))")
			database.execSQL("INSERT INTO Bookmark_New SELECT * FROM Bookmark;")
			database.execSQL("DROP TABLE Bookmark")
			database.execSQL("ALTER TABLE Bookmark_New RENAME TO Bookmark")
			
			// CacheObject
			database.execSQL("CREATE TABLE IF NOT EXISTS `CacheObject` (`url` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `lastHeadRequest` INTEGER NOT NULL, PRIMARY KEY(`url`))")
			// CacheObject is keyed by url, and both timestamp columns are NOT NULL; the three
			// columns are copied by position.
			database.execSQL("CREATE TABLE IF NOT EXISTS `CacheObject_New` (`url` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `lastHeadRequest` INTEGER NOT NULL, PRIMARY KEY(`url`))")
			database.execSQL("INSERT INTO CacheObject_New SELECT * FROM CacheObject;")
			database.execSQL("DROP TABLE CacheObject")
			database.execSQL("ALTER TABLE CacheObject_New RENAME TO CacheObject")
			
			// ContentGroup
			database.execSQL("CREATE TABLE IF NOT EXISTS `ContentGroup` (`groupId` TEXT NOT NULL, `totalBytes` INTEGER, `pubDate` TEXT, `mutation` TEXT, PRIMARY KEY(`groupId`))")
			// ContentGroup is rebuilt before LoadableItem, whose groupId foreign key names it and
			// cascades deletes from it.
			database.execSQL("CREATE TABLE IF NOT EXISTS `ContentGroup_New` (`groupId` TEXT NOT NULL, `totalBytes` INTEGER, `pubDate` TEXT, `mutation` TEXT, PRIMARY KEY(`groupId`))")
			database.execSQL("INSERT INTO ContentGroup_New (`groupId`, `totalBytes`, `pubDate`, `mutation`) SELECT `groupId`, `totalBytes`, `pubDate`, `mutation` FROM ContentGroup;")
			database.execSQL("DROP TABLE ContentGroup")
			database.execSQL("ALTER TABLE ContentGroup_New RENAME TO ContentGroup")
			
			
			// LoadableItem
			database.execSQL("CREATE TABLE IF NOT EXISTS `LoadableItem` (`itemId` TEXT NOT NULL, `url` TEXT, `groupId` TEXT, `paused` INTEGER NOT NULL, `groupPrio` INTEGER, `itemPrio` INTEGER NOT NULL, `type` TEXT, `xmlFilePath` TEXT, `thumbnailUrl` TEXT, `banderoleUrl` TEXT, `contentLength` INTEGER, `width` REAL, `height` REAL, `openFromBackgroundPush` INTEGER NOT NULL, `bezugsArt` TEXT, `statsId` TEXT, PRIMARY KEY(`itemId`), FOREIGN KEY(`groupId`) REFERENCES `ContentGroup`(`groupId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			database.execSQL("CREATE TABLE IF NOT EXISTS `LoadableItem_New` (`itemId` TEXT NOT NULL, `url` TEXT, `groupId` TEXT, `isPaused` INTEGER NOT NULL, `groupPrio` INTEGER, `itemPrio` INTEGER NOT NULL, `type` TEXT, `xmlFilePath` TEXT, `thumbnailUrl` TEXT, `banderoleUrl` TEXT, `contentLength` INTEGER, `width` REAL, `height` REAL, `isOpenFromBackgroundPush` INTEGER NOT NULL, `bezugsArt` TEXT, `statsId` TEXT, PRIMARY KEY(`itemId`), FOREIGN KEY(`groupId`) REFERENCES `ContentGroup`(`groupId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
			// paused→isPaused and openFromBackgroundPush→isOpenFromBackgroundPush are renamed
			// here. Both are NOT NULL. openFromBackgroundPush was added nullable in 6→7, so IFNULL
			// turns a NULL there into 0.
			database.execSQL("INSERT INTO LoadableItem_New (`itemId`, `url`, `groupId`, `isPaused`, `groupPrio`, `itemPrio`, `type`, `xmlFilePath`, `thumbnailUrl`, `banderoleUrl`, `contentLength`, `width`, `height`, `isOpenFromBackgroundPush`, `bezugsArt`, `statsId`) SELECT `itemId`, `url`, `groupId`, `paused`, `groupPrio`, `itemPrio`, `type`, `xmlFilePath`, `thumbnailUrl`, `banderoleUrl`, `contentLength`, `width`, `height`, IFNULL(`openFromBackgroundPush`, 0), `bezugsArt`, `statsId` FROM LoadableItem;")
			database.execSQL("DROP TABLE LoadableItem")
			database.execSQL("ALTER TABLE LoadableItem_New RENAME TO LoadableItem")
			
			
			// PodcastProgress
			database.execSQL("CREATE TABLE IF NOT EXISTS `PodcastProgress` (`guid` TEXT NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
			database.execSQL("CREATE TABLE IF NOT EXISTS `PodcastProgress_New` (`guid` TEXT NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
			// `progress` was nullable when 14→15 created the table. Here it is NOT NULL, so IFNULL
			// turns a NULL progress into 0.
			database.execSQL("INSERT INTO PodcastProgress_New (`guid`, `progress`) SELECT `guid`, IFNULL(`progress`, 0) FROM PodcastProgress;")
			database.execSQL("DROP TABLE PodcastProgress")
			database.execSQL("ALTER TABLE PodcastProgress_New RENAME TO PodcastProgress")
		}
	}
	
	/**
	 * This step is declared before 23→24 and the other later steps, but Room chains migrations by
	 * start and end version, so declaration order has no effect on run order. It adds one flag to
	 * ApplicationFeatures and seven columns to AboSettings, all nullable, so existing rows read
	 * NULL in each.
	 */
	private val migration24To25 = object : Migration(24,25) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE ApplicationFeatures ADD COLUMN jalsaNoViewEnabled INTEGER;")
			database.execSQL("ALTER TABLE AboSettings ADD COLUMN appAuthEnabled INTEGER;")
			database.execSQL("ALTER TABLE AboSettings ADD COLUMN grantType TEXT;")
			database.execSQL("ALTER TABLE AboSettings ADD COLUMN scopes TEXT;")
			database.execSQL("ALTER TABLE AboSettings ADD COLUMN authLoginUrl TEXT;")
			database.execSQL("ALTER TABLE AboSettings ADD COLUMN authLogoutUrl TEXT;")
			database.execSQL("ALTER TABLE AboSettings ADD COLUMN redirectUrl TEXT;")
			database.execSQL("ALTER TABLE AboSettings ADD COLUMN oidcConfigUrl TEXT;")
		}
	}
	
	/**
	 * nativeIAPEnabled joins ApplicationFeatures, which 17→18 creates, so every upgrade path
	 * reaching this step already has the table.
	 */
	private val migration23To24 = object : Migration(23,24) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE ApplicationFeatures ADD COLUMN nativeIAPEnabled INTEGER;")
		}
	}
	
	/**
	 * iconType is added to the AddOn table as rebuilt by 17→18; existing add-ons get NULL.
	 */
	private val migration22To23 = object : Migration(22,23) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE AddOn ADD COLUMN iconType TEXT;")
		}
	}
	
	/**
	 * Makes two independent changes: a nullable aboLoggedIn column on Device, and a new
	 * AboUserInfo table whose userId and username are NOT NULL. IF NOT EXISTS keeps an existing
	 * AboUserInfo table and its rows.
	 */
	private val migration21To22 = object : Migration(21,22) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE Device ADD COLUMN aboLoggedIn INTEGER;")
			database.execSQL("CREATE TABLE IF NOT EXISTS `AboUserInfo` (`userId` TEXT NOT NULL, `username` TEXT NOT NULL, `displayName` TEXT, PRIMARY KEY(`userId`))")
		}
	}
	
	/**
	 * Adds textChars to NewsItem; rows already stored keep NULL until they are written again.
	 */
	private val migration20To21 = object : Migration(20,21) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE NewsItem ADD COLUMN textChars INTEGER;")
		}
	}
	
	/**
	 * authRefreshUrl is the first column added to AboSettings after its rebuild in 17→18; existing
	 * rows get NULL.
	 */
	private val migration19To20 = object : Migration(19,20) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE AboSettings ADD COLUMN authRefreshUrl TEXT;")
		}
	}
	
	/**
	 * Adds the same pair of nullable count columns to Issue and LoadableItem, so a database
	 * upgraded from 17 has NULL counts on every row it already held.
	 */
	private val migration18To19 = object : Migration(18,19) {
		override fun migrate(database: SupportSQLiteDatabase) {
			Logger.log("Starting room migration from version $startVersion to $endVersion")
			database.execSQL("ALTER TABLE Issue ADD COLUMN newsItemCount INTEGER;")
			database.execSQL("ALTER TABLE Issue ADD COLUMN pageCount INTEGER;")
			database.execSQL("ALTER TABLE LoadableItem ADD COLUMN newsItemCount INTEGER;")
			database.execSQL("ALTER TABLE LoadableItem ADD COLUMN pageCount INTEGER;")
		}
	}
	
	// Declared after all migrations so that every entry is already initialized
	val migrations = arrayOf<Migration>(
		migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7, migration7To8
		, migration8To9, migration9To10, migration10To11, migration11To12, migration12To13, migration13To14
		, migration14To15, migration15To16, migration16To17, migration17To18, migration18To19, migration19To20
		, migration20To21, migration21To22, migration22To23, migration23To24, migration24To25
	)
}
