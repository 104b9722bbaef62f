/*
 * Shows today's twelve two-hour periods as a fixed 12-row list, each row stacking a stem, a branch
 * and a lucky or unlucky label. The constructor does all the lookups once: it finds the current
 * period index, loads the almanac for today, and derives the stem and branch indexes of the first
 * period from the lunar date at midnight. Binding offsets those indexes by the row position,
 * paints the current period red and reports its stem and branch through the ShiChengListener.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.numerology.Lunar;
import com.velviria.alg.lunar.SolarLunarConverter;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.callback.ShiChengListener;
import oms.mmc.plug.widget.data.AlmanacData;
import oms.mmc.plug.widget.data.AlmanacFacade;
import oms.mmc.plug.widget.data.LunarLocaleData;

public class ShichenAdapter extends RecyclerView.Adapter<ShichenAdapter.ShichenViewHolder> {

    private AlmanacData almanacData;
    private int diZhiIndex;
    private int tianGanIndex;
    private LunarLocaleData dataHelper;
    private String unluckyText = "凶";
    private String luckyText = "吉";
    /**
     * Row index of the period containing the moment the adapter was built; it is never updated
     * afterward.
     */
    private int currentHourIndex;
    private ShiChengListener callback;

    public ShichenAdapter(Context context, ShiChengListener callback) {
        this.callback = callback;
        Calendar instance = Calendar.getInstance();
        currentHourIndex = Lunar.getLunarTime(instance.get(Calendar.HOUR_OF_DAY));
        // the late Zi hour (12) maps back to the first slot
        if (12 == currentHourIndex) {
            currentHourIndex = 0;
        }
        almanacData = AlmanacFacade.getFullData(context, Calendar.getInstance());

        instance.clear();
        instance.setTimeInMillis(almanacData.solar.getTimeInMillis());
        // Hour is forced to 0 so the cyclical time read below belongs to the day's first period,
        // not to the current one.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        Lunar currentday = SolarLunarConverter.solarToLundar(instance);

        dataHelper = new LunarLocaleData(context);
        int hourTG = currentday.getCyclicalTime();
        tianGanIndex = Lunar.getTianGanIndex(hourTG);
        diZhiIndex = Lunar.getDiZhiIndex(hourTG);
    }

    @Override
    public void onBindViewHolder(final ShichenViewHolder holder, int position) {
        // Row n uses the first period's stem and branch index plus n, so each row steps one place
        // along both cycles.
        String tg = Lunar.getTianGanString(tianGanIndex + position, dataHelper);
        String dz = Lunar.getDiZhiString(diZhiIndex + position, dataHelper);
        String jiXiong;
        // A value of -1 in shichenxiongji selects unluckyText; any other value selects luckyText.
        boolean ji = -1 == almanacData.shichenxiongji[position];
        if (ji) {
            jiXiong = unluckyText;
        } else {
            jiXiong = luckyText;
        }

        holder.shichenView.setText(tg + "\n" + dz + "\n" + jiXiong);
        // Other positions get back the view's original text colors. The
        // callback fires on every bind of the current row, not once.
        if (position == currentHourIndex) {
            holder.shichenView.setTextColor(0xffff0000);

            callback.setShiCheng("当前：" + tg + "  " + dz);
        } else {
            holder.shichenView.setTextColor(holder.defaultTextColors);
        }
    }

    @Override
    public ShichenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShichenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shicheng, parent, false));
    }

    @Override
    public int getItemCount() {
        return 12;
    }

    public class ShichenViewHolder extends RecyclerView.ViewHolder {

        private TextView shichenView;
        private ColorStateList defaultTextColors;

        public ShichenViewHolder(View itemView) {
            super(itemView);

            shichenView = itemView.findViewById(R.id.bazi_shicheng);
            // Captured before any red is applied, so a recycled holder can be reset to the
            // layout's own colors.
            defaultTextColors = shichenView.getTextColors();
        }
    }
}
