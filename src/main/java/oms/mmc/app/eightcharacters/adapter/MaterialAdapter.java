/*
 * Base RecyclerView adapter over a list of question materials. It owns the list, counts it and
 * refreshes when the list is replaced. Creating and binding rows is left to subclasses that
 * override the two no-op methods.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import oms.mmc.app.eightcharacters.entity.bean.MinggeQuestionListBean;

public class MaterialAdapter extends RecyclerView.Adapter {

  protected List<MinggeQuestionListBean.ListBean.MaterialBean> materials;

  @Override
  public int getItemCount() {
    return materials.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  public void setList(List<MinggeQuestionListBean.ListBean.MaterialBean> beans) {
    // The new list replaces the old one by reference, and every row is redrawn.
    materials = beans;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
  }
}
