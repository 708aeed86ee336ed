package search

import com.paginate.Paginate

/**
 * Endless-scroll state of the archive search, fed to Paginate. Between beginPage (or reset) and
 * endPage the state is being updated and no further page is requested.
 */
class SearchPagination : Paginate.Callbacks {

    interface PaginationListener {
        fun loadPage(page: Int)
    }

    private var listener: PaginationListener? = null
    private var page = 0
    private var loading = false
    private var updating = false
    private var hasNext = false

    fun setListener(listener: PaginationListener?) {
        this.listener = listener
    }

    /** Back to the first page of a new result set. */
    fun reset() {
        page = 0
        loading = false
        hasNext = false
        updating = true
    }

    fun beginPage() {
        updating = true
    }

    fun endPage() {
        updating = false
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    override fun onLoadMore() {
        loading = true
        page++
        listener?.loadPage(page)
    }

    override fun isLoading(): Boolean = loading || updating

    override fun hasLoadedAllItems(): Boolean = !hasNext
}
