/*
 * Mutable holder of an index, a name, introduction text and an int photo id, read and written only
 * through plain getters and setters.
 */
package oms.mmc.app.eightcharacters.entity;

public class Peach {

    /**
     * mIndex and mPhotoId default to 0 and the strings to null until set; nothing checks their
     * ranges.
     */
    private int mIndex;
    private String mName;
    private String mIntroduction;
    private int mPhotoId;

    public int getIndex() {
        return mIndex;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public String getName() {
        return mName;
    }

    public int getPhotoId() {
        return mPhotoId;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhotoId(int photoId) {
        mPhotoId = photoId;
    }

}
