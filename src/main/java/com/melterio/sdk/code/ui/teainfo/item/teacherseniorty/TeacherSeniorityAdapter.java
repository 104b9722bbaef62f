/*
 * Binds a teacher-seniority card in a MultiType list. The header text comes from values passed to
 * the constructor, and the tag icon, answer count and three nested lists come from each
 * TeacherSeniorityModel. onBindViewHolder fills the header, builds a new child MultiTypeAdapter
 * for each non-empty list and hides each empty section. It records which sections had content to
 * decide whether the container and the expand controls show. Expanding and collapsing go through
 * the shared ExpandManager singleton: each holder takes a KeepOneHolder from it, binds to it on
 * every bind, and returns its expand view and icon animation through
 * ExpandManager.ExpandableHolder.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.ItemViewBinder;
import com.drakeet.multitype.MultiTypeAdapter;
import com.melterio.sdk.R;
import com.melterio.sdk.code.item.holder.ItemViewHolder;
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel;
import com.melterio.sdk.ui2.DebouncedClickListener;
import com.melterio.sdk.ui2.StringListUtils;
import com.melterio.sdk.ui2.TextSpanUtils;
import com.melterio.sdk.ui2.expand.ExpandManager;

public class TeacherSeniorityAdapter extends ItemViewBinder<TeacherSeniorityModel, TeacherSeniorityAdapter.TeacherSeniorityViewHolder> {
    /**
     * Years, skills and description are set once per adapter, so every card bound by this binder
     * shows the same header text; only model fields vary per item.
     */
    Activity activity;
    String skills;
    String description;
    String jobYears;
    ActionCallback actionCallback;


    public interface ActionCallback {
        void action();
    }

    public TeacherSeniorityAdapter(FragmentActivity activity, String jobYears, String skills, String description, ActionCallback actionCallback) {
        this.activity = activity;
        this.jobYears = jobYears;
        this.skills = skills;
        this.description = description;
        this.actionCallback = actionCallback;
        // Calls init() on the process-wide singleton each time an adapter is built, so this
        // setting applies to every holder that uses that manager, not only to this adapter's
        // cards.
        ExpandManager.getInstance().init().setNeedExplanedOnlyOne(false);
    }

    @Override
    public TeacherSeniorityViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new TeacherSeniorityViewHolder(layoutInflater.inflate(R.layout.chat_service_seniority, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(final TeacherSeniorityViewHolder holder, TeacherSeniorityModel model) {
        // Binds with the current adapter position on every bind, so a recycled holder is tied to
        // its new position before the click listener below can toggle it.
        holder.keepOneHolder.bind(holder, holder.getAdapterPosition());
        Glide.with(activity).load(model.getTagIcon()).into((ImageView) holder.getView(R.id.tag_iv));

        // A new listener is set on every bind and captures this holder, so a recycled view never
        // keeps a listener for an earlier item.
        holder.expandText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDelayClick(View view) {
                // The toggle runs first, and then the singleton's isOpened() is read to choose the
                // label. The callback fires only on the branch where the manager reports closed
                // after the toggle.
                holder.keepOneHolder.toggle(holder);
                if (ExpandManager.getInstance().isOpened()) {
                    holder.expandText.setText(holder.getResources().getString(R.string.chat_hide_txt));
                } else {
                    actionCallback.action();
                    holder.expandText.setText(holder.getResources().getString(R.string.chat_detail_info));
                }
            }
        });

        holder.descText.setText(description);
        // The resource's format arguments are filled with the value, and TextSpanUtils colours
        // that same value inside the full line. For example, with jobYears "8" the formatted years
        // line contains "8" and only that substring takes c_ffc600.
        String skilled = holder.getResourceString(R.string.chat_teacher_seniority_skill, skills);
        TextSpanUtils.setHighlightText(activity, holder.skilledText, skilled, skills, R.color.c_ffc600);
        String years = holder.getResourceString(R.string.chat_teacher_seniority_year, jobYears);
        TextSpanUtils.setHighlightText(activity, holder.jobYearsText, years, jobYears, R.color.c_ffc600);

        String answers = model.getAnswers();
        // A null or empty answers string hides the count line entirely instead of showing a
        // formatted line with nothing highlighted.
        if (!TextUtils.isEmpty(answers)) {
            String serviceNum = holder.getResourceString(R.string.chat_teacher_seniority_service_num, answers);
            TextSpanUtils.setHighlightText(activity, holder.serviceNumText, serviceNum, answers, R.color.c_ffc600);
            holder.serviceNumText.setVisibility(View.VISIBLE);
        } else {
            holder.serviceNumText.setVisibility(View.GONE);
        }

        // These flags are set only inside the non-empty branches below and then drive the
        // container and expand-control visibility at the end of the bind.
        boolean eHasContent = false;
        boolean cHasContent = false;
        boolean pHasContent = false;

        if (!StringListUtils.listIsEmpty(model.getExperience())) {
            eHasContent = true;
            holder.experienceLayout.setVisibility(View.VISIBLE);
            // A new child adapter and layout manager are created on every bind instead of being
            // reused. The item class must be registered before data is shown, or MultiType has no
            // binder for those items.
            MultiTypeAdapter adapter1 = new MultiTypeAdapter(model.getExperience());
            adapter1.register(TeacherSeniorityModel.ExperienceModel.class, new ExperienceViewBinder(activity));
            holder.experienceList.setLayoutManager(new LinearLayoutManager(activity));
            holder.experienceList.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        } else {
            holder.experienceLayout.setVisibility(View.GONE);
        }


        if (!StringListUtils.listIsEmpty(model.getServiceCoperationProject())) {
            cHasContent = true;
            holder.cooperateTitle.setVisibility(View.VISIBLE);
            holder.cooperateList.setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter2 = new MultiTypeAdapter(model.getServiceCoperationProject());
            adapter2.register(TeacherSeniorityModel.ServiceCoperationProjectModel.class, new CooperateCompanyViewBinder(activity));
            // The partner list scrolls horizontally, unlike the two vertical lists.
            holder.cooperateList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            holder.cooperateList.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        } else {
            holder.cooperateTitle.setVisibility(View.GONE);
            holder.cooperateList.setVisibility(View.GONE);
        }

        if (!StringListUtils.listIsEmpty(model.getPredictExamples())) {
            pHasContent = true;
            holder.serviceCaseTitle.setVisibility(View.VISIBLE);
            holder.serviceCaseList.setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter3 = new MultiTypeAdapter(model.getPredictExamples());
            adapter3.register(TeacherSeniorityModel.PredictExamplesModel.class, new ServiceViewBinder());
            holder.serviceCaseList.setLayoutManager(new LinearLayoutManager(activity));
            holder.serviceCaseList.setAdapter(adapter3);
            adapter3.notifyDataSetChanged();
        } else {
            holder.serviceCaseTitle.setVisibility(View.GONE);
            holder.serviceCaseList.setVisibility(View.GONE);
        }

        // The container is shown when either the partner or the case list has content. If both are
        // empty, the whole container is hidden.
        if (cHasContent || pHasContent) {
            holder.serviceCaseLayout.setVisibility(View.VISIBLE);
        } else {
            holder.serviceCaseLayout.setVisibility(View.GONE);
        }

        // Any one non-empty section is enough to show the expand controls. For example, if only
        // the partner list has items, the experience layout is gone but the controls are still
        // visible.
        if (eHasContent || cHasContent || pHasContent) {
            holder.expandText.setVisibility(View.VISIBLE);
            holder.expandIcon.setVisibility(View.VISIBLE);
        } else {
            holder.expandText.setVisibility(View.GONE);
            holder.expandIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Implements ExpandableHolder so ExpandManager can ask each holder which view to show or hide
     * and how to animate its arrow.
     */
    public class TeacherSeniorityViewHolder extends ItemViewHolder implements ExpandManager.ExpandableHolder {
        TextView skilledText;
        TextView jobYearsText;
        TextView descText;
        TextView serviceNumText;
        ImageView expandIcon;
        ConstraintLayout expandLayout;
        TextView expandText;
        LinearLayout experienceLayout;
        RecyclerView experienceList;
        RecyclerView cooperateList;
        TextView cooperateTitle;
        TextView serviceCaseTitle;
        RecyclerView serviceCaseList;
        /**
         * Runs as a field initializer before the constructor body, so every holder gets its own
         * KeepOneHolder from the singleton when it is created.
         */
        ExpandManager.KeepOneHolder keepOneHolder = ExpandManager.getInstance().getKeepOneHolder();
        ConstraintLayout serviceCaseLayout;

        public TeacherSeniorityViewHolder(View itemView) {
            super(itemView);

            expandIcon = itemView.findViewById(R.id.uc_tea_center_impression_show_allow);
            expandText = itemView.findViewById(R.id.uc_tea_center_show_txt);
            expandLayout = itemView.findViewById(R.id.expand_layout);
            experienceLayout = itemView.findViewById(R.id.experience_layout);
            serviceCaseLayout = itemView.findViewById(R.id.service_case_layout);
            serviceNumText = itemView.findViewById(R.id.ucenter_teacher_seniority_service_num);
            cooperateTitle = itemView.findViewById(R.id.cooperate_company_title);
            serviceCaseTitle = itemView.findViewById(R.id.service_case_title);
            experienceList = itemView.findViewById(R.id.experience_list);
            cooperateList = itemView.findViewById(R.id.cooperate_company);
            cooperateList = itemView.findViewById(R.id.cooperate_company);
            serviceCaseList = itemView.findViewById(R.id.service_cases);
            jobYearsText = itemView.findViewById(R.id.uc_tea_jobs_years);
            skilledText = itemView.findViewById(R.id.uc_tea_skilled);
            descText = itemView.findViewById(R.id.desc);
        }

        @Override
        public View getExpandView() {
            // The constraint layout returned here is the region that ExpandManager expands and
            // collapses.
            return expandLayout;
        }

        @Override
        public void doCustomAnim(boolean isExpand) {
            // Expanding passes 180 then 0, and collapsing passes 0 then 180, so the two directions
            // mirror each other.
            if (isExpand) {
                ExpandManager.getInstance().rotateExpandIcon(expandIcon, 180, 0);
            } else {
                ExpandManager.getInstance().rotateExpandIcon(expandIcon, 0, 180);
            }
        }
    }
}
