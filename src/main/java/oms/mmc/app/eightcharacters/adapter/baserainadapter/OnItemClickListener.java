package oms.mmc.app.eightcharacters.adapter.baserainadapter;

import android.view.View;

/**
 * Click on one item of a {@link BaseRainAdapter} list.
 */
public interface OnItemClickListener {
    void onClick(View itemView, int position);
}
