package oms.mmc.widget.refresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * {@link PtrFrameLayout} with a plain text header ("pull down", "release", "refreshing") that also
 * shows when the list was last refreshed; the time is kept under the key given by
 * {@link #setLastUpdateTimeKey} or derived from {@link #setLastUpdateTimeRelateObject}.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private static final String PREFS = "ptr_classic_header_last_update";
    private TextView header;
    private String lastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setText("下拉刷新");
        setHeaderView(header);
    }

    public void setLastUpdateTimeKey(String key) {
        this.lastUpdateTimeKey = key;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    private String lastUpdateText() {
        if (lastUpdateTimeKey == null) {
            return "";
        }
        long time = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(lastUpdateTimeKey, 0);
        if (time <= 0) {
            return "";
        }
        return "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    @Override
    protected void onPull(int offset, boolean overThreshold) {
        if (!isRefreshing()) {
            header.setText((overThreshold ? "释放刷新" : "下拉刷新") + lastUpdateText());
        }
    }

    @Override
    protected void onRefreshBegin() {
        header.setText("正在刷新...");
    }

    @Override
    protected void onRefreshComplete() {
        header.setText("刷新完成");
        if (lastUpdateTimeKey != null) {
            SharedPreferences sp = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            sp.edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
    }
}
