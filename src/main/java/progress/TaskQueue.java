package progress;

import app.bus.DownloadBus;

import content.ContentGroupWithLoadableItems;

import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps the progress of every download group and publishes it on the DownloadBus.
 */
public class TaskQueue {

    private final DownloadBus downloadBus;
    private final Map<String, DownloadProgress> progressByGroup = new Hashtable<>();

    public TaskQueue(DownloadBus downloadBus) {
        this.downloadBus = downloadBus;
    }

    /**
     * Items that already have a content length count as done; their bytes are the group's loaded
     * bytes.
     */
    public void addGroupProgress(ContentGroupWithLoadableItems group, boolean paused) {
        String groupId = group.getContentGroup().getGroupId();
        Long totalBytes = group.getContentGroup().getTotalBytes();
        progressByGroup.put(groupId, new DownloadProgress(groupId, group.getLoadableItems().size(), group.getContentGroup().getItemCount(),
                totalBytes == null ? 0 : totalBytes, group.getContentGroup().getLoadedBytes(), paused));
    }

    public DownloadProgress getProgress(String groupId) {
        return progressByGroup.get(groupId);
    }

    /** Counts a finished item and publishes the new state. */
    public void itemLoaded(String groupId, long bytes) {
        DownloadProgress progress = progressByGroup.get(groupId);
        if (progress != null) {
            progress.itemDone(bytes);
            persist();
        }
    }

    public void addTasks(String groupId) {
        DownloadProgress progress = progressByGroup.get(groupId);
        if (progress != null) {
            progress.setPaused(false);
        }
    }

    public void cancelTasks(String groupId) {
        DownloadProgress progress = progressByGroup.get(groupId);
        if (progress != null) {
            progress.setPaused(true);
        }
    }

    public void markFailed(String groupId) {
        DownloadProgress progress = progressByGroup.get(groupId);
        if (progress != null) {
            progress.setFailed();
        }
        persist();
    }

    public void removeProgress(String groupId) {
        progressByGroup.remove(groupId);
    }

    /**
     * Publishes the progress of all groups; the bus keeps the last state for new subscribers.
     */
    public void persist() {
        Hashtable<String, DownloadBus.ProgressItem> all = new Hashtable<>();
        for (DownloadProgress progress : progressByGroup.values()) {
            all.put(progress.getGroupId(), new DownloadBus.ProgressItem(progress.getValue(), progress.isPaused()));
        }
        downloadBus.updateProgress(new DownloadBus.ProgressEvent(all));
    }
}
