/*
 * Keeps an in-memory list of loadable items from several content groups, guarded by a lock, and
 * downloads them one at a time. startProcessing sets running and calls processQueue. processQueue
 * picks the next unpaused item by group priority and then item priority, loads it through
 * groupManager and, after each result, records the bytes, refreshes progress and loops until no
 * unpaused item is left. Lower priority values are served first, so moving something ahead means
 * giving it a value below the current minimum. Groups enter through processGroup. Pause, resume
 * and removal keep sync state, progress tracking and stored bookmark data in line with the list.
 * 403 and 410 responses fetch the issue details again and requeue the group.
 */
package download;

import android.content.Context;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.apacontentloader.models.ContentLoaderException;
import at.apa.pdfwlclient.apacontentloader.models.ResponseException;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;

import app.bus.ReaderCloseBus;
import app.bus.ServiceEventBus.ServiceEvent;

import content.ContentGroupWithLoadableItems;
import content.LoadResult;
import content.LoadableItem;

import app.data.DataManager;

import io.reactivex.Observable;

import progress.DownloadProgress;
import progress.SyncTask;
import progress.TaskQueue;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;

import app.ui.DisposeUtils;
import app.ui.MapBuilder;

import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadQueue {

    /**
     * DownloadJob implements this and republishes each event onto its service event bus.
     */
    public interface InvalidLinkListener {
        void onEvent(ServiceEvent serviceEvent);
    }

    private ReaderCloseBus eventBus;
    private TaskQueue progressTracker;
    private SyncTask groupManager;
    private AboLoginManager localDb;
    private DataManager dataStore;
    /**
     * The item whose load is in flight. createItemObservable sets it, and it is cleared on a
     * result and on most errors. cancelDownloads compares against it to decide whether to dispose
     * the active load.
     */
    private LoadableItem currentItem = null;
    /**
     * Guards items. Java monitors are reentrant, so a method that holds this lock can still call
     * getItemsForGroup or findItem.
     */
    private final Object lock = new Object();
    /**
     * One slot shared by item loads and issue-details lookups. Each new subscription disposes the
     * previous one, and stop and cancelDownloads dispose whatever the slot currently holds.
     */
    private io.reactivex.disposables.Disposable subscription;
    private List<LoadableItem> items = new ArrayList<>();
    private StatisticsManager statistics;
    private InvalidLinkListener invalidLinkListener;
    /**
     * True while a chain of processNext calls is active, and startProcessing checks it so that no
     * second chain starts. It is cleared when the queue empties, on stop, on any load error, when
     * an invalid-link lookup fails, and when the group of the current item is cancelled.
     */
    private boolean running = false;

    public DownloadQueue(
            Context context,
            DataManager dataStore,
            SyncTask groupManager,
            AboLoginManager localDb,
            TaskQueue progressTracker,
            ReaderCloseBus eventBus,
            StatisticsManager statistics) {
        this.dataStore = dataStore;
        this.groupManager = groupManager;
        this.localDb = localDb;
        this.progressTracker = progressTracker;
        this.eventBus = eventBus;
        this.statistics = statistics;
    }

    @NonNull
    private Integer lowestPriority() {
        Integer lowestPrio = 0;
        if (items.size() > 0) {
            List<LoadableItem> sortedItems = new ArrayList<>(items);
            Collections.sort(sortedItems, new Comparator<LoadableItem>() {
                @Override
                public int compare(LoadableItem obj1, LoadableItem obj2) {
                    if (obj1.getGroupPrio() < obj2.getGroupPrio()) {
                        return -1;
                    } else if (obj1.getGroupPrio() > obj2.getGroupPrio()) {
                        return 1;
                    }
                    return 0;
                }
            });
            lowestPrio = sortedItems.get(0).getGroupPrio();
        }
        return lowestPrio;
    }

    @NonNull
    private Integer lowestGroupPriority(String groupId) {
        Integer lowestGroupPrio = 0;
        if (items.size() > 0) {
            List<LoadableItem> groupItems = getItemsForGroup(groupId);
            Collections.sort(groupItems, new Comparator<LoadableItem>() {
                @Override
                public int compare(LoadableItem obj1, LoadableItem obj2) {
                    if (obj1.getItemPrio() < obj2.getItemPrio()) {
                        return -1;
                    } else if (obj1.getItemPrio() > obj2.getItemPrio()) {
                        return 1;
                    }
                    return 0;
                }
            });
            if (groupItems.size() > 0 ) {
                lowestGroupPrio = groupItems.get(0).getItemPrio();
            }
        }
        return lowestGroupPrio;
    }

    private void resolveInvalidUrl(final LoadableItem item) {
        // The issue-details lookup takes over the shared subscription slot. Its result is observed
        // on the single scheduler, the same one that receives load results.
        DisposeUtils.dispose(subscription);

        subscription = dataStore
                .getIssueDetails(item.getGroupId(), localDb)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        issueDetails -> onInvalidUrlSuccess(item, issueDetails),
                        throwable -> onInvalidUrlError(item, throwable)
                );
    }

    private void onInvalidUrlSuccess(LoadableItem item, IssueDetailsResponseWrapper issueDetails)
            throws Exception {
        // If the returned issue id differs from the requested one, the issue has been replaced by
        // another id.
        if (!issueDetails.getIssue().getIssueId().equals(item.getGroupId())) {
            String oldIssueId = item.getGroupId();
            String newIssueId = issueDetails.getIssue().getIssueId();
            timber.log.Timber.w(
                    "download -> onInvalidUrl: -> reloadUpdatedIssueId (issueId=%s, oldIssueId=%s)",
                    newIssueId,
                    oldIssueId);
            // The old group is removed completely before the new bundle is queued: sync stopped,
            // in-flight load cancelled, progress and items dropped, stored group deleted. This
            // keeps items of the two ids from being pending at the same time.
            removeIssue(oldIssueId);
            eventBus.reloadUpdatedIssue(new ReaderCloseBus.ReloadUpdatedIssueEvent(oldIssueId, newIssueId));
            ContentGroupWithLoadableItems groupWithLoadableItems = this.dataStore.createIssueDownloadBundle(issueDetails, item.isOpenFromBackgroundPush());
            // With appStart false, the new items get fresh priorities, the group is moved ahead of
            // all others and it is saved to storage.
            processGroup(groupWithLoadableItems,false);
            progressTracker.persist();
            // processQueue is called directly, so the chain continues without going through
            // startProcessing's running check.
            processQueue();

            // Deleting the old issue ...
            dataStore.triggerIssueDelete(Arrays.asList(oldIssueId), 3);
        } else {
            timber.log.Timber.w("download -> onInvalidUrl: link readded: %s", issueDetails);
            // If the id is unchanged, the group is removed and rebuilt from the fresh details,
            // which replaces its items and progress.
            removeIssue(item.getGroupId());
            ContentGroupWithLoadableItems groupWithLoadableItems = this.dataStore.createIssueDownloadBundle(issueDetails, item.isOpenFromBackgroundPush());
            processGroup(groupWithLoadableItems,false);
            progressTracker.persist();
            processQueue();
        }
    }

    /**
     * The listener is told about the group, running is cleared so the chain stops until the next
     * startProcessing, and deletion of the issue is requested.
     */
    private void onInvalidUrlError(LoadableItem item, Throwable throwable) throws Exception {
        timber.log.Timber.e("download -> onInvalidUrl error: " + throwable);
        String issueId = item.getGroupId();
        invalidLinkListener.onEvent(ServiceEvent.forGroupId(issueId));
        currentItem = null;
        running = false;
        // Deleting the old issue ...
        dataStore.triggerIssueDelete(Arrays.asList(issueId), 3);
    }

    private void onItemDownloaded(LoadResult item) {
        // Records the bytes for the item in storage and removes it from the queue, so it cannot be
        // picked again. It then refreshes the group's progress.
        dataStore.getBookmarkStorage().updateLoadableItem(item.getItem().getGroupId(), item.getItem().getItemId(), item.getBytes());

        removeQueuedItem(item.getItem().getGroupId(), item.getItem().getItemId());

        DownloadProgress progress = progressTracker.getProgress(item.getItem().getGroupId());
        if (progress != null) {
            progress.refresh();

            // If every item is counted as done but the byte total is still short, bytesDone is
            // raised to the total. For example, count 10/10 with bytes 900/1000 becomes bytes
            // 1000/1000, and that is persisted.
            if (progress.getCountDone() == progress.getCountTotal() && progress.getBytesTotal() > progress.getBytesDone()) {
                timber.log.Timber.w("download -> setProgress - Download is finished: bytes=%s/%s, count=%s/%s",
                        progress.getBytesDone(),
                        progress.getBytesTotal(),
                        progress.getCountDone(),
                        progress.getCountTotal());
                progress.setBytesDone(progress.getBytesTotal());
                progressTracker.persist();
                timber.log.Timber.w("download -> setProgress to 100.00");
            }

            timber.log.Timber.w("download -> onItemDownloaded: bytes=%s/%s, count=%s/%s",
                    progress.getBytesDone(),
                    progress.getBytesTotal(),
                    progress.getCountDone(),
                    progress.getCountTotal());

            // Once finished, the tracking event used depends on the background-push flag. The
            // progress entry is dropped, the issue is marked downloaded and the stored content
            // group is deleted.
            if (progress.isFinished()) {
                timber.log.Timber.w("download -> onItemDownloaded - Download is finished");
                if (!item.getItem().isOpenFromBackgroundPush()) {
                    statistics.logEventWithMap(
                            TrackingEvent.IssueDownloadEnds,
                            MapBuilder.mapOf(TrackingParameter.downloadStatistic, item.getItem().getGroupId())
                    );
                } else {
                    statistics.logEventWithMap(
                            TrackingEvent.IssueBackgroundDownloadEnds,
                            MapBuilder.mapOf(TrackingParameter.downloadStatistic, item.getItem().getGroupId())
                    );
                }
                progressTracker.removeProgress(item.getItem().getGroupId());
                dataStore.getIssueDatabase().updateIssueDownloadedParam(item.getItem().getGroupId(), true);
                dataStore.getBookmarkStorage().deleteContentGroup(progress.getGroupId());
            }
        }
    }

    /**
     * Removes only the first matching item. The break is required: carrying on with a for-each
     * loop after List.remove would throw ConcurrentModificationException. removeQueuedItem calls
     * this under the lock.
     */
    private void removeItem(String groupId, String itemId) {
        if (items == null || items.size() == 0) {
            return;
        }

        for (LoadableItem item : items) {
            if (item.getGroupId().equals(groupId) && item.getItemId().equals(itemId)) {
                items.remove(item);
                break;
            }
        }
    }

    private void cancelDownloads(String groupId) {
        // Items stay in the list but are flagged paused, so getPendingItems skips them. If the
        // in-flight item is among them (matched by item id only), its load is disposed and running
        // is cleared.
        synchronized (lock) {
            List<LoadableItem> groupItems = getItemsForGroup(groupId);
            if (groupItems.size() > 0) {
                for (LoadableItem item : groupItems) {
                    if (currentItem != null && currentItem.getItemId().equals(item.getItemId())) {
                        DisposeUtils.dispose(subscription);
                        currentItem = null;
                        running = false;
                    }
                    item.setPaused(true);
                }
            }
        }
    }

    /**
     * This runs after each successful item, so the chain either moves to the next unpaused item or
     * ends with running false.
     */
    private void processQueue() {
        if (hasPendingItems()) {
            timber.log.Timber.w("download -> Something to proceed");
            processNext();
        } else {
            timber.log.Timber.w("download -> Nothing to proceed - isRunning = false");
            running = false;
        }
    }

    private void processNext() {
        // createItemObservable picks and loads the item. The subscription runs on io and results
        // arrive on the single scheduler, so the bookkeeping in onNext and onError runs on one
        // thread.
        DisposeUtils.dispose(subscription);

        subscription = createItemObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<LoadResult>() {

                    @Override
                    public void onComplete() {
                        // ignore
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error clears running. Only the ContentLoaderException branch
                        // continues the queue itself. The other branches wait for the next
                        // startProcessing, or for the issue-details lookup in the 410 case.
                        running = false;

                        if (e instanceof ContentLoaderException) {
                            timber.log.Timber.e(e, "download -> processItemsAsync: cant unzip - what now?, %s", e.getMessage());
                            ContentLoaderException error = (ContentLoaderException) e;
                            // The failing item's group is paused, so its items are skipped and the
                            // remaining groups go on downloading.
                            handleGroupResult(error.getResponse().getGroupId(), true);
                            processQueue();
                        } else if (e instanceof FileNotFoundException) {
                            timber.log.Timber.e(e, "download -> processItemsAsync: FileNotFoundException, %s", e.getMessage());
                            currentItem = null;
                        } else if (e instanceof ResponseException) {
                            timber.log.Timber.e(e, "download -> processItemsAsync: ResponseException, %s", e.getMessage());
                            ResponseException error = ((ResponseException) e);
                            // For a response of type "issue" the listener is notified. A 404 also
                            // marks the group's progress as failed.
                            if (error.getResponse().getType().equals("issue")) {
                                invalidLinkListener.onEvent(ServiceEvent.forGroupId(((ResponseException) e).getResponse().getGroupId()));
                                currentItem = null;
                                if (error.getStatusCode() == 404) {
                                    progressTracker.markFailed(((ResponseException) e).getResponse().getGroupId());
                                }
                            } else {
                                // For other response types only a 410 starts an issue-details
                                // lookup for that response. Any other status is only logged.
                                if (((ResponseException) e).getStatusCode() == 410) {
                                    resolveInvalidUrl(error.getResponse());
                                }
                            }
                        } else if (e instanceof InterruptedIOException) {
                            timber.log.Timber.e("download -> processItemsAsync: InterruptedIOException, %s", e.getCause());
                            currentItem = null;
                        } else {
                            timber.log.Timber.e("download -> processItemsAsync: Exception: " + e);
                        }
                    }

                    @Override
                    public void onNext(LoadResult item) {
                        timber.log.Timber.w("download -> processed was id: " + item.getItem().getItemId());
                        timber.log.Timber.w("----------------------------------------------------------------------------");
                        currentItem = null;

                        // A 403 is not recorded as downloaded. The item stays queued while the
                        // issue details are fetched again, and that lookup removes the group and
                        // queues it again.
                        if (item.getStatusCode()  != 403) {
                            onItemDownloaded(item);
                            processQueue();
                        } else {
                            timber.log.Timber.e("Invalid link: " + item.getStatusCode() + " - " + item.getItem().getUrl());
                            resolveInvalidUrl(item.getItem());
                        }
                    }
                });
    }

    /**
     * Picks the group with the lowest group priority among unpaused items, then the lowest item
     * priority inside that group. The group list holds only unpaused items as well. The chosen
     * item becomes currentItem.
     */
    private Observable<LoadResult> createItemObservable() {
        List<LoadableItem> pendingItems = new ArrayList<>(getPendingItems());
        Collections.sort(pendingItems, new Comparator<LoadableItem>() {
            @Override
            public int compare(LoadableItem obj1, LoadableItem obj2) {
                if (obj1.getGroupPrio() < obj2.getGroupPrio()) {
                    return -1;
                } else if (obj1.getGroupPrio() > obj2.getGroupPrio()) {
                    return 1;
                }
                return 0;
            }
        });
        // get(0) needs a non-empty list. processNext is reached only after hasPendingItems
        // returned true. Example: A (group g1, group priority 2), B (g1, 2), C (g2, 1) gives g2,
        // so C is loaded. Collections.sort is stable, so ties keep list order.
        String pendingGroupId = pendingItems.get(0).getGroupId();
        List<LoadableItem> groupItems = new ArrayList<>();
        for (LoadableItem pending : pendingItems) {
            if (pending.getGroupId().equals(pendingGroupId)) {
                groupItems.add(pending);
            }
        }
        Collections.sort(groupItems, new Comparator<LoadableItem>() {
            @Override
            public int compare(LoadableItem obj1, LoadableItem obj2) {
                if (obj1.getItemPrio() < obj2.getItemPrio()) {
                    return -1;
                } else if (obj1.getItemPrio() > obj2.getItemPrio()) {
                    return 1;
                }
                return 0;
            }
        });

        if (groupItems.size() > 0) {
            currentItem = groupItems.get(0);
            return this.groupManager.loadItem(currentItem);
        } else {
            return null;
        }
    }

    private List<LoadableItem> getPendingItems() {
        // Returns a copy, so callers can sort or iterate it after the lock is released.
        synchronized (lock) {
            List<LoadableItem> temp = new ArrayList<>();

            for (LoadableItem item : items) {
                if (!item.isPaused()) {
                    temp.add(item);
                }
            }

            return temp;
        }
    }

    private boolean hasPendingItems() {
        return getPendingItems().size() > 0;
    }

    public void removeQueuedItem(String groupId, String itemId) {
        synchronized (lock) {
            if (items.size() > 0) {
                removeItem(groupId, itemId);
            }
        }
    }

    /**
     * With pause true, it stops sync, cancels progress tasks, flags the stored group as paused,
     * pauses the items and cancels an in-flight load. With pause false, it restarts sync and
     * tasks, unpauses the group and moves it ahead of all others. It then stores the new group
     * priority read from the first item; resumeGroup gives every item of the group the same value.
     */
    public void handleGroupResult(String groupId, boolean pause) {
        if (pause) {
            groupManager.stopSync(groupId);
            progressTracker.cancelTasks(groupId);
        } else {
            groupManager.startSync(groupId);
            progressTracker.addTasks(groupId);
        }

        dataStore.getBookmarkStorage().pauseContentGroupSync(groupId, pause);

        if (pause) {
            cancelDownloads(groupId);
        } else {
            List<LoadableItem> items = resumeGroup(groupId);
            if (items != null && !items.isEmpty()) {
                int prio = items.get(0).getGroupPrio();
                dataStore.getBookmarkStorage().updateGroupPriorityForLoadableItem(groupId, prio);
            }
        }
    }

    public void removeGroupItems(@NonNull String groupId) {
        synchronized (lock) {
            // The loop runs backwards so that removing by index does not shift the elements it has
            // not yet visited.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getGroupId().equals(groupId)) {
                    items.remove(i);
                }
            }
        }
    }

    /**
     * The steps run in this order: sync stopped, in-flight load cancelled, progress dropped, items
     * removed, stored group deleted, and finally the progress changes persisted.
     */
    public void removeIssue(String groupId) {
        this.groupManager.stopSync(groupId);
        cancelDownloads(groupId);
        progressTracker.removeProgress(groupId);
        removeGroupItems(groupId);
        this.dataStore.getBookmarkStorage().deleteContentGroup(groupId);
        progressTracker.persist();
    }

    /**
     * DownloadJob calls this when it subscribes. Stored groups whose id is not in the issue
     * database are deleted from storage and not loaded. The rest go through processGroups with
     * appStart true, so the priorities and paused flags they carry are kept. Items already in the
     * list are skipped by containsItem.
     */
    public void resetDataFromDb() {
        timber.log.Timber.w("download -> resetDataFromDb - %s", "Start");

        List<ContentGroupWithLoadableItems> contentGroupWithLoadableItemsList = this.dataStore.getBookmarkStorage().getAllContentGroupsWithLoadableItems();

        List<String> issuesDb = this.dataStore.getIssueDatabase().getListOfIssueIds();
        // Find removeable Content Groups
        List<ContentGroupWithLoadableItems> contentGroupWithLoadableItemsListDataFromDb = new ArrayList<>();
        for (ContentGroupWithLoadableItems contentGroupWithLoadableItems : contentGroupWithLoadableItemsList) {
            if (issuesDb.contains(contentGroupWithLoadableItems.getContentGroup().getGroupId())) {
                contentGroupWithLoadableItemsListDataFromDb.add(contentGroupWithLoadableItems);
            } else {
                timber.log.Timber.w(
                        "download -> resetDataFromDb - remove contentgroup, because issue is not in db: %s",
                        contentGroupWithLoadableItems.getContentGroup().getGroupId()
                );
                this.dataStore.getBookmarkStorage().deleteContentGroup(contentGroupWithLoadableItems.getContentGroup().getGroupId());
            }
        }

        processGroups(contentGroupWithLoadableItemsListDataFromDb, true);
        timber.log.Timber.w("download -> resetDataFromDb - %s", "Succeed");
    }

    public List<LoadableItem> resumeGroup(String groupId) {
        // Example: g1 has group priority 3 and g2 has 5. Resuming g2 finds a minimum of 3, so g2's
        // items get 2 and are unpaused, and they are now picked before g1. The method returns the
        // group's items, which is an empty list rather than null when the group has none.
        synchronized (lock) {
            Integer lowestGroupPrio = lowestPriority(); // finds the lowest group prio for all groups
            List<LoadableItem> groupsToResume = getItemsForGroup(groupId);
            if (groupsToResume.size() > 0) {
                for (LoadableItem item : groupsToResume) {
                    item.setGroupPrio(lowestGroupPrio - 1);
                    item.setPaused(false);
                }
            }
            return groupsToResume;
        }
    }

    public void pauseGroup(String groupId) {
        // Gives every item of the group a group priority one below the current minimum, which
        // moves the group ahead of all others. Paused flags are left as they are.
        synchronized (lock) {
            Integer lowestGroupPrio = lowestPriority(); // finds the lowest group prio for all groups
            List<LoadableItem> groupsToPause = getItemsForGroup(groupId);
            if (groupsToPause.size() > 0) {
                for (LoadableItem item : groupsToPause) {
                    item.setGroupPrio(lowestGroupPrio - 1);
                }
            }
        }
    }

    public void setPriorities(String groupId, List<String> itemIds) {
        timber.log.Timber.w("download -> setPrioForItems: %s", itemIds);
        synchronized (lock) {
            Integer lowestGroupPrio = lowestGroupPriority(groupId);
            timber.log.Timber.w("download -> setPrioForItems: lowestGroupPrio: %s", lowestGroupPrio);
            // The listed items get consecutive priorities below every item already in the group,
            // in list order. Example: a minimum of 3 and two ids give 1 and 2. Ids that are not
            // found do not advance i, so the items that are found stay consecutive.
            int i = lowestGroupPrio - itemIds.size();
            for (String itemId : itemIds) {
                LoadableItem item = findItem(groupId, itemId);
                if (item != null) {
                    timber.log.Timber.w("download -> setPrioForItems: item: %s, prio-before: %s", item.getItemId(), item.getItemPrio());
                    item.setItemPrio(i);
                    timber.log.Timber.w("download -> setPrioForItems: item: %s, prio-after: %s", item.getItemId(), item.getItemPrio());
                    i++;
                }
            }
        }
    }

    public void setInvalidLinkListener(InvalidLinkListener listener) {
        this.invalidLinkListener = listener;
    }

    /**
     * If a chain is already running, nothing new starts. The running chain reaches newly added
     * items through processQueue after its current item.
     */
    public void startProcessing() {
        timber.log.Timber.w("download -> START_CONTENT_LOADER");

        if (!running) {
            running = true;
            processQueue();
        }
    }

    public void addGroup(ContentGroupWithLoadableItems groupWithItems) {
        // appStart false: the group's items get fresh priorities, the group moves ahead and it is
        // saved before progress is persisted.
        processGroup(groupWithItems, false);
        progressTracker.persist();
    }

    /**
     * The item is placed last within its group. An existing group keeps its group priority, and a
     * new group goes after all others. Example: an empty queue gives item priority 1 and group
     * priority 1; a second item in the same group then gets item priority 2 and group priority 1.
     */
    public void addItem(LoadableItem loadableItem) {
        synchronized (lock) {
            if (!containsItem(loadableItem.getGroupId(), loadableItem.getItemId())) {
                Integer highestGroupPrio = highestGroupPriority(loadableItem.getGroupId());
                Integer nextPriority = nextPriorityFor(loadableItem.getGroupId());
                loadableItem.setItemPrio(highestGroupPrio + 1);
                loadableItem.setGroupPrio(nextPriority);
                items.add(loadableItem);
            }
        }
    }

    /**
     * Keeps whatever priorities the item already carries. processGroup uses this on app start for
     * restored items.
     */
    public void addItemWithoutPriority(LoadableItem loadableItem) {
        synchronized (lock) {
            if (!containsItem(loadableItem.getGroupId(), loadableItem.getItemId())) {
                items.add(loadableItem);
            }
        }
    }

    public void stop() {
        // Items stay queued. A later startProcessing carries on from them.
        running = false;
        DisposeUtils.dispose(subscription);
    }

    private void processGroups(List<ContentGroupWithLoadableItems> groupWithItems, boolean appStart) {
        for (ContentGroupWithLoadableItems groupWithItem : groupWithItems) {
            processGroup(groupWithItem, appStart);
        }
        // Persists once, after every group has been processed.
        progressTracker.persist();
    }

    /**
     * Only items with a null content length are queued. Items that have a length count as already
     * loaded, and their lengths add up to the group's loaded bytes.
     */
    private void processGroup(ContentGroupWithLoadableItems groupWithItem, boolean appStart) {

        groupManager.startSync(groupWithItem.getContentGroup().getGroupId());

        // sync has already been started by this point. A group with no items has its stored entry
        // deleted and gets no progress entry.
        if (groupWithItem.getLoadableItems() == null || groupWithItem.getLoadableItems().size() == 0) {
            dataStore.getBookmarkStorage().deleteContentGroup(groupWithItem.getContentGroup().getGroupId());
            return;
        }

        int downloadable = 0;
        long contentLength = 0;
        int downloadableLoadableItems = 0;
        boolean alreadyPaused = false;

        for (LoadableItem item : groupWithItem.getLoadableItems()) {
            if (item.getContentLength() == null) {
                if (appStart) {
                    addItemWithoutPriority(item);
                } else {
                    addItem(item);
                }
                downloadable++;
                // alreadyPaused becomes true if any queued item is paused, and addGroupProgress
                // receives that value.
                alreadyPaused |= item.isPaused();
            } else {
                contentLength += item.getContentLength();
                downloadableLoadableItems++;
            }
        }

        // Example: three items with lengths null, 200 and 300 give one queued item, 500 loaded
        // bytes and an item count of 2.
        if (downloadable > 0) {
            if (!appStart) {
                // A new group is moved ahead and saved. On app start the stored order is kept and
                // the group is not saved again.
                pauseGroup(groupWithItem.getContentGroup().getGroupId());
                dataStore.getBookmarkStorage().saveContentGroup(groupWithItem);
            }
            groupWithItem.getContentGroup().setLoadedBytes(contentLength);
            groupWithItem.getContentGroup().setItemCount(downloadableLoadableItems);
            progressTracker.addGroupProgress(groupWithItem, alreadyPaused);
        } else {
            // If nothing is left to load, the issue is marked downloaded and its stored group is
            // deleted.
            dataStore.getIssueDatabase().updateIssueDownloadedParam(groupWithItem.getContentGroup().getGroupId(), true);
            dataStore.getBookmarkStorage().deleteContentGroup(groupWithItem.getContentGroup().getGroupId());
        }
    }

    public List<LoadableItem> getItemsForGroup(@NonNull String groupId) {
        // Returns a new list holding the same item objects. Sorting the list leaves the queue
        // order alone, while setters called on its items change queue state.
        synchronized (lock) {
            List<LoadableItem> temp = new ArrayList<>();

            for (LoadableItem item : items) {
                if (item.getGroupId().equals(groupId)) {
                    temp.add(item);
                }
            }

            return temp;
        }
    }

    public LoadableItem findItem(@NonNull String groupId, @NonNull String itemId) {
        synchronized (lock) {
            for (LoadableItem item : items) {
                if (item.getGroupId().equals(groupId) && item.getItemId().equals(itemId)) {
                    return item;
                }
            }

            return null;
        }
    }

    private boolean containsItem(String groupId, String itemId) {
        return findItem(groupId, itemId) != null;
    }

    /**
     * Returns the maximum group priority over all items, or 0 when the list is empty.
     */
    private int highestPriority() {
        Integer highestGroupPrio = 0;
        if (items.size() > 0) {
            List<LoadableItem> sortedItems = new ArrayList<>(items);
            Collections.sort(sortedItems, new Comparator<LoadableItem>() {
                @Override
                public int compare(LoadableItem obj1, LoadableItem obj2) {
                    if (obj1.getGroupPrio() > obj2.getGroupPrio()) {
                        return -1;
                    } else if (obj1.getGroupPrio() < obj2.getGroupPrio()) {
                        return 1;
                    }
                    return 0;
                }
            });
            highestGroupPrio = sortedItems.get(0).getGroupPrio();
        }
        return highestGroupPrio;
    }

    @NonNull
    private Integer highestGroupPriority(String groupId) {
        Integer highestGroupPrio = 0;
        if (items.size() > 0) {
            List<LoadableItem> groupItems = getItemsForGroup(groupId);
            Collections.sort(groupItems, new Comparator<LoadableItem>() {
                @Override
                public int compare(LoadableItem obj1, LoadableItem obj2) {
                    if (obj1.getItemPrio() > obj2.getItemPrio()) {
                        return -1;
                    } else if (obj1.getItemPrio() < obj2.getItemPrio()) {
                        return 1;
                    }
                    return 0;
                }
            });
            if (groupItems.size() > 0 ) {
                highestGroupPrio = groupItems.get(0).getItemPrio();
            }
        }
        return highestGroupPrio;
    }

    @NonNull
    private Integer nextPriorityFor(String groupId) {
        Integer overallHighest = highestPriority();
        List<LoadableItem> groupItems = getItemsForGroup(groupId);
        return groupItems.size() > 0 ? groupItems.get(0).getGroupPrio() : overallHighest + 1;
    }

    /**
     * DownloadJob.start checks this to decide whether to subscribe to the bus again.
     */
    public boolean isRunning() {
        timber.log.Timber.w("download -> Contentloader isRunning=" + running);
        return running;
    }
}
