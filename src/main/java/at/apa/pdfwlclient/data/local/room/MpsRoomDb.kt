/*
 * Defines the app's single Room database: the listed entity classes become its tables at schema
 * version 25, and Room generates the body of each abstract DAO accessor. Callers obtain it only
 * through getInstance. It builds the database once per process from the application context,
 * applies the DatabaseMigrations migrations, and hands the same object to every later caller on
 * any thread.
 */
package at.apa.pdfwlclient.data.local.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.DatabaseMigrations
import app.converters.DateConverters
import app.dao.AboSettingsDao
import app.dao.AboUserInfoDao
import app.dao.ApplicationFeaturesDao
import app.dao.ApplicationSettingsDao
import app.dao.BookmarkDao
import app.dao.CacheObjectDao
import app.dao.ClientUpdateInfoDao
import app.dao.ContentGroupDao
import app.dao.ContentGroupWithItemsDao
import app.dao.DashboardWidgetConfigDao
import app.dao.DeviceDao
import app.dao.LoadableItemDao
import app.dao.MultishelfRowConfigDao2
import app.dao.PodcastProgressDao
import app.dao.RecentSearchQueryDao
import app.dao.RegionDao
import app.dao.RegionGroupDao
import app.dao.RegionGroupWithRegionsDao
import app.issue.dao.AddOnDao
import app.issue.dao.BlockDao
import app.issue.dao.IssueDao
import app.issue.dao.NewsItemDao
import app.issue.dao.PageDao
import app.issue.dao.SectionDao
import app.issue.dao.SubIssueDao
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.CacheObject
import at.apa.pdfwlclient.data.model.PodcastProgress
import at.apa.pdfwlclient.data.model.RecentSearchQuery
import at.apa.pdfwlclient.data.model.api.AboSettings
import at.apa.pdfwlclient.data.model.api.AboUserInfo
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import content.ContentGroup
import content.LoadableItem

/**
 * Raising version needs a matching migration in DatabaseMigrations.migrations, because no
 * destructive fallback is configured and Room fails to open an older file without one.
 * exportSchema writes each version's schema as JSON when the build sets a schema location.
 */
@Database(
  entities = [MultishelfRowConfig::class, DashboardWidgetConfig::class, Region::class, RegionGroup::class,
              ClientUpdateInfo::class, ApplicationSettings::class, ApplicationFeatures::class, AboSettings::class,
              Device::class, RecentSearchQuery::class,
              Issue::class, SubIssue::class, Section::class, Page::class, NewsItem::class, Block::class, AddOn::class, Bookmark::class,
              CacheObject::class,
              LoadableItem::class, ContentGroup::class, PodcastProgress::class, AboUserInfo::class],
  version = 25,
  exportSchema = true)
/**
 * Registered database-wide, so these converters apply to every entity and DAO.
 */
@TypeConverters(DateConverters::class)
abstract class MpsRoomDb : RoomDatabase() {

  /**
   * Room generates each accessor below; a caller gets the DAO of the declared type.
   */
  abstract val trackingDao: RegionGroupWithRegionsDao

  abstract val settingsDao: SectionDao

  abstract val userInfoDao: SubIssueDao

  abstract val bookmarkDao: AboSettingsDao

  abstract val cacheObjectDao: AboUserInfoDao

  abstract val podcastProgressDao: AddOnDao

  abstract val issueDao: ApplicationFeaturesDao

  abstract val sectionDao: ApplicationSettingsDao

  abstract val pageDao: BlockDao

  abstract val blockDao: BookmarkDao

  abstract val newsItemDao: CacheObjectDao

  abstract val addOnDao: ClientUpdateInfoDao

  abstract val subIssueDao: ContentGroupDao

  abstract val regionDao: ContentGroupWithItemsDao

  abstract val regionGroupDao: DashboardWidgetConfigDao

  abstract val deviceDao: DeviceDao

  abstract val aboSettingsDao: IssueDao

  abstract val applicationSettingsDao: LoadableItemDao

  abstract val applicationFeaturesDao: MultishelfRowConfigDao2

  abstract val recentSearchDao: NewsItemDao

  abstract val dashboardWidgetDao: PageDao

  abstract val multishelfRowDao: PodcastProgressDao

  abstract val clientUpdateDao: RecentSearchQueryDao

  abstract val playlistDao: RegionDao

  abstract val audioDao: RegionGroupDao

  companion object {

    /**
     * Volatile so that threads on the unlocked fast path see the database fully built once another
     * thread has stored it.
     */
    @Volatile
    private var INSTANCE: MpsRoomDb? = null

    fun getInstance(context: Context): MpsRoomDb {
      // Reads the field once into a local; after the first build, callers return here without
      // taking the lock.
      val tmpInstance = INSTANCE
      if (tmpInstance != null) {
        return tmpInstance
      }

      // The second check is needed because another thread may have built and stored the database
      // while this one waited for the lock, and building again would open a second instance on the
      // same file.
      synchronized(this) {
        val existing = INSTANCE
        if (existing != null) {
          return existing
        }
        // Uses the application context so the long-lived singleton holds no Activity.
        // allowMainThreadQueries stops Room from throwing when a DAO is called on the main thread.
        val instance =
          Room.databaseBuilder(context.applicationContext, MpsRoomDb::class.java, "db_mps.db")
            .addMigrations(*DatabaseMigrations.migrations)
            .allowMainThreadQueries()
            .build()
        INSTANCE = instance

        return instance
      }
    }
  }

}
