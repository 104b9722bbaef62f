/*
 * Lists question materials as rows whose title is the name field of each material's extend_info
 * JSON. Tapping a row opens an online list page with that material's content. The context for that
 * page is taken in onCreateViewHolder from the parent view, so it is set before any row is bound.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.entity.bean.MinggeQuestionListBean;

import org.json.JSONObject;

public class QuestionAdapter extends oms.mmc.app.eightcharacters.adapter.MaterialAdapter {
    private Context context;
    private WebListener clickListener;

    public QuestionAdapter(List<MinggeQuestionListBean.ListBean.MaterialBean> materials, WebListener clickListener) {
        this.materials = materials;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty list returns before get is reached.
        if (materials.size() == 0) return;
        try {
            MinggeQuestionListBean.ListBean.MaterialBean bean = materials.get(position);
            // A missing or malformed extend_info, or JSON without a name key, throws here; the
            // empty catch below swallows it and leaves the row's title and click handler as they
            // were.
            JSONObject json = new JSONObject(bean.getExtend_info());
            String name = json.getString("name");

            ((QuestionViewHolder) holder).titleView.setText(name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // context is the one taken in the most recent onCreateViewHolder call.
                    NotificationActivity.gotoOnlineListPage(context, bean.getContent(), false, true);
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public QuestionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Kept for the click handler in onBindViewHolder, since the constructor receives no
        // context.
        context = parent.getContext();
        return new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false));
    }


    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public QuestionViewHolder(View iv) {
            super(iv);

            titleView = iv.findViewById(R.id.question_title);
        }
    }
}
