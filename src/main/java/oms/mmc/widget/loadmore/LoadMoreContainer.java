package oms.mmc.widget.loadmore;

/**
 * A list container that asks its LoadMoreHandler for more items at the end of the list and shows a
 * footer while loading.
 */
public interface LoadMoreContainer {

    void useDefaultFooter();

    void setShowLoadingForFirstPage(boolean showLoading);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setHasMore(boolean hasMore);

    /**
     * @param emptyResult the page just loaded was empty
     * @param hasMore     more pages remain
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
