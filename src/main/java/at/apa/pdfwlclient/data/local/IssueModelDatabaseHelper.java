/*
 * Reads and writes the issue tree in the local database. An issue owns sub-issues, each sub-issue
 * owns pages and sections, pages and sections own news items, pages also own blocks, and add-ons
 * hang off news items and blocks. Synchronous methods query the DAOs on the calling thread. The
 * Single-returning ones defer the same work to private load or save helpers that run only when
 * subscribed, and several of them report a missing row as an error. Reads rebuild the tree by
 * querying each level and attaching child lists through setters, at full, partial or plain depth,
 * and saveIssueAsync writes a whole issue inside one database transaction.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import app.dao.BookmarkDao;

import app.issue.dao.AddOnDao;
import app.issue.dao.BlockDao;
import app.issue.dao.IssueDao;
import app.issue.dao.NewsItemDao;
import app.issue.dao.PageDao;
import app.issue.dao.SectionDao;
import app.issue.dao.SubIssueDao;

import logging.Logger2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IssueModelDatabaseHelper {

    /**
     * Used only to open the transaction in saveIssueInTransaction; every query and write goes
     * through the DAOs below.
     */
    private MpsRoomDb database;
    private IssueDao issueDao;
    private SubIssueDao subIssueDao;
    private PageDao pageDao;
    private NewsItemDao newsItemDao;
    private SectionDao sectionDao;
    private BlockDao blockDao;
    private AddOnDao addOnDao;

    public IssueModelDatabaseHelper(MpsRoomDb database, IssueDao issueDao, SubIssueDao subIssueDao, PageDao pageDao, NewsItemDao newsItemDao, SectionDao sectionDao, BlockDao blockDao, AddOnDao addOnDao, BookmarkDao bookmarkDao) {
        this.database = database;
        this.issueDao = issueDao;
        this.subIssueDao = subIssueDao;
        this.pageDao = pageDao;
        this.newsItemDao = newsItemDao;
        this.sectionDao = sectionDao;
        this.blockDao = blockDao;
        this.addOnDao = addOnDao;
    }

    // -- public methods --

    // read operations:

    public long getCountOfDownloadedIssuesSync() {
        // Blocking count: it loads every downloaded issue row on the calling thread and returns
        // the list size widened to long.
        Logger2.log("DB getCountOfDownloadedIssues sync");
        List<Issue> issues = issueDao.getDownloadedIssues();

        return issues.size();
    }

    public Single<Long> getCountOfDownloadedIssuesAsync() {
        Logger2.log("DB getCountOfDownloadedIssues async");

        // Single.create defers the query until subscription, so calling this method touches
        // nothing but the log. Every new subscriber runs the query again, on whatever scheduler it
        // subscribes on.
        return Single.create(emitter -> loadDownloadedIssueCount(emitter));
    }

    public Single<List<String>> getIssueIdsMarkedForDeletionObservable() {
        Logger2.log("DB getIssuesMarkedForDeletion");

        return Single.create(emitter -> loadIssueIdsMarkedForDeletion(emitter));
    }

    public Single<List<String>> getOldestIssueIdsForDeletionObservable(int n) {
        Logger2.log("DB getOldestNIssueIdsForDeletion() sync");

        // n is handed to loadOldestIssueIds, which keeps at most n ids from the DAO's ordering.
        return Single.create(emitter -> loadOldestIssueIds(n, emitter));
    }

    /**
     * Ids of the downloaded issues in the order the DAO returns them, built by loading the full
     * issue rows.
     */
    public List<String> getListOfIssueIds() {
        Logger2.log("DB getListOfIssueIds");

        List<String> issueIds = new ArrayList<>();

        List<Issue> issues = issueDao.getDownloadedIssues();

        for (Issue entry : issues) {
            issueIds.add(entry.getId());
        }

        return issueIds;
    }

    /**
     * Reports the content type of whichever sub-issue the DAO returns first. An issue with no
     * sub-issues yields an empty string.
     */
    public String getIssueContentType(String issueId) {
        Logger2.log("DB getIssueContentType issueId: %s", issueId);

        List<SubIssue> subIssues = subIssueDao.getByOwningIssueId(issueId);

        if (subIssues.isEmpty()) {
            return "";
        } else {
            return subIssues.get(0).getContentType();
        }
    }

    /**
     * The page comes back as the DAO built it; this helper attaches no news items, blocks or
     * add-ons.
     */
    public Page getPlainPageByIdSync(String pageId, String issueId) {
        Logger2.log("DB getPageById(pageId: %s, issueId: %s) sync", pageId, issueId);

        Page page = pageDao.findByIdAndOwningIssueId(pageId, issueId);

        return page;
    }

    /**
     * Same lookup as getPlainPageByIdSync, but a found page also gets its news items and blocks,
     * each with add-ons, through resolvePageDependencies. A null result passes straight through.
     */
    public Page getPageByIdSync(String pageId, String issueId) {
        Logger2.log("DB getPageById(pageId: %s, issueId: %s) sync", pageId, issueId);

        Page page = pageDao.findByIdAndOwningIssueId(pageId, issueId);

        if (page != null) {
            resolvePageDependencies(page, issueId);
        }

        return page;
    }

    /**
     * Fills only the section's news items; resolveSectionDependencies loads no add-ons for them.
     */
    public Section getSectionByIdSync2(String sectionId, String issueId) {
        Logger2.log("DB getSectionByIdSync(sectionId: %s, issueId: %s) sync", sectionId, issueId);

        Section section = sectionDao.findById(sectionId, issueId);

        if (section != null) {
            resolveSectionDependencies(section, issueId);
        }

        return section;
    }

    /**
     * Loads the sub-issue with its pages and sections and everything under them via
     * resolveSubIssueDependencies, which also stamps the parent ids onto each child.
     */
    public SubIssue getSubIssueByIdSync2(String subIssueId, String issueId) {
        Logger2.log("DB getSubIssueByIdSync(subIssueId: %s, issueId: %s) sync", subIssueId, issueId);

        SubIssue subIssue = subIssueDao.getByIdAndOwningIssueId(subIssueId, issueId);

        if (subIssue != null) {
            resolveSubIssueDependencies(subIssue, issueId);
        }

        return subIssue;
    }

    /**
     * Row only: no pages or sections are attached.
     */
    public SubIssue getPlainSubIssueByIdSync2(String subIssueId, String issueId) {
        Logger2.log("DB getPlainSubIssueByIdSync(subIssueId: %s, issueId: %s) sync", subIssueId, issueId);

        SubIssue subIssue = subIssueDao.getByIdAndOwningIssueId(subIssueId, issueId);

        return subIssue;
    }

    /**
     * May return null. getNewsItemsByIdObservable runs the same lookup but signals a miss as an
     * error.
     */
    public NewsItem getPlainNewsItemByIdSync2(String newsItemId, String issueId) {
        Logger2.log("DB getPlainNewsItemByIdSync(newsItemId: %s, issueId: %s) sync", newsItemId, issueId);

        NewsItem newsItem = newsItemDao.getNewsItemById(newsItemId, issueId);

        return newsItem;
    }

    /**
     * Light list: each issue gets only its first sub-issue, and that sub-issue gets only its first
     * page.
     */
    public Single<List<Issue>> getPartialLocalIssuesObservable() {
        Logger2.log("DB getPartialLocalIssuesWithFirstPageObservable() sync");

        return Single.create(emitter -> loadPartialLocalIssues(emitter));
    }

    /**
     * Errors with NoIssueInDatabaseException when the issue is absent. Otherwise it emits the
     * whole tree down to the add-ons.
     */
    public Single<Issue> getFullIssueByIdObservable(String issueId) {
        Logger2.log("DB getFullIssueByIdObserverable(): %s", issueId);

        return Single.create(emitter -> loadFullIssue(issueId, emitter));
    }

    public Single<Issue> getPartialIssueByIdObservable(String issueId) {
        Logger2.log("DB getPartialIssueByIdObserverable(): %s", issueId);

        return Single.create(emitter -> loadPartialIssue(issueId, emitter));
    }

    /**
     * Issue row only, with no sub-issues attached.
     */
    public Single<Issue> getIssueModelOnlyWithKeys(String issueId) {
        Logger2.log("DB getIssueModelOnlyWithKeys sync");

        return Single.create(emitter -> loadIssueWithKeys(issueId, emitter));
    }

    public Single<NewsItem> getNewsItemsByIdObservable(String newsItemId, String issueId) {
        Logger2.log("DB getNewsItemsById issueId=%s", issueId);

        // A missing news item arrives as NoNewsItemInDatabaseException through onError, not as a
        // value.
        return Single.create(emitter -> loadNewsItem(newsItemId, issueId, emitter));
    }

    public Single<AddOn> getAddOnByIdObservable(String addOnId, String issueId) {
        Logger2.log("DB getAddOnByIdObserverable(addOnId: %s, issueId: %s)", addOnId, issueId);

        return Single.create(emitter -> loadAddOn(addOnId, issueId, emitter));
    }

    public Single<List<NewsItem>> getAllNewsItemsFromSectionsObservable() {
        Logger2.log("DB getAllNewsItemsFromSections");

        return Single.create(emitter -> loadAllNewsItems(emitter));
    }

    public Single<List<NewsItem>> getNewsItemsFromSectionsOfIssueObservable(String issueId) {
        Logger2.log("DB getNewsItemsFromSectionsOfIssue issueId=%s", issueId);

        return Single.create(emitter -> loadNewsItemsFromSections(issueId, emitter));
    }

    /**
     * Counts by loading all page rows of the sub-issue and taking the list size.
     */
    public int getCountOfPagesInSubIssue(String subIssueId, String issueId) {
        Logger2.log("DB getCountOfPagesInSubissue sync");

        List<Page> pages = pageDao.findBySubIssueIdAndOwningIssueId(subIssueId, issueId);

        return pages.size();
    }

    /**
     * Both a missing issue and a null field become an empty string, so callers always receive a
     * non-null value.
     */
    public String getBezugsArtByIssueId(String issueId) {
        Logger2.log("DB getBezugsArtByIssueId issueId: %s", issueId);

        Issue issue = issueDao.getIssueById(issueId);

        if (issue == null || issue.getBezugsArt() == null) {
            return "";
        } else {
            return issue.getBezugsArt();
        }
    }

    /**
     * Same empty-string fallback as getBezugsArtByIssueId.
     */
    public String getStatsIdByIssueId(String issueId) {
        Logger2.log("DB getStatsIdByIssueId issueId: %s", issueId);

        Issue issue = issueDao.getIssueById(issueId);

        if (issue == null || issue.getStatsId() == null) {
            return "";
        } else {
            return issue.getStatsId();
        }
    }

    /**
     * A missing issue counts as unreadable; otherwise the stored readable flag decides.
     */
    public boolean isIssueReadable(String issueId) {
        Logger2.log("DB isIssueReadable issueId: %s", issueId);

        Issue issue = issueDao.getIssueById(issueId);

        if (issue == null) {
            return false;
        } else {
            return issue.isReadable();
        }
    }

    public boolean isIssueFullyDownloaded(String issueId) {
        Logger2.log("DB isIssueFullyDownloaded issueId: %s", issueId);

        Issue issue = issueDao.getIssueById(issueId);

        if (issue == null) {
            return false;
        } else {
            return issue.isFullyDownloaded();
        }
    }

    /**
     * True only for an issue that exists, is not marked for deletion and is readable. For example,
     * a readable issue marked for deletion gives false.
     */
    public boolean shouldShowAlreadyDownloadedIcon(String issueId) {
        Logger2.log("DB shouldShowAlreadyDownloadedIcon issueId: %s", issueId);

        Issue issue = issueDao.getIssueById(issueId);

        if (issue == null) {
            return false;
        } else {
            if (issue.isMarkedForDeletion()) {
                return false;
            } else {
                return issue.isReadable();
            }
        }
    }

    /**
     * Treats the issue as complete as soon as at least one news item is stored for it; pages
     * themselves are not checked.
     */
    public boolean isPageCompleteForIssue(String issueId) {
        Logger2.log("DB isPageComplete issueId: %s", issueId);

        List<NewsItem> newsItemList = newsItemDao.getNewsItemsByIssueId(issueId);
        return (!newsItemList.isEmpty());
    }

    /**
     * Looks the page up by id alone, whatever issue owns it. An absent page counts as incomplete.
     */
    public boolean isPageComplete(String pageId) {
        Page page = pageDao.findById(pageId);

        boolean isComplete = (page == null) ? false : page.isComplete();

        Logger2.log("DB isPageComplete pageId: %s -> isComplete=%s", pageId, isComplete);

        return isComplete;
    }

    // write operations:

    public void updateIssueDownloadedParam(String issueId, boolean downloaded) {
        Logger2.log("DB updateIssueDownladedParam issueId: %s, downloaded: %s", issueId, downloaded);

        issueDao.updateDownloaded(issueId, downloaded);
    }

    public void updateIssueWidthAndHeight(String issueId, double width, double height) {
        Logger2.log("DB updateIssueWidthAndHeight issueId: %s, width: %s, height: %s", issueId, width, height);

        issueDao.updateWidthAndHeight(issueId, height, width);
    }

    public void updateIssueMarkedForDeletion(String issueId, boolean markedForDeletion) {
        Logger2.log("DB updateIssueMarkedForDeletion issueId: %s, markedForDeletion: %s", issueId, markedForDeletion);

        issueDao.updateMarkedForDeletion(issueId, markedForDeletion);
    }

    public void updateNewsItemIsBookmarked(String newsItemId, boolean isBookmarked) {
        Logger2.log("DB updateNewsItemIsBookmarked newsItemId: %s, bookmarked: %s", newsItemId, isBookmarked);

        newsItemDao.updateBookmarked(newsItemId, isBookmarked);
    }

    /**
     * The save runs only when the returned Single is subscribed, and it emits the same Issue
     * object it was given.
     */
    public Single<Issue> saveIssueAsync(Issue issue) {
        Logger2.log("DB saveIssueAsync");

        return Single.create(emitter -> saveIssueInTransaction(issue, emitter));
    }

    /**
     * Writes the sub-issue row, then each page and section with their descendants. It runs on the
     * calling thread and opens no transaction of its own, unlike saveIssueAsync.
     */
    public void saveSubIssueSync(SubIssue subIssue) {
        Logger2.log("DB saveSubIssueSync");

        subIssueDao.insertOrUpdate(subIssue);

        List<Page> pageList = subIssue.getPageList();
        for (Page entry : pageList) {
            savePageSync(entry);
        }

        List<Section> sectionList = subIssue.getSectionList();
        for (Section entry : sectionList) {
            saveSectionSync(entry);
        }
    }

    /**
     * Shared by saveSubIssueSync and saveIssueRecords; when called from saveIssueRecords it runs
     * inside that transaction. Each news item and block row is written before its add-ons.
     */
    public void savePageSync(Page page) {
        Logger2.log("DB savePageSync: %s", page.getId());

        pageDao.insertOrUpdate(page);

        List<NewsItem> newsItemList = page.getNewsItemList();
        for (NewsItem entry : newsItemList) {
            newsItemDao.insertOrUpdate(entry);
            addOnDao.insertOrUpdateAll(entry.getAddOnList());
        }

        List<Block> blockList = page.getBlockList();
        for (Block entry : blockList) {
            blockDao.insertOrUpdate(entry);
            addOnDao.insertOrUpdateAll(entry.getAddOnList());
        }
    }

    /**
     * Same news-item and add-on writes as savePageSync; sections carry no blocks.
     */
    public void saveSectionSync(Section section) {
        Logger2.log("DB saveSectionSync: %s", section.getId());

        sectionDao.insertOrUpdate(section);
        List<NewsItem> newsItemList = section.getNewsItemList();
        for (NewsItem entry : newsItemList) {
            newsItemDao.insertOrUpdate(entry);
            addOnDao.insertOrUpdateAll(entry.getAddOnList());
        }
    }

    // helper methods:

    private void loadIssueWithKeys(String issueId, SingleEmitter<Issue> responseEmitter) throws Exception {
        // Skips the query when the subscriber has already disposed. Every load and save helper
        // below opens with this check.
        if (responseEmitter.isDisposed()) return;

        Issue issue = issueDao.getIssueById(issueId);

        // There is no null check here, but RxJava's Single turns onSuccess(null) into a
        // NullPointerException error, so a missing issue still reaches the subscriber as an error.
        responseEmitter.onSuccess(issue);
    }

    private void loadOldestIssueIds(int n, SingleEmitter<List<String>> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        List<String> issueIds = new ArrayList<>();

        // Trimming keeps the first n ids in whatever order getOldestIssues returns.
        List<Issue> issuesList = issueDao.getOldestIssues();

        for (Issue entry : issuesList) {
            issueIds.add(entry.getId());
        }

        // For example, with five stored issues n = 3 keeps the first three ids and n = 8 keeps all
        // five; both branches yield a subList view. A negative n makes subList throw, and
        // Single.create delivers that as an error.
        if (issueIds.size() >= n) {
            issueIds = issueIds.subList(0, n);
        } else {
            issueIds = issueIds.subList(0, issueIds.size());
        }

        Logger2.log("DB getOldestNIssueIdsForDeletion() result: %s issues", issueIds.size());

        responseEmitter.onSuccess(issueIds);
    }

    private void loadAddOn(String addOnId, String issueId, SingleEmitter<AddOn> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        AddOn addOn = addOnDao.getByAddonAndIssue(addOnId, issueId);

        // A missing add-on is signalled as a checked exception through onError rather than as a
        // value.
        if (addOn == null) {
            responseEmitter.onError(new NoAddOnInDatabaseException("AddOn not found in db"));
        } else {
            responseEmitter.onSuccess(addOn);
        }
    }

    private void loadNewsItem(String newsItemId, String issueId, SingleEmitter<NewsItem> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        NewsItem newsItem = newsItemDao.getNewsItemById(newsItemId, issueId);

        if (newsItem == null) {
            responseEmitter.onError(new NoNewsItemInDatabaseException("NewsItem not found in db"));
        } else {
            responseEmitter.onSuccess(newsItem);
        }
    }

    /**
     * Full load: all sub-issues are attached, then resolveSubIssueDependencies fills pages with
     * news items, blocks and add-ons, and sections with news items but no add-ons.
     */
    private void loadFullIssue(String issueId, SingleEmitter<Issue> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        Issue issue = issueDao.getIssueById(issueId);

        if (issue == null) {
            responseEmitter.onError(new NoIssueInDatabaseException("Issue not found in db"));
        } else {
            // Child queries use the id from the loaded row rather than the argument.
            List<SubIssue> subIssues = subIssueDao.getByOwningIssueId(issue.getId());
            issue.setSubIssueList(subIssues);

            if (subIssues.size() > 0) {
                for (SubIssue entry : subIssues) {
                    resolveSubIssueDependencies(entry, issue.getId());
                }
            }

            responseEmitter.onSuccess(issue);
        }
    }

    /**
     * Builds the same levels as loadFullIssue, but inline and with two differences. Section news
     * items also get their add-ons, and pages and sections are not re-stamped with parent ids, so
     * each child query uses the ids already stored in its parent row.
     */
    private void loadPartialIssue(String issueId, SingleEmitter<Issue> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        Issue issue = issueDao.getIssueById(issueId);

        if (issue == null) {
            responseEmitter.onError(new NoIssueInDatabaseException("Issue not found in db"));
        } else {
            List<SubIssue> subIssues = subIssueDao.getByOwningIssueId(issue.getId());
            issue.setSubIssueList(subIssues);

            for (SubIssue subIssue : subIssues) {
                List<Page> pageList = pageDao.findBySubIssueIdAndOwningIssueId(subIssue.getId(), subIssue.getOwningIssueId());
                subIssue.setPageList(pageList);

                for (Page page : pageList) {
                    List<NewsItem> newsItemList = newsItemDao.getNewsItemsByPage(page.getId(), page.getOwningIssueId());
                    page.setNewsItemList(newsItemList);

                    List<Block> blockList = blockDao.findByPageAndIssue(page.getId(), page.getOwningIssueId());
                    page.setBlockList(blockList);

                    // Block add-ons are keyed on block id, owning issue and page; news-item
                    // add-ons on news-item id, owning issue and owner.
                    for (Block block : blockList) {
                        List<AddOn> addOnList = addOnDao.getByBlockAndPage(block.getId(), block.getOwningIssueId(), block.getPageId());
                        block.setAddOnList(addOnList);
                    }

                    for (NewsItem newsItem : newsItemList) {
                        List<AddOn> addOnList = addOnDao.getByNewsItemAndOwner(newsItem.getId(), newsItem.getOwningIssueId(), newsItem.getOwnerId());
                        newsItem.setAddOnList(addOnList);
                    }

                }

                List<Section> sectionList = sectionDao.getBySubIssueAndOwningIssue(subIssue.getId(), subIssue.getOwningIssueId());
                subIssue.setSectionList(sectionList);

                for (Section section : sectionList) {
                    List<NewsItem> newsItemList = newsItemDao.getNewsItemsBySection(section.getId(), section.getOwningIssueId());
                    section.setNewsItemList(newsItemList);

                    for (NewsItem newsItem : newsItemList) {
                        List<AddOn> addOnList = addOnDao.getByNewsItemAndOwner(newsItem.getId(), newsItem.getOwningIssueId(), newsItem.getOwnerId());
                        newsItem.setAddOnList(addOnList);
                    }
                }

                Logger2.log("DB getFullIssueByIdObserverable() 4 subissue : %s", subIssue.getId());

            }

            responseEmitter.onSuccess(issue);
        }
    }

    /**
     * No news items, blocks or sections are loaded here, only the first sub-issue and its first
     * page per issue. An empty issue list still emits successfully.
     */
    private void loadPartialLocalIssues(SingleEmitter<List<Issue>> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        List<Issue> issues = issueDao.getPartialIssues();

        if (issues.size() > 0) {
            for (Issue issue : issues) {
                // Collections.singletonList returns unmodifiable one-element lists, so later code
                // that adds to these sub-issue or page lists would get
                // UnsupportedOperationException.
                issue.setSubIssueList(Collections.singletonList(subIssueDao.getFirstByOwningIssueId(issue.getId())));
                if (issue.getSubIssueList().size() > 0)
                    issue.getSubIssueList().get(0).setPageList(Collections.singletonList(pageDao.findFirstBySubIssueIdAndOwningIssueId(issue.getSubIssueList().get(0).getId(), issue.getId())));
            }
        }

        responseEmitter.onSuccess(issues);
    }

    private void loadDownloadedIssueCount(SingleEmitter<Long> ucIssueUseCaseEmitter) throws Exception {
        if (ucIssueUseCaseEmitter.isDisposed()) return;

        List<Issue> issues = issueDao.getDownloadedIssues();

        ucIssueUseCaseEmitter.onSuccess((long) issues.size());
    }

    /**
     * Maps the marked issues to their ids in DAO order. No match emits an empty list, not an
     * error.
     */
    private void loadIssueIdsMarkedForDeletion(SingleEmitter<List<String>> ucIssueUseCaseEmitter) throws Exception {
        if (ucIssueUseCaseEmitter.isDisposed()) return;

        List<Issue> issues = issueDao.getIssuesMarkedForDeletion();

        List<String> issueIds = new ArrayList<>();

        for (Issue entry : issues) {
            issueIds.add(entry.getId());
        }

        ucIssueUseCaseEmitter.onSuccess(issueIds);
    }

    /**
     * Returns the DAO's list unchanged; the branches only choose the log message.
     */
    private void loadAllNewsItems(SingleEmitter<List<NewsItem>> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        List<NewsItem> newsItemList = newsItemDao.getAllNewsItems();

        if (newsItemList.isEmpty()) {
            Logger2.log("DB getAllNewsItems() onQueryResult EMPTY");
        } else {
            Logger2.log("DB getAllNewsItems() onQueryResult OK, remove duplicates...");
        }

        responseEmitter.onSuccess(newsItemList);
    }

    /**
     * Same pattern as loadAllNewsItems, with the DAO query scoped by issueId.
     */
    private void loadNewsItemsFromSections(String issueId, SingleEmitter<List<NewsItem>> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        List<NewsItem> newsItemList = newsItemDao.getNewsItemsFromSections(issueId);

        if (newsItemList.isEmpty()) {
            Logger2.log("DB getAllNewsItems() onQueryResult EMPTY");
        } else {
            Logger2.log("DB getAllNewsItems() onQueryResult OK, remove duplicates...");
        }

        responseEmitter.onSuccess(newsItemList);
    }

    private void saveIssueInTransaction(Issue issue, SingleEmitter<Issue> responseEmitter) throws Exception {
        if (responseEmitter.isDisposed()) return;

        // runInTransaction commits only if saveIssueRecords returns normally. An exception rolls
        // back every row written so far and propagates out of this lambda, so the Single errors
        // instead of emitting.
        database.runInTransaction(() -> saveIssueRecords(issue));

        Logger2.info("DB saveIssueAsync successful");

        responseEmitter.onSuccess(issue);
    }

    /**
     * Issue and sub-issue rows go through insert, while pages, sections and everything below them
     * go through the insertOrUpdate calls in savePageSync and saveSectionSync.
     */
    private void saveIssueRecords(Issue issue) {
        issueDao.insert(issue);
        for (SubIssue si_entry : issue.getSubIssueList()) {
            subIssueDao.insert(si_entry);

            for (Page page_entry : si_entry.getPageList()) {
                savePageSync(page_entry);
            }

            for (Section section_entry : si_entry.getSectionList()) {
                saveSectionSync(section_entry);
            }
        }
    }

    /**
     * Queries use the page's own id and owning-issue id; issueId only feeds the log. Add-ons are
     * attached to each news item and block before the lists are set on the page.
     */
    private void resolvePageDependencies(Page page, String issueId) {
        Logger2.log("DB resolvePageDependencies issueId=%s", issueId);

        List<NewsItem> newsItemList = newsItemDao.getNewsItemsByPage(page.getId(), page.getOwningIssueId());

        for (NewsItem newsItem : newsItemList) {
            List<AddOn> addOnList = addOnDao.getByNewsItemAndOwner(newsItem.getId(), newsItem.getOwningIssueId(), newsItem.getOwnerId());
            newsItem.setAddOnList(addOnList);
        }

        page.setNewsItemList(newsItemList);

        List<Block> blockList = blockDao.findByPageAndIssue(page.getId(), page.getOwningIssueId());
        for (Block block : blockList) {
            List<AddOn> addOnList = addOnDao.getByBlockAndPage(block.getId(), block.getOwningIssueId(), block.getPageId());
            block.setAddOnList(addOnList);
        }

        page.setBlockList(blockList);
    }

    /**
     * Sets news items only, with no add-ons; issueId is used only in the log.
     */
    private void resolveSectionDependencies(Section section, String issueId) {
        Logger2.log("DB resolveSectionDependencies issueId=%s", issueId);

        List<NewsItem> newsItemList = newsItemDao.getNewsItemsBySection(section.getId(), section.getOwningIssueId());
        section.setNewsItemList(newsItemList);
    }

    /**
     * Pages and sections are queried with the passed issueId. Each child is then stamped with the
     * sub-issue's ids before its own resolve step, because resolvePageDependencies and
     * resolveSectionDependencies read the owning-issue id from the child itself.
     */
    private void resolveSubIssueDependencies(SubIssue subIssue, String issueId) {
        Logger2.log("DB resolveSubIssueDependencies issueId=%s", issueId);

        List<Page> pages = pageDao.findBySubIssueIdAndOwningIssueId(subIssue.getId(), issueId);
        subIssue.setPageList(pages);

        for (Page page : pages) {
            page.setSubIssueId(subIssue.getId());
            page.setOwningIssueId(subIssue.getOwningIssueId());
            resolvePageDependencies(page, issueId);
        }

        List<Section> sections = sectionDao.getBySubIssueAndOwningIssue(subIssue.getId(), issueId);
        subIssue.setSectionList(sections);

        for (Section section : sections) {
            section.setSubIssueId(subIssue.getId());
            section.setOwningIssueId(subIssue.getOwningIssueId());
            resolveSectionDependencies(section, issueId);
        }
    }

    // custom exceptions:

    public static class NoAddOnInDatabaseException extends Exception {
        /**
         * Checked exceptions that the load helpers send through onError when a requested row is
         * absent.
         */
        public NoAddOnInDatabaseException (String text) {
            super (text);
        }
    }

    public static class NoIssueInDatabaseException extends Exception {
        public NoIssueInDatabaseException (String text) {
            super (text);
        }
    }

    /**
     * Unlike the two above, this is an inner class, so it is created from code that has a helper
     * instance, as loadNewsItem does.
     */
    public class NoNewsItemInDatabaseException extends Exception {
        public NoNewsItemInDatabaseException (String text) {
            super (text);
        }
    }
}
