/*
 * Holds mutable counters whose percentage is cached in value. Every change to done items or bytes
 * calls refresh, and so does the constructor, so value is valid from the start. The pause and
 * failure flags do not affect the percentage.
 */
package progress;

/**
 * Progress of one download group (an issue): items and bytes done out of the totals.
 */
public class DownloadProgress {

    private final String groupId;
    private final int countTotal;
    private int countDone;
    private final long bytesTotal;
    private long bytesDone;
    private boolean paused;
    private boolean failed;
    private float value;

    public DownloadProgress(String groupId, int countTotal, int countDone, long bytesTotal, long bytesDone, boolean paused) {
        this.groupId = groupId;
        this.countTotal = countTotal;
        this.countDone = countDone;
        this.bytesTotal = bytesTotal;
        this.bytesDone = bytesDone;
        this.paused = paused;
        refresh();
    }

    /**
     * Adds one item and its bytes, as TaskQueue.itemLoaded does after each stored item.
     */
    void itemDone(long bytes) {
        countDone++;
        bytesDone += bytes;
        refresh();
    }

    /**
     * Recomputes the percentage: from the bytes when the total is known, otherwise from the item
     * count. Example: 3 of 4 items with 600 of 1000 bytes gives 60.
     */
    public void refresh() {
        if (bytesTotal > 0) {
            // Capped because bytes done can pass the expected total: 1200 of 1000 gives 100, not
            // 120.
            value = Math.min(100f, bytesDone * 100f / bytesTotal);
        } else {
            // Zero total items gives 0 instead of a float division by zero; this path is not
            // capped.
            value = countTotal > 0 ? countDone * 100f / countTotal : 0f;
        }
    }

    public boolean isFinished() {
        // A failed group never counts as finished; a group with no items counts as finished at
        // once.
        return !failed && countDone >= countTotal;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getCountDone() {
        return countDone;
    }

    public int getCountTotal() {
        return countTotal;
    }

    public long getBytesDone() {
        return bytesDone;
    }

    public void setBytesDone(long bytesDone) {
        this.bytesDone = bytesDone;
        refresh();
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    float getValue() {
        return value;
    }

    boolean isPaused() {
        return paused;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    void setFailed() {
        this.failed = true;
    }

    @Override
    public String toString() {
        return "DownloadProgress{groupId=" + groupId + ", count=" + countDone + "/" + countTotal + ", bytes=" + bytesDone + "/" + bytesTotal
                + ", paused=" + paused + ", failed=" + failed + '}';
    }
}
