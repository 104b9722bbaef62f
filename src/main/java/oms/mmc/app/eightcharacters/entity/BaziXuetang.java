/*
 * Mutable record of an id, name, link and type, each filled by its setter and read back unchanged
 * by its getter.
 */
package oms.mmc.app.eightcharacters.entity;

public class BaziXuetang {

	private int mId;
	private String mName;
	private String mLink;
	private int mType;
	public int getId() {
		return mId;
	}
	public String getLink() {
		return mLink;
	}
	public String getName() {
		return mName;
	}
	public int getType() {
		return mType;
	}
	public void setId(int id) {
		mId = id;
	}
	public void setLink(String link) {
		mLink = link;
	}
	public void setName(String name) {
		mName = name;
	}
	public void setType(int type) {
		mType = type;
	}
	/**
	 * Prints all four fields, showing null for unset strings and 0 for unset ints.
	 */
	@Override
	public String toString() {
		return "BaziXuetang [mId=" + mId + ", mName=" + mName + ", mLink="
				+ mLink + ", mType=" + mType + "]";
	}
	
}
