/*
 * Shows a paged list of DaDe orders by filling in the BaseListFragment hooks, in the same way as
 * the bazi order list but with different data and item classes. onLayoutBefore stores the
 * repository singleton, which loadPage then uses. Each page calls obtainDaDeOrderList with the
 * page index and the fixed tag "dadefuyun", reads the response body as text, and parses it with
 * JsonUtils into ComOrderBean. The paging flags are set from the content's current and total page
 * counts before the items are wrapped. Each list entry becomes a TPL_TEXT item drawn by
 * ComOrderRecordItem.
 */
package oms.mmc.app.eightcharacters.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.android.fast.framwork.base.AbstractPagedDataLoader;
import oms.mmc.android.fast.framwork.base.BaseListFragment;
import oms.mmc.android.fast.framwork.base.PagedDataSource;
import oms.mmc.android.fast.framwork.factory.DefaultLoadMoreFactory;
import oms.mmc.android.fast.framwork.factory.LoadMoreFactory;
import oms.mmc.android.fast.framwork.widget.pull.SwipePullRefreshLayout;
import oms.mmc.android.fast.framwork.widget.rv.base.BaseItemData;
import oms.mmc.android.fast.framwork.widget.rv.base.ItemDataWrapper;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.ComOrderRecordItem;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.contact.JsonUtils;
import oms.mmc.app.eightcharacters.entity.bean.ComOrderBean;
import oms.mmc.app.eightcharacters.load.BaziLoadViewFactory;
import oms.mmc.factory.load.provider.LoadViewFactory;

/**
 * DaDe的订单
 */
public class DaDeOrderFragment extends BaseListFragment {

	/**
	 * This is the only item type. onListTypeClassesReady maps it to ComOrderRecordItem.
	 */
	public static final int TPL_TEXT = 1;

	@Override
	public RecyclerView.LayoutManager onGetListLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	public View onLayoutView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.bazi_fragment_ling_order, container, false);
	}

	@Override
	public PagedDataSource<BaseItemData> onListDataSourceReady() {
		return new AbstractPagedDataLoader<BaseItemData>(getActivity()) {
			@Override
			protected ArrayList<BaseItemData> loadPage(int index, boolean reload) throws Exception {
				ArrayList<BaseItemData> arrayList = new ArrayList<>();
				// The body is read in full as a string before parsing. Any failure in the request,
				// the body, or the JSON is thrown out of loadPage to the loader.
				String s = repository.obtainDaDeOrderList(index,"dadefuyun").body().string();
				ComOrderBean comOrderBean = JsonUtils.fromJson(s, ComOrderBean.class);
				ComOrderBean.ContentBean content = comOrderBean.getContent();

				// With current_page 1 and total_page 4, hasMoreFlag is true. With current_page 4
				// and total_page 4, it is false, so no further page is requested through this
				// flag.
				currentPage = content.getCurrent_page();
				int total_page = content.getTotal_page();
				if (currentPage < total_page) {
					hasMoreFlag = true;
				} else {
					hasMoreFlag = false;
				}

				// The entries are wrapped in the order the server returns them, one wrapper per
				// entry. An empty list gives an empty page while the paging flags still come from
				// the counts.
				List<ComOrderBean.ContentBean.ListsBean> lists = content.getLists();

				for (int i = 0; i < lists.size(); i++) {
					ComOrderBean.ContentBean.ListsBean listsBean = lists.get(i);
					ItemDataWrapper wrapper = new ItemDataWrapper(TPL_TEXT, listsBean);
					arrayList.add(wrapper);
				}
				return arrayList;
			}
		};
	}

	@Override
	public HashMap<Integer, Class> onListTypeClassesReady() {
		HashMap<Integer, Class> maps = new HashMap<>();
		maps.put(TPL_TEXT, ComOrderRecordItem.class);
		return maps;
	}

	@Override
	public LoadMoreFactory onLoadMoreViewFactoryReady() {
		return new DefaultLoadMoreFactory();
	}

	@Override
	public LoadViewFactory onLoadViewFactoryReady() {
		return new BaziLoadViewFactory();
	}

	@Override
	protected View createHeaderView(LayoutInflater inflater) {
		// An empty View serves as the header, so nothing extra appears above the orders.
		return new View(inflater.getContext());
	}

	@Override
	public void onLayoutAfter() {
		super.onLayoutAfter();
		SwipePullRefreshLayout pullRefreshLayout = (SwipePullRefreshLayout) getPullRefreshLayout();
		int red = 0xffff0000;
		// The refresh spinner uses a single colour, opaque red (0xffff0000).
		pullRefreshLayout.setColorSchemeColors(red);
	}

	private ContactRepository repository;

	@Override
	public void onLayoutBefore() {
		super.onLayoutBefore();
		// Set here so that the anonymous loader finds it when loadPage runs.
		repository = ContactRepository.getInstance();
	}
}
