package oms.mmc.app.eightcharacters.adapter.baserainadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the item layout and fill one item; a click on
 * an item goes to the listener set with {@link #setAdapterItemOnClickListener}.
 */
public abstract class BaseRainAdapter<T> extends RecyclerView.Adapter<RainViewHolder> {

    protected final Context context;
    protected final List<T> data;
    private OnItemClickListener itemClickListener;

    public BaseRainAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void bindData(RainViewHolder holder, T data, int position);

    public void setAdapterItemOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
        return new RainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RainViewHolder holder, int position) {
        bindData(holder, data.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
