/*
 * Lists OrderWrapper titles in a RecyclerView using the bazi_dialog_item_order layout. Row taps
 * are reported by position to an optional OnItemClickListener, and a null list counts as empty.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.callback.OnItemClickListener;

public class OrderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OrderWrapper> orders;

    private OnItemClickListener listener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, so later changes to it show only after the caller notifies
     * the adapter.
     */
    public OrderWrapperAdapter(List<OrderWrapper> orders) {
        this.orders = orders;

    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bazi_dialog_item_order, parent, false);

        return new OrderHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((OrderHolder) holder).titleView.setText(orders.get(position).getTitle());

        // The position is captured at bind time, so if rows move without a rebind, a click reports
        // the old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after rows are bound.
                // Without one, taps do nothing.
                if (null != listener)
                    listener.OnItemClick(position);
            }
        });
    }


    static class OrderHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public OrderHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.bazi_title_item_order_dia);

        }
    }
}
