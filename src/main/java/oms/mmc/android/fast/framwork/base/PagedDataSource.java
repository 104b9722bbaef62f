package oms.mmc.android.fast.framwork.base;

import java.util.ArrayList;

/**
 * 分页加载的数据接口
 * 
 * @param <T>
 *            列表数据元素的数据类型
 * @see AbstractPagedDataLoader
 */
public interface PagedDataSource<T> {
    /**
     * 得到当前已经加载的页面
     * 
     * @return 当前的页面
     */
    public int getCurrentPage();

    /**
     * 得到默认的首页页码
     */
    public int initFirstPage();

    /**
     * 得到数据列表
     */
    public ArrayList<T> getListData();

    /**
     * 判断是否还有更多的数据
     * 
     * @return true:还有更多数据。false：泥煤啦。
     */
    public boolean hasMore();

    /**
     * 加载更多数据，根据当前的页码加载下一页
     * 
     * @return 得到新的数据
     * @throws Exception
     *             加载出错的时候抛出异常
     */
    public ArrayList<T> loadMore() throws Exception;

    /**
     * 刷新。参数为false时从首页开始加载，为true时加载当前页的下一页
     * 
     * @param isFirst
     * @return 加载得到的数据
     * @throws Exception
     *             出现任何异常都返回这个异常
     */
    public ArrayList<T> refresh(boolean isFirst) throws Exception;
}
