/*
 * Binds each GuideBean to a row of item_person_analyze_guide, putting its image resource into the
 * image view and its title into the text view.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.BaseRainAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.RainViewHolder;
import oms.mmc.app.eightcharacters.entity.GuideBean;

public class GuideAdapter extends BaseRainAdapter<GuideBean> {

  public GuideAdapter(Context context, List<GuideBean> data) {
    super(context, data);
  }

  @Override
  protected int getItemLayoutId(int viewType) {
    return R.layout.item_person_analyze_guide;
  }

  @Override
  protected void bindData(RainViewHolder holder, GuideBean data, int position) {
    holder.getImageView(R.id.item_person_analyze_iv)
        .setImageResource(data.getGuideIv());
    holder.getTextView(R.id.item_person_analyze_title_tv)
        .setText(data.getGuideTitle());

    // The title colour is forced to opaque black on every bind, overriding whatever the layout
    // sets.
    holder.getTextView(R.id.item_person_analyze_title_tv)
        .setTextColor(Color.parseColor("#000000"));
  }
}
