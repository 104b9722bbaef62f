/*
 * Lists book titles from a string-array resource, with no network access. Each title becomes a
 * BaziXuetang whose id is its position in the array. Tapping a row opens ZixunActicity, passing
 * that id as the "key_book_position" extra.
 */
package oms.mmc.app.eightcharacters.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.ZixunActicity;
import oms.mmc.app.eightcharacters.adapter.BaziXuetangAdapter;
import oms.mmc.app.eightcharacters.entity.BaziXuetang;
import oms.mmc.app.fragment.BaseMMCFragment;

public class BookListFragment extends BaseMMCFragment {

	private View rootView;
	private ListView listView;
	private BaziXuetangAdapter bookAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestTopView(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, and findListView must run before loadBooks uses
		// listView.
		rootView = inflater.inflate(R.layout.eightcharacters_bazi_xuetang_normal_fragment_layout, null);
		findListView();
		loadBooks();

		return rootView;
	}

	private void loadBooks() {
		String[] bookNames = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books);
		List<BaziXuetang> baziXuetangs = new ArrayList<BaziXuetang>();
		for (int i = 0; i < bookNames.length; i++) {
			BaziXuetang baziXuetang = new BaziXuetang();
			baziXuetang.setName(bookNames[i]);
			// The id equals the array index, so the third title gets id 2. The activity that opens
			// can map this number back to the same entry in the array.
			baziXuetang.setId(i);
			baziXuetangs.add(baziXuetang);
		}
		bookAdapter = new BaziXuetangAdapter(getActivity(), baziXuetangs);
		listView.setAdapter(bookAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaziXuetang baziXuetang = (BaziXuetang) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), ZixunActicity.class);
				// The extra sends the array index, not the row's text, so the receiving activity
				// decides what to show from that number.
				intent.putExtra("key_book_position", baziXuetang.getId());
				startActivity(intent);
			}
		});
	}

	private void findListView() {
		listView = rootView.findViewById(R.id.zixun_listView_bazi_xuetang_normal);
	}

}
