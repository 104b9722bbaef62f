/*
 * Feeds a ListView of BaziXuetang entries, one text row per item showing the entry's name. getView
 * reuses rows through a holder stored in each row's tag. Every name passes through forntConvert,
 * so the script shown depends on a string resource of the current locale rather than on the stored
 * data.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.entity.BaziXuetang;
import oms.mmc.util.ChineseConverter;

public class BaziXuetangAdapter extends BaseAdapter {
	private List<BaziXuetang> items;
	private LayoutInflater inflater;
	private Context context;

	public BaziXuetangAdapter(Context context, List<BaziXuetang> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Picks the conversion direction from a localized resource. When that resource equals the
	 * literal below, text is converted to simplified, otherwise to traditional. The resource is
	 * read again on every call.
	 */
	public String forntConvert(String data) {
		boolean flag = context.getResources().getString(R.string.eightcharacters_bazixuetanf_jinjie_jianti).equals("简体");
		return flag ? ChineseConverter.complToSimple(data) : ChineseConverter.simpleToCompl(data);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public BaziXuetang getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		BaziXuetang item = getItem(position);
		// IDs come from the item's hashCode, so equal items report the same ID.
		return item.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XuetangViewHolder holder = null;
		if (convertView == null) {
			holder = new XuetangViewHolder();
			// With a null parent, the layout_* attributes on the row's root are not applied.
			convertView = inflater.inflate(R.layout.eightcharacters_bazi_xuetang_listview_item, null);
			holder.nameView = convertView.findViewById(R.id.bookName_textView_bazi_xuetang_item);
			convertView.setTag(holder);
		} else {
			holder = (XuetangViewHolder) convertView.getTag();
		}
		BaziXuetang bazi_xuetang = getItem(position);

		String name = forntConvert(bazi_xuetang.getName());
		holder.nameView.setText(name);

		return convertView;
	}

	private class XuetangViewHolder {
		TextView nameView;
	}
}
