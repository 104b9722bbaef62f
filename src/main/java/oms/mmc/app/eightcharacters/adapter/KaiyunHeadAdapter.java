/*
 * Supplies a RecyclerView of head entries, inflating item_kaiyun_head for each row. The row count
 * is fixed at eight whatever list is passed in, and rows bind no data from that list. A tap on any
 * row hands the same string literal to the click listener.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.R;

public class KaiyunHeadAdapter extends RecyclerView.Adapter<KaiyunHeadAdapter.KaiyunHeadHolder> {

    private List<String> items = new ArrayList<>();
    private ItemClickListener clickListener;

    public interface ItemClickListener {
        void itemClickListen(String content);
    }

    /**
     * Replaces the listener given to the constructor. Click callbacks read the field at click
     * time, so the change also applies to rows already bound.
     */
    public void setClickListen(ItemClickListener listen) {
        this.clickListener = listen;
    }

    /**
     * Every row click calls the listener without a null check, so it must stay non-null here and
     * after setClickListen.
     */
    public KaiyunHeadAdapter(List<String> items, @NonNull ItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(KaiyunHeadHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.itemClickListen("你好");
            }
        });
    }

    @NonNull
    @Override
    public KaiyunHeadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KaiyunHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaiyun_head, parent, false));
    }

    @Override
    public int getItemCount() {
        return 8;
    }

    public class KaiyunHeadHolder extends RecyclerView.ViewHolder {
        public KaiyunHeadHolder(@NonNull View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.item_kaiyun_head);
            TextView titleTv = itemView.findViewById(R.id.item_kaiyun_title);


        }
    }
}
