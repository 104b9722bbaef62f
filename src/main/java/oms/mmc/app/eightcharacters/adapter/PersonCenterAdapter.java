/*
 * Builds the personal-center settings list from BaziPersonCenterBean rows, choosing one of three
 * row layouts per position. getItemViewType maps positions to types 0 to 3 by page mode.
 * onCreateViewHolder turns type 2 into a push-switch row, type 3 into a version row and every
 * other type into a plain row, and onBindViewHolder fills each by its holder class. The
 * constructor sets the page mode from the item count, setPageNumber can override it, and row taps
 * forward the bean's click event string to the registered listener.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.entity.BaziPersonCenterBean;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.CommonUtils;

/**
 * Personal center list with two page styles: more than four items uses page one,
 * otherwise page two with a push switch row and a version row.
 */
public class PersonCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static final int THE_PAGE_ONE = 1;
  public static final int THE_PAGE_TWO = 2;

  private OnItemClickListener itemClickListener;
  private List<BaziPersonCenterBean> items;
  private int pageMode;
  private Context context;

  public PersonCenterAdapter(Context context, List<BaziPersonCenterBean> items) {
    // An Activity is swapped for its application context, so the adapter holds no reference to the
    // Activity itself.
    this.context = context instanceof Activity ? context.getApplicationContext() : context;
    this.items = items;
    // Five items give page one; four give page two.
    pageMode = (items.size() > 4) ? THE_PAGE_ONE : THE_PAGE_TWO;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // In page one the last row gets type 0, which onCreateViewHolder still builds as a plain row.
    // In page two, row 0 is the push switch (2) and row 3 the version row (3). Four items in page
    // two give types 2, 1, 1, 3; five items in page one give 1, 1, 1, 1, 0.
    if (pageMode == THE_PAGE_ONE && position == items.size() - 1) {
      return 0;
    } else if (pageMode == THE_PAGE_TWO) {

      if (position == 0) {
        return 2;

      } else if (position == 3) {
        return 3;

      }
    }

    return 1;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    final BaziPersonCenterBean bean = items.get(position);

    if (holder instanceof PlainItemHolder) {
      if (pageMode == THE_PAGE_ONE) {
        // In page one, a bean with title type 1 shows the spannable text from CommonUtils instead
        // of its own title.
        if (bean.getTitleType() == 1) {
          PlainItemHolder holders = ((PlainItemHolder) holder);
          holders.title.setText(CommonUtils.getSpaBuilder());
          // An image resource of -1 skips setting the icon, so a recycled row keeps its earlier
          // image.
          if (bean.getImgRes() != -1) {
            holders.icon.setImageResource(bean.getImgRes());
          }
        } else {
          PlainItemHolder holders = ((PlainItemHolder) holder);
          holders.title.setText(bean.getTitle());
          if (bean.getImgRes() != -1) {
            holders.icon.setImageResource(bean.getImgRes());
          }
        }

      } else {
        PlainItemHolder holders = ((PlainItemHolder) holder);
        holders.title.setText(bean.getTitle());
        if (bean.getImgRes() != -1) {
          holders.icon.setImageResource(bean.getImgRes());
        }
      }
    } else if (holder instanceof SwitchItemHolder) {
      SwitchItemHolder holders = ((SwitchItemHolder) holder);
      holders.title.setText(bean.getTitle());
      if (bean.getImgRes() != -1) {
        holders.icon.setImageResource(bean.getImgRes());
      }
      // The switch shows the stored push preference on each bind, and every toggle writes straight
      // back to it.
      holders.open.setChecked(AppPreferences.isEnablePush(context));
      holders.open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          AppPreferences.setEnablePush(context, isChecked);
        }
      });
    } else if (holder instanceof VersionItemHolder) {
      String version = CommonUtils.getVersionName(context);
      VersionItemHolder holders = ((VersionItemHolder) holder);
      holders.title.setText(bean.getTitle());
      // A missing or empty version name shows the error string. Otherwise the name is prefixed
      // with V, so 3.2.0 becomes V3.2.0.
      if (!(version == null || version.isEmpty())) {
        holders.subText.setText("V".concat(version));
      } else {
        holders.subText.setText(context.getString(R.string.bazi_person_center_setting_version_error));
      }
    }

    // The icon view's visibility is set by page mode for every row type: gone in page two, visible
    // otherwise.
    if (pageMode == THE_PAGE_TWO) {
      holder.itemView.findViewById(R.id.baziPersonCenterItemIcon).setVisibility(View.GONE);

    } else {
      holder.itemView.findViewById(R.id.baziPersonCenterItemIcon).setVisibility(View.VISIBLE);

    }

    // The bean is captured per bind and the listener is read at click time, so a listener set
    // later still receives taps.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (itemClickListener != null) {
          itemClickListener.OnItemClick(bean.getOnclickEvent());
        }
      }
    });

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view;

    // Types 0 and 1 both fall through to the plain layout.
    if (viewType == 2) {
      view = inflater.inflate(R.layout.bazi_person_center_item2, parent, false);
      return new PersonCenterAdapter.SwitchItemHolder(view);

    } else if (viewType == 3) {
      view = inflater.inflate(R.layout.bazi_person_center_item3, parent, false);
      return new PersonCenterAdapter.VersionItemHolder(view);

    } else {
      view = inflater.inflate(R.layout.bazi_person_center_item, parent, false);
      return new PersonCenterAdapter.PlainItemHolder(view);
    }
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    itemClickListener = onItemClickListener;
  }

  /**
   * Changes the mode used by getItemViewType and binding without notifying the adapter, so rows
   * already laid out keep their types until the caller refreshes the list.
   */
  public void setPageNumber(int pageNumber) {
    this.pageMode = pageNumber;
  }

  private static class PlainItemHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;

    private PlainItemHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.baziPersonCenterItemIcon);
      title = itemView.findViewById(R.id.baziPersonCenterItemTitle);
    }
  }

  private static class SwitchItemHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public Switch open;

    private SwitchItemHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.baziPersonCenterItemIcon);
      title = itemView.findViewById(R.id.baziPersonCenterItemTitle);
      open = itemView.findViewById(R.id.notice_open);
    }
  }

  private static class VersionItemHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView subText;

    public VersionItemHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.baziPersonCenterItemIcon);
      title = itemView.findViewById(R.id.baziPersonCenterItemTitle);
      subText = itemView.findViewById(R.id.version_code);
    }
  }

  public interface OnItemClickListener {
    void OnItemClick(String event);
  }
}
