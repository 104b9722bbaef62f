/*
 * Shows hot questions in a RecyclerView, each row parsed from the material's extend_info JSON for
 * a title and a comment count. The list field comes from MaterialAdapter and can be swapped
 * through its setList. onCreateViewHolder stores the parent's context, which a row click later
 * uses to open the online list page with the material's content. Clicks therefore rely on a holder
 * having been created first.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.entity.bean.MinggeQuestionListBean;

import org.json.JSONObject;

public class HotQuestionAdapter extends MaterialAdapter {

    private Context context;
    private WebListener clickListener;

    public HotQuestionAdapter(List<MinggeQuestionListBean.ListBean.MaterialBean> materials, WebListener clickListener) {
        this.materials = materials;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (this.materials.size() == 0) return;

        try {
            MinggeQuestionListBean.ListBean.MaterialBean material = materials.get(position);
            JSONObject jo = new JSONObject(material.getExtend_info());

            // getString throws when a key is missing, which drops to the outer catch and leaves
            // the row's views as they were.
            String name = jo.getString("name");
            String comment = jo.getString("comment");

            ((HotQuestionAdapter.HotQuestionHolder) holder).titleView.setText(name);

            // The count shown is the parsed comment plus one: "12" shows 13 followed by the fixed
            // suffix. A non-numeric value shows the fixed fallback text instead.
            try {
                ((HotQuestionAdapter.HotQuestionHolder) holder).personCountView.setText((Integer.parseInt(comment) + 1) + "人在问");
            } catch (Exception e) {
                ((HotQuestionAdapter.HotQuestionHolder) holder).personCountView.setText("20人在问");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The material is captured per bind, so a recycled row opens the content of
                    // its latest binding.
                    NotificationActivity.gotoOnlineListPage(context, material.getContent(), false, true);
                }
            });

        } catch (Exception e) {
        }

    }

    @Override
    public HotQuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new HotQuestionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_question_item, parent, false));

    }

    public class HotQuestionHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView personCountView;

        public HotQuestionHolder(final @NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bazi_questil_title);
            personCountView = itemView.findViewById(R.id.bazi_question_person);
        }

    }
}
