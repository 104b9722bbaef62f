/*
 * Lists the default person's orders and, when one is tapped, sends the user to the matching
 * screen. The constructor gets the default contact from UserTools and loads that contact's orders
 * from OrderManager by contact id. bindData then fills the header text, the avatar and a vertical
 * RecyclerView. OnItemClick always dismisses the dialog first, then either launches
 * BaZiDisPlayActivity for year or month orders from 2017 or passes the service and extendInfo to
 * BaZiMainActivity.setOrderItemSwitch.
 */
package oms.mmc.app.eightcharacters.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiDisPlayActivity;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.adapter.OrderWrapperAdapter;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.OnItemClickListener;
import oms.mmc.app.eightcharacters.tools.StringUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;

public class OrderDialog extends BaseDialog implements OnItemClickListener {

	private RecyclerView recyclerView;
	private OrderWrapperAdapter adapter;
	private TextView infoTv;
	private ImageView picIv;
	private ContactWrapper contact;
	private List<OrderWrapper> orders;

	/**
	 * Set only when the dialog is built with a BaZiMainActivity context; otherwise a tapped item
	 * just dismisses the dialog.
	 */
	private BaZiMainActivity mainActivity;

	public OrderDialog(Context context) {
		super(context);
		setContentView(R.layout.bazi_order_dialog);

		if (context instanceof BaZiMainActivity) {
			mainActivity = (BaZiMainActivity) context;
		}

		infoTv = findViewById(R.id.bazi_info_order_dialog);
		picIv = findViewById(R.id.bazi_pic_order_dialog);
		recyclerView = findViewById(R.id.bazi_itemrv_order_dialog);

		// The contact must be non-null here, because its id keys the order lookup below.
		contact = UserTools.getDefaultPerson(getContext(), false);
		String contactId = contact.getContactId();
		OrderManager manager = OrderManager.getInstance(getContext());
		// The adapter is built from this same list, so the positions it reports index straight
		// into orders.
		orders = manager.load(contactId);

		findViewById(R.id.bazi_close_order_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		bindData();
	}

	private void bindData() {
		String name = contact.getName();
		String sex = AppConstants.Gender.getGender(contact.getGender());
		String birth = StringUtils.getGongliStr2(getContext(), contact);
		infoTv.setText(String.format(getContext().getString(R.string.bazi_dia_order_text), name, sex, birth));

		// The adapter is created once; later calls to bindData reuse it along with its click
		// listener.
		if (adapter == null) {
			adapter = new OrderWrapperAdapter(orders);
			adapter.setOnItemClickListener(this);
		}

		// A gender value of 1 picks the male avatar; any other value gets the default head.
		picIv.setImageResource(contact.getGender()==1?R.drawable.bazi_person_user_head_man:R.drawable.bazi_person_user_head);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void OnItemClick(int position) {

		dismiss();

		if (mainActivity == null) {
			return;
		}

		// Guards against a click arriving when there are no orders.
		if (orders.isEmpty()) {
			return;
		}

		OrderWrapper wrapper = orders.get(position);
		String orederItem = wrapper.getService();
		String extendInfo = wrapper.getExtendInfo();

		if ("bazi_year".equals(orederItem) || "bazi_month".equals(orederItem)) {
			// extendInfo must start with a four-digit year, or substring or Integer.valueOf
			// throws. For example, "201703" gives 2017 with length 6, so launchBeforeLiuYue
			// receives the whole string, while "2017" calls launchBeforeLiuNian.
			int year = Integer.valueOf(extendInfo.substring(0, 4));
			if (2017 == year) {
				if (extendInfo.length() > 4) {
					BaZiDisPlayActivity.launchBeforeLiuYue(mainActivity, extendInfo);
				} else {
					BaZiDisPlayActivity.launchBeforeLiuNian(mainActivity);
				}
				return;
			}

		}

		// All other services, and year or month orders outside 2017, are handed to the main
		// activity.
		mainActivity.setOrderItemSwitch(orederItem, extendInfo);
	}
}
