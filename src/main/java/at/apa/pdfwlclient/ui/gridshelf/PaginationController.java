package at.apa.pdfwlclient.ui.gridshelf;

import paging.Paginator;

/**
 * Verwaltet das seitenweise Nachladen von Issues.
 */
public class PaginationController implements Paginator {
    /**
     * Pages are counted from 1, and reset returns to this value.
     */
    private int page = 1;
    private boolean paused = false;

    private boolean loading = false;
    private boolean finished = false;

    private PageRequestListener listener;

    public void incrementPage() {
        page++;
    }

    /**
     * Wird benachrichtigt, wenn eine neue Seite angefordert wird.
     */
    public interface PageRequestListener {
        /**
         * Wird aufgerufen, wenn die nächste Seite geladen werden soll.
         *
         * @param page Seitenposition
         */
        void onPageRequested(int page);
    }

    /**
     * Requests the next page, unless all pages are loaded
     */
    @Override
    public void loadNextPage() {
        // With no listener, or once finished, nothing is requested and loading is left unchanged.
        // page is not advanced here, so incrementPage must be called separately or the same page
        // is requested again.
        if (listener != null && !finished) {
            loading = true;
            listener.onPageRequested(page);
        }
    }

    /**
     * Gibt zurück ob nächste Seite aktuell geladen bzw. noch geladen wird.
     *
     * @return true wenn geladen wird, false wenn nicht.
     */
    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Gibt true zurück, wenn alle Seiten geladen wurden (wenn alle Issues da sind), sonst false.
     *
     * @return true wenn alle Seiten geladen wurden, false wenn nicht.
     */
    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * Markiert den Paginator als fertig und beendet das Laden, wenn er nicht pausiert ist.
     *
     * @return true, wenn als fertig markiert, false wenn pausiert
     */
    public boolean tryLoadNextPage() {
        // This does not request a page. Unless paused, it marks the controller finished and clears
        // loading, so loadNextPage stops requesting. While paused it changes nothing and returns
        // false.
        if (!paused) {
            markFinished();
            setLoading(false);

            return true;
        }

        return false;
    }

    /**
     * Setzt page auf 1 und paused, loading und finished auf FALSE
     */
    public void reset() {
        page = 1;
        paused = false;
        loading = false;
        finished = false;
    }

    /**
     * Setzt finished auf TRUE
     */
    public void markFinished() {
        finished = true;
    }

    /**
     * Setzt paused
     *
     * wird in tryLoadNextPage ausgewertet
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setListener(PageRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Sets loading status
     *
     * @param loading indicating if loading
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
