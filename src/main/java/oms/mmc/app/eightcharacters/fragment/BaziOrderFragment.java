/*
 * Shows a paged list of bazi orders by filling in the hooks of BaseListFragment: the layout, a
 * linear layout manager, a paged loader, the item view class for each type, the load-more and
 * load-state factories, and an empty header. onLayoutBefore stores the repository singleton in a
 * field, and loadPage reads that field, so the loader depends on that hook having run first. Each
 * page asks the repository for the orders at the given index and wraps every list entry as a
 * TPL_TEXT item. It then sets currentPage and hasMoreFlag from the response's pager.
 */
package oms.mmc.app.eightcharacters.fragment;

import android.os.Bundle;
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
import oms.mmc.app.eightcharacters.adapter.OrderRecordStickyItem;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.entity.bean.BaZiV1V3OrderBean;
import oms.mmc.app.eightcharacters.load.BaziLoadViewFactory;
import oms.mmc.factory.load.provider.LoadViewFactory;

/**
 * Paged list of bazi orders.
 */
public class BaziOrderFragment extends BaseListFragment {

	/**
	 * This is the only item type. onListTypeClassesReady maps it to OrderRecordStickyItem, and
	 * every wrapped order uses it.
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
				// loadPage is declared to throw Exception, so a failed request or a null response
				// is not caught here and passes to the loader.
				BaZiV1V3OrderBean baZiV1V3OrderBean = repository.requestCompateOrder(index);
				List<BaZiV1V3OrderBean.ListBean> orderBeanList = baZiV1V3OrderBean.getList();

				for (BaZiV1V3OrderBean.ListBean listBean : orderBeanList) {
					ItemDataWrapper wrapper = new ItemDataWrapper(TPL_TEXT, listBean);
					arrayList.add(wrapper);
				}
				// For example, current 2 with total_page 3 gives hasMoreFlag true. Current 3 of 3
				// gives false, and any total at or below the current page also gives false.
				currentPage = baZiV1V3OrderBean.getPager().getCurrent();
				if (currentPage < baZiV1V3OrderBean.getPager().getTotal_page()) {
					hasMoreFlag = true;
				} else {
					hasMoreFlag = false;
				}
				return arrayList;
			}
		};
	}

	@Override
	public HashMap<Integer, Class> onListTypeClassesReady() {
		HashMap<Integer, Class> maps = new HashMap<>();
		maps.put(TPL_TEXT, OrderRecordStickyItem.class);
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
		// A plain empty View is returned, so the list has no visible header content.
		return new View(inflater.getContext());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onLayoutAfter() {
		super.onLayoutAfter();
		SwipePullRefreshLayout pullRefreshLayout = (SwipePullRefreshLayout) getPullRefreshLayout();
		// In ARGB, 0xffff0000 is fully opaque red. It is used as the only colour of the
		// pull-to-refresh spinner.
		int red = 0xffff0000;
		pullRefreshLayout.setColorSchemeColors(red);
	}

	private ContactRepository repository;

	@Override
	public void onLayoutBefore() {
		super.onLayoutBefore();
		// This is assigned here rather than at declaration. loadPage reads it whenever a page is
		// requested.
		repository = ContactRepository.getInstance();
	}
}
