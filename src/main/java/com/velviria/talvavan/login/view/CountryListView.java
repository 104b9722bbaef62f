/*
 * Shows a titled list of region names inside a frame. Construction inflates a sheet layout, sets a
 * fixed title text and finds the list. After that, setItems builds a fresh adapter over the given
 * array and setItemClick hands row taps to the caller. Rows come from a private adapter that
 * reuses recycled row views through a holder stored in the view tag, so a row's layout is inflated
 * only when no recycled view exists.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class CountryListView extends FrameLayout {

    private ListView listView;
    private String[] items;
    private TextView titleView;

    public CountryListView(Context context) {
        super(context);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here, so the list and title references exist before setItems or
     * setItemClick can be called. Inflating with this view as root attaches the layout's children
     * directly under the frame.
     */
    private void initView() {
        inflate(getContext(), R.layout.talvavan_country_list_sheet_view, this);
        titleView = findViewById(R.id.talvavan_country_list_title);
        titleView.setText("所在地区");
        listView = findViewById(R.id.talvavan_country_list_view);
    }

    public void setItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }


    /**
     * Read-only adapter over a string array. Item ids are the positions themselves, so the id
     * passed to a click listener equals the row index.
     */
    private static class CountryAdapter extends BaseAdapter {
        public CountryAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        private Context context;

        private String[] items;

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder is stored as the tag. Later reuse then skips findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.talvavan_country_sheet_list_item, null);
                viewHolder.textView = convertView.findViewById(R.id.talvavan_login_country_item_tv);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(getItem(position));

            return convertView;
        }

        private static class ViewHolder{
            private TextView textView;
        }
    }

    /**
     * Each call installs a new adapter over the passed array reference, replacing whatever the
     * list showed before.
     */
    public void setItems(String[] items) {
        this.items = items;
        listView.setAdapter(new CountryAdapter(getContext(),items));
    }
}
