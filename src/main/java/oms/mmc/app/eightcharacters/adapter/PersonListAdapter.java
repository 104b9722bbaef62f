/*
 * Shows contacts as RecyclerView rows with name, gender, birthday, an example marker, a purchase
 * marker and a checkbox for the default person. The birthday format depends on a calendar type
 * kept both in the calendarType field and in the calendarType shared preference.
 * onCreateViewHolder reloads the field from the preference, setCalendarType writes both and
 * rebinds every row, and onBindViewHolder reads only the field. Row clicks and long clicks are
 * forwarded by position to an optional ItemClickListener.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.EightCharFormatter;
import oms.mmc.app.eightcharacters.tools.BaziCalendarUtils;

public class PersonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<ContactWrapper> contacts;
	public ItemClickListener onItemClickListener;
	private LayoutInflater inflater;
	/**
	 * 1 selects the Gregorian birthday string and any other value the lunar one; it stays 1 until
	 * the preference is read.
	 */
	private int calendarType = 1;

	public PersonListAdapter(Context context, List<ContactWrapper> contacts) {
		// Only the application context is kept, and it also serves the preference reads and the
		// inflater.
		this.context = context.getApplicationContext();
		this.contacts = contacts;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCalendarType() {
		// Reads the stored preference rather than the field, falling back to 1 when nothing has
		// been saved.
		return context.getSharedPreferences("calendarType", 0).getInt("calendarType", 1);
	}

	@Override
	public int getItemCount() {
		return contacts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final PersonViewHolder PersonViewHolder = (PersonViewHolder) holder;
		final ContactWrapper contactBean = contacts.get(position);
		PersonViewHolder.nameView.setText(String.format(BaziCalendarUtils.getString(R.string.bazi_person_user_info_name), contactBean.getName()));

		int sex = contactBean.getGender();
		// Gender 1 counts as male; any other value, 0 included, gets the female label and the
		// default head image.
		String sexString = BaziCalendarUtils.getString(sex == 1 ? R.string.eightcharacters_male : R.string.eightcharacters_female);

		PersonViewHolder.sexView.setText(String.format(BaziCalendarUtils.getString(R.string.bazi_person_user_info_sex), sexString));
		PersonViewHolder.headerImage.setImageResource(sex == 1 ? R.drawable.bazi_person_user_head_man : R.drawable.bazi_person_user_head);

		if (contactBean.getIsExample()) {
			PersonViewHolder.exampleImage.setVisibility(View.VISIBLE);
		} else {
			PersonViewHolder.exampleImage.setVisibility(View.GONE);
		}

		String birthday = null;
		if (calendarType == 1) {
			birthday = String.format(BaziCalendarUtils.getString(R.string.bazi_person_user_info_birthday_shenggeng), EightCharFormatter.getGongliStr2(context, contactBean));
		} else {
			// The birthday is expected as a 14-digit timestamp, e.g. 19900101083000 parses to
			// 1990-01-01 08:30:00 in the default time zone before being turned into the lunar
			// string.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

			Date date = null;
			try {
				// If parsing fails the exception is swallowed and date stays null, so the
				// Gregorian string is shown below instead.
				date = format.parse(contactBean.getBirthday());
			} catch (Exception e) {
			}

			Calendar instance = Calendar.getInstance();

			birthday = String.format(BaziCalendarUtils.getString(R.string.bazi_person_user_info_birthday_shenggeng), date != null ? EightCharFormatter.getNongliStr2(context, date.getTime(), contactBean) : EightCharFormatter.getGongliStr2(context, contactBean));
		}

		PersonViewHolder.birthdayView.setText(birthday);

		String defContent = AppPreferences.getDefaultPersonId();
		String curContent = contactBean.getContactId();
		// The checkbox is both ticked and clickable only on the row whose contact id equals the
		// stored default id.
		PersonViewHolder.checkBox.setChecked(defContent.equals(curContent));
		PersonViewHolder.checkBox.setClickable(defContent.equals(curContent));
		PersonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is looked up at click time, so one set after binding still gets
				// clicks; the index passed is the position this row was bound at.
				if (onItemClickListener != null) onItemClickListener.OnItemClick(position);
			}
		});

		PersonViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onItemClickListener != null) onItemClickListener.onItemLongClick(position);
				// Returning true consumes the long press, so a normal click is not delivered as
				// well.
				return true;
			}
		});

		//赋值标示是否已购买
		try {
			// Any exception from the purchase lookup is printed, and the pay marker keeps whatever
			// visibility it had.
			ContactPurchase purchase = new ContactPurchase(contactBean);
			if (purchase.isHaspay()) {
				PersonViewHolder.payImage.setVisibility(View.VISIBLE);
			} else {
				PersonViewHolder.payImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setCalendarType(int type) {
		calendarType = type;
		SharedPreferences preferences = context.getSharedPreferences("calendarType", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("calendarType", type);
		// commit writes synchronously, so the next preference read sees the new value;
		// notifyDataSetChanged then rebinds all rows in the new format.
		editor.commit();
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.onItemClickListener = listener;
	}


	@Override
	public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.bazi_person_update_item, parent, false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 1-pixel bottom margin leaves a thin gap between rows.
		lp.bottomMargin = 1;
		v.setLayoutParams(lp);
		SharedPreferences cal = context.getSharedPreferences("calendarType", 0);
		// Each new holder refreshes the field from the preference, so a value saved elsewhere
		// applies to rows created afterward.
		calendarType = cal.getInt("calendarType", 1);
		return new PersonViewHolder(v);
	}

	public interface ItemClickListener {
		void OnItemClick(int index);

		void onItemLongClick(int index);
	}

	public static class PersonViewHolder extends RecyclerView.ViewHolder {

		private TextView nameView, sexView, birthdayView;
		private CheckBox checkBox;
		private ImageView headerImage;
		private ImageView exampleImage;
		private ImageView payImage;

		public PersonViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.baZiPersonUpdateUserName);
			sexView = itemView.findViewById(R.id.baZiPersonUpdateUserSex);
			birthdayView = itemView.findViewById(R.id.baZiPersonUpdateUserBirthday);
			checkBox = itemView.findViewById(R.id.baZiPersonUpdateCheckBox);
			headerImage = itemView.findViewById(R.id.baZiPersonUpdateHeader);
			exampleImage = itemView.findViewById(R.id.baZiPersonUpdateExample);
			payImage = itemView.findViewById(R.id.bazi_has_pay_iv);
		}
	}
}
