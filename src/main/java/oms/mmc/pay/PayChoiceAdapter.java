package oms.mmc.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

/**
 * The list of pay channels on the V1 pay screen: one row per channel with its name, description
 * and recommendation, and a radio button; tapping a row selects it and tells the listener.
 */
public class PayChoiceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public interface OnPosSelectedListener {
        void onPosSelected(int position);
    }

    private final Context context;
    private final List<MMCPayOnLineParams> params;
    private OnPosSelectedListener listener;
    private int selectedPosition = 0;

    public PayChoiceAdapter(Context context, List<MMCPayOnLineParams> params) {
        this.context = context;
        this.params = params == null ? new ArrayList<MMCPayOnLineParams>() : params;
    }

    public void setListener(OnPosSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public MMCPayOnLineParams getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.com_velviria_pay_choice_item, parent, false);
        }
        MMCPayOnLineParams item = getItem(position);
        TextView name = convertView.findViewById(R.id.com_velviria_pay_choice_name);
        TextView description = convertView.findViewById(R.id.com_velviria_pay_choice_description);
        TextView recommend = convertView.findViewById(R.id.com_velviria_pay_choice_recommend);
        RadioButton radio = convertView.findViewById(R.id.com_velviria_pay_choice_radio);
        name.setText(item.paymodeName);
        description.setText(item.description);
        description.setVisibility(TextUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE);
        boolean recommended = "1".equals(item.isRecommend) && !TextUtils.isEmpty(item.recommendString);
        recommend.setText(item.recommendString);
        recommend.setVisibility(recommended ? View.VISIBLE : View.GONE);
        radio.setChecked(position == selectedPosition);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onPosSelected(position);
        }
    }
}
