package oms.mmc.app.eightcharacters.entity.bean;

/**
 * Shared contact fields. Fields are protected so subclasses can read them directly; the class is
 * abstract and cannot be made by itself.
 */
public abstract class ContactBaseBean implements BaseBean {
	// 用户姓名
	protected String name;
	// 用户性别
	protected int gender;
	// 用户生日
	protected String birthday;
	// 用户时区
	protected int time_zone_diff;
	// 默认时辰
	protected String default_hour;
	// 农历生日
	protected String lunar_birthday;
	// 日历类型
	protected String calendar_type;

	/**
	 * 获取生日
	 * @return
	 */
	public String getBirthday() {
		return birthday;
	}

	/**
	 * 获取日历类型
	 * @return
	 */
	public String getCalendar_type() {
		return calendar_type;
	}

	/**
	 * 获取默认时辰
	 * @return
	 */
	public String getDefault_hour() {
		return default_hour;
	}

	/**
	 * 获取用户性别
	 * @return
	 */
	public int getGender() {
		return gender;
	}

	/**
	 * 农历生日
	 * @return
	 */
	public String getLunar_birthday() {
		return lunar_birthday;
	}

	/**
	 * 用户姓名
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 时区
	 * @return
	 */
	public int getTime_zone_diff() {
		return time_zone_diff;
	}

	/**
	 * 用户生日
	 * @param birthday
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * 日历类型
	 * @param calendar_type
	 */
	public void setCalendar_type(String calendar_type) {
		this.calendar_type = calendar_type;
	}

	/**
	 * 默认时辰
	 * @param default_hour
	 */
	public void setDefault_hour(String default_hour) {
		this.default_hour = default_hour;
	}

	/**
	 * 性别
	 * @param gender
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * 设置农历生日
	 * @param lunar_birthday
	 */
	public void setLunar_birthday(String lunar_birthday) {
		this.lunar_birthday = lunar_birthday;
	}

	/**
	 * 设置用户姓名
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置时差
	 * @param time_zone_diff
	 */
	public void setTime_zone_diff(int time_zone_diff) {
		this.time_zone_diff = time_zone_diff;
	}

}
