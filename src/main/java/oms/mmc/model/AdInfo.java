/*
 * Holds one ad entry parsed from a JSON config: the raw JSON text, config and target version
 * numbers, type, image URL and local file, target package, and an enable flag defaulting to true.
 */
package oms.mmc.model;

import android.graphics.Bitmap;

import java.io.File;

public class AdInfo {

	/**
	 * content holds the whole source JSON, which the ad manager compares with the saved last-shown
	 * action to tell configs apart.
	 */
	private String content;

	private int version;
	private int type;
	private String imageUrl;
	private String pkg;
	private int versionCode;
	private boolean enable = true;

	private File imageFile;

	public String getContent() {
		return content;
	}

	public File getImageFile() {
		return imageFile;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPkg() {
		return pkg;
	}

	public int getType() {
		return type;
	}

	/**
	 * getV/setV access version and getVc/setVc access versionCode.
	 */
	public int getV() {
		return version;
	}

	public int getVc() {
		return versionCode;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setV(int version) {
		this.version = version;
	}

	public void setVc(int versionCode) {
		this.versionCode = versionCode;
	}

	public AdInfo(int version, int type, String imageUrl, String pkg, int versionCode, boolean enable, Bitmap bitmap) {
		this.version = version;
		this.type = type;
		this.imageUrl = imageUrl;
		this.pkg = pkg;
		this.versionCode = versionCode;
		this.enable = enable;
	}

	/**
	 * LingjiAdManager uses this constructor and fills the other fields through setters.
	 */
	public AdInfo(String content) {
		this.content = content;
	}

}
