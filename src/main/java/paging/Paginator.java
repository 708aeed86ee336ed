package paging;

import com.paginate.Paginate;

/**
 * Paging callbacks of a list that loads its items page by page, as handed to Paginate.with(..):
 * onLoadMore asks for the next page, hasLoadedAllItems reports isFinished.
 */
public interface Paginator extends Paginate.Callbacks {

    void loadNextPage();

    boolean isLoading();

    boolean isFinished();

    @Override
    default void onLoadMore() {
        loadNextPage();
    }

    @Override
    default boolean hasLoadedAllItems() {
        return isFinished();
    }
}
