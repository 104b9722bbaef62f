/*
 * Pages through data by handing every load to the abstract loadPage hook with a chosen page number
 * and refresh flag. The base class itself never changes currentPage, hasMoreFlag or listData after
 * construction, so its getters only report what loadPage implementations set.
 */
package oms.mmc.android.fast.framwork.base;

import android.app.Activity;

import java.util.ArrayList;

public abstract class AbstractPagedDataLoader<T> implements PagedDataSource<T> {
    protected int firstPage = 1;
    protected int currentPage = 1;
    protected boolean hasMoreFlag = false;
    protected ArrayList<T> listData = new ArrayList<T>();

    public AbstractPagedDataLoader(Activity context) {
        firstPage = initFirstPage();
    }

    protected abstract ArrayList<T> loadPage(int page, boolean isRefresh) throws Exception;


    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public ArrayList<T> getListData() {
        return listData;
    }

    @Override
    public boolean hasMore() {
        return hasMoreFlag;
    }

    @Override
    public ArrayList<T> loadMore() throws Exception {
        return loadPage(currentPage + 1, false);
    }

    @Override
    public ArrayList<T> refresh(boolean isFirst) throws Exception {
        // When the argument is false, loading restarts at firstPage. When it is true, the call
        // requests the page after currentPage (page 3 when currentPage is 2) and still passes it
        // as a refresh.
        return loadPage(!isFirst ? firstPage : (currentPage + 1), true);
    }

    @Override
    public int initFirstPage() {
        return 1;
    }
}
