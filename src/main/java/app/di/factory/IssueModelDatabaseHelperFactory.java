/*
 * Supplies an IssueModelDatabaseHelper by resolving the database and eight DAO providers and
 * passing them to AppModule.createIssueModelDatabaseHelper. That method only forwards them to the
 * helper's constructor, with a new helper on every call, so each get() resolves all nine providers
 * again and yields a distinct helper. The static create and proxy methods give the same wiring
 * without an instance, and the proxy rejects a null result.
 */
package app.di.factory;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import app.dao.BookmarkDao;
import app.issue.dao.AddOnDao;
import app.issue.dao.BlockDao;
import app.issue.dao.SectionDao;
import app.issue.dao.IssueDao;
import app.issue.dao.NewsItemDao;
import app.issue.dao.PageDao;
import app.issue.dao.SubIssueDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IssueModelDatabaseHelperFactory implements Provider<IssueModelDatabaseHelper> {
  private final AppModule module;

  private final Provider<MpsRoomDb> dbProvider;

  private final Provider<IssueDao> issueDaoProvider;

  private final Provider<SubIssueDao> subIssueDaoProvider;

  private final Provider<PageDao> pageDaoProvider;

  private final Provider<NewsItemDao> newsItemDaoProvider;

  /**
   * Despite its name, this provider yields the SectionDao; it feeds the cacheConfig parameter of
   * createIssueModelDatabaseHelper.
   */
  private final Provider<SectionDao> cacheConfigProvider;

  private final Provider<BlockDao> blockDaoProvider;

  private final Provider<AddOnDao> addOnDaoProvider;

  private final Provider<BookmarkDao> bookmarkDaoProvider;

  /**
   * Only stores the providers; none is resolved until get().
   */
  public IssueModelDatabaseHelperFactory(
      AppModule module,
      Provider<MpsRoomDb> dbProvider,
      Provider<IssueDao> issueDaoProvider,
      Provider<SubIssueDao> subIssueDaoProvider,
      Provider<PageDao> pageDaoProvider,
      Provider<NewsItemDao> newsItemDaoProvider,
      Provider<SectionDao> cacheConfigProvider,
      Provider<BlockDao> blockDaoProvider,
      Provider<AddOnDao> addOnDaoProvider,
      Provider<BookmarkDao> bookmarkDaoProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.issueDaoProvider = issueDaoProvider;
    this.subIssueDaoProvider = subIssueDaoProvider;
    this.pageDaoProvider = pageDaoProvider;
    this.newsItemDaoProvider = newsItemDaoProvider;
    this.cacheConfigProvider = cacheConfigProvider;
    this.blockDaoProvider = blockDaoProvider;
    this.addOnDaoProvider = addOnDaoProvider;
    this.bookmarkDaoProvider = bookmarkDaoProvider;
  }

  @Override
  public IssueModelDatabaseHelper get() {
    // Arguments are resolved left to right, the database first and bookmarkDaoProvider last, and
    // each provider is asked independently, so the helper holds whatever instances those providers
    // return at this moment.
    return proxyProvideIssueModelDatabaseHelper(module, dbProvider.get(), issueDaoProvider.get(), subIssueDaoProvider.get(), pageDaoProvider.get(), newsItemDaoProvider.get(), cacheConfigProvider.get(), blockDaoProvider.get(), addOnDaoProvider.get(), bookmarkDaoProvider.get());
  }

  public static IssueModelDatabaseHelperFactory create(AppModule module,
      Provider<MpsRoomDb> dbProvider, Provider<IssueDao> issueDaoProvider,
      Provider<SubIssueDao> subIssueDaoProvider, Provider<PageDao> pageDaoProvider,
      Provider<NewsItemDao> newsItemDaoProvider, Provider<SectionDao> cacheConfigProvider,
      Provider<BlockDao> blockDaoProvider, Provider<AddOnDao> addOnDaoProvider,
      Provider<BookmarkDao> bookmarkDaoProvider) {
    return new IssueModelDatabaseHelperFactory(module, dbProvider, issueDaoProvider, subIssueDaoProvider, pageDaoProvider, newsItemDaoProvider, cacheConfigProvider, blockDaoProvider, addOnDaoProvider, bookmarkDaoProvider);
  }

  public static IssueModelDatabaseHelper proxyProvideIssueModelDatabaseHelper(AppModule instance,
      MpsRoomDb db, IssueDao issueDao, SubIssueDao subIssueDao, PageDao pageDao,
      NewsItemDao newsItemDao, SectionDao cacheConfig, BlockDao blockDao, AddOnDao addOnDao,
      BookmarkDao bookmarkDao) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.createIssueModelDatabaseHelper(db, issueDao, subIssueDao, pageDao, newsItemDao, cacheConfig, blockDao, addOnDao, bookmarkDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
