/*
 * Holds one computed result as a plain bag of values: strings, int scores and
 * SpannableStringBuilder arrays whose entries carry styled text ready for display. Every field
 * starts at null or 0 and changes only through its setter. No method here computes, validates or
 * derives anything, so the code that builds the object decides array lengths and keeps related
 * fields consistent. Getters hand back the same array references the setters received, so the
 * producer, this object and every reader share those arrays rather than copies.
 */
package oms.mmc.app.eightcharacters.entity;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class Bazi implements Serializable {

    /**
     * Fixed serialization version id; changing it makes streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8791034901077692868L;
    /**
     * Nothing here ties its length to dayunShishen or mDayunCyclicaYears; any index pairing
     * between them is kept only by the code that fills them.
     */
    private int[] mDayunAges;
    /**
     * 排大运的十神
     */
    private String[][] dayunShishen;
    /**
     * SpannableStringBuilder is mutable, so text or spans edited through a returned element change
     * what every later reader of this object sees.
     */
    private SpannableStringBuilder[] mDayunCyclicaYears;
    /**
     * These String arrays are stored exactly as given, with no length, null-element or duplicate
     * checks.
     */
    private String[] mZhishens;
    private String[] mNayins;
    private SpannableStringBuilder[] mZanggans;
    private String[] mDishis;
    private String[] mShishens;
    /**
     * Single String results, each null until its own setter runs; setters run in any order because
     * no field depends on another.
     */
    private String mXiyongShen;
    private String mGongli;
    private String mNongli;
    private int birthYear;
    private String mName;
    private String mSex;
    private String mZodiac;
    private String mQidayun;
    private String mRizhuWangruo;
    private String mTaiyuan;
    private String mMinggong;
    private String mNiankong;
    private String mYuekong;
    private String mRikong;
    private String mShikong;
    private String mWangxiangxiuqiusi;
    /**
     * Plain int kept beside mZodiac; it is 0 until set, and nothing checks that it matches
     * mZodiac.
     */
    private int mZodiacPhotoId;

    /**
     * 金木水火土进度条
     */
    private int mGoldProgress;
    /**
     * Each element has an int value and a separate String, set independently: setGoldProgress(40)
     * leaves mGoldProgressStr unchanged, so the producer must set both to keep them in step.
     */
    private String mGoldProgressStr;
    private int mWoodProgress;
    private String mWoodProgressStr;
    private int mWaterProgress;
    private String mWaterProgressStr;
    private int mFireProgress;
    private String mFireProgressStr;
    private int mEarthProgress;
    private String mEarthProgressStr;

    private SpannableStringBuilder[] mQianzaoKunzaos;
    /**
     * Neither outer nor inner lengths are checked, and since Java 2D arrays are arrays of arrays,
     * inner rows may differ in length or be null.
     */
    private SpannableStringBuilder[][] mQianzaoKunzaos10Year;
    private SpannableStringBuilder[][] mQianzaoKunzaos12Month;


    /**
     * birthYear is a plain int with no calendar check; 0 is both the default and a storable value,
     * so 0 cannot be told apart from unset.
     */
    public int getBirthYear() {
        return birthYear;
    }

    /**
     * Returns the stored array itself, not a copy; writing into it changes this object's state.
     */
    public int[] getDayunAges() {
        return mDayunAges;
    }

    public SpannableStringBuilder[] getDayunCyclicaYears() {
        return mDayunCyclicaYears;
    }

    /**
     * Returns null if setDayunShishen was never called; both the outer array and its rows are
     * shared with the producer.
     */
    public String[][] getDayunShishen() {
        return dayunShishen;
    }

    public String[] getDishis() {
        return mDishis;
    }

    /**
     * Returns 0 until setEarthProgress runs; no range is enforced, so any int, negatives included,
     * can come back.
     */
    public int getEarthProgress() {
        return mEarthProgress;
    }

    public String getEarthProgressStr() {
        return mEarthProgressStr;
    }

    public int getFireProgress() {
        return mFireProgress;
    }

    public String getFireProgressStr() {
        return mFireProgressStr;
    }

    public int getGoldProgress() {
        return mGoldProgress;
    }

    public String getGoldProgressStr() {
        return mGoldProgressStr;
    }

    public String getGongli() {
        return mGongli;
    }

    public String getMinggong() {
        return mMinggong;
    }

    public String getName() {
        return mName;
    }

    public String[] getNayins() {
        return mNayins;
    }

    public String getNiankong() {
        return mNiankong;
    }

    public String getNongli() {
        return mNongli;
    }

    public SpannableStringBuilder[] getQianzaoKunzaos() {
        return mQianzaoKunzaos;
    }

    public SpannableStringBuilder[][] getQianzaoKunzaos10Year() {
        return mQianzaoKunzaos10Year;
    }

    public SpannableStringBuilder[][] getQianzaoKunzaos12Month() {
        return mQianzaoKunzaos12Month;
    }

    public String getQidayun() {
        return mQidayun;
    }

    public String getRikong() {
        return mRikong;
    }

    public String getRizhuWangruo() {
        return mRizhuWangruo;
    }

    public String getSex() {
        return mSex;
    }

    public String getShikong() {
        return mShikong;
    }

    public String[] getShishens() {
        return mShishens;
    }

    public String getTaiyuan() {
        return mTaiyuan;
    }

    public String getWangxiangxiuqiusi() {
        return mWangxiangxiuqiusi;
    }

    public int getWaterProgress() {
        return mWaterProgress;
    }

    public String getWaterProgressStr() {
        return mWaterProgressStr;
    }

    public int getWoodProgress() {
        return mWoodProgress;
    }

    public String getWoodProgressStr() {
        return mWoodProgressStr;
    }

    public String getXiyongShen() {
        return mXiyongShen;
    }

    public String getYuekong() {
        return mYuekong;
    }

    public SpannableStringBuilder[] getZanggans() {
        return mZanggans;
    }

    public String[] getZhishens() {
        return mZhishens;
    }

    public String getZodiac() {
        return mZodiac;
    }

    public int getZodiacPhotoId() {
        return mZodiacPhotoId;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    /**
     * Keeps the caller's array reference, so later writes by the caller into that array show
     * through getDayunAges.
     */
    public void setDayunAges(int[] dayunAges) {
        mDayunAges = dayunAges;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the assignment would
     * only overwrite the parameter.
     */
    public void setDayunCyclicaYears(SpannableStringBuilder[] mDayunCyclicaYears) {
        this.mDayunCyclicaYears = mDayunCyclicaYears;
    }

    public void setDayunShishen(String[][] dayunShishen) {
        this.dayunShishen = dayunShishen;
    }

    public void setDishis(String[] dishis) {
        mDishis = dishis;
    }

    public void setEarthProgress(int earthProgress) {
        mEarthProgress = earthProgress;
    }

    public void setEarthProgressStr(String earthProgressStr) {
        mEarthProgressStr = earthProgressStr;
    }

    public void setFireProgress(int fireProgress) {
        mFireProgress = fireProgress;
    }

    public void setFireProgressStr(String fireProgressStr) {
        mFireProgressStr = fireProgressStr;
    }

    public void setGoldProgress(int goldProgress) {
        mGoldProgress = goldProgress;
    }

    public void setGoldProgressStr(String goldProgressStr) {
        mGoldProgressStr = goldProgressStr;
    }

    public void setGongli(String gongli) {
        mGongli = gongli;
    }

    public void setMinggong(String minggong) {
        mMinggong = minggong;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNayins(String[] nayins) {
        mNayins = nayins;
    }

    public void setNiankong(String niankong) {
        mNiankong = niankong;
    }

    public void setNongli(String nongli) {
        mNongli = nongli;
    }

    /**
     * Null is accepted and simply clears the stored value; the same holds for every setter taking
     * an object.
     */
    public void setQianzaoKunzaos(SpannableStringBuilder[] qianzaoKunzaos) {
        mQianzaoKunzaos = qianzaoKunzaos;
    }

    public void setQianzaoKunzaos10Year(SpannableStringBuilder[][] qianzaoKunzaos10Year) {
        mQianzaoKunzaos10Year = qianzaoKunzaos10Year;
    }

    public void setQianzaoKunzaos12Month(SpannableStringBuilder[][] qianzaoKunzaos12Month) {
        mQianzaoKunzaos12Month = qianzaoKunzaos12Month;
    }

    public void setQidayun(String qidayun) {
        mQidayun = qidayun;
    }

    public void setRikong(String rikong) {
        mRikong = rikong;
    }

    public void setRizhuWangruo(String rizhuWangruo) {
        mRizhuWangruo = rizhuWangruo;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public void setShikong(String shikong) {
        mShikong = shikong;
    }

    public void setShishens(String[] shishens) {
        mShishens = shishens;
    }

    public void setTaiyuan(String taiyuan) {
        mTaiyuan = taiyuan;
    }

    public void setWangxiangxiuqiusi(String wangxiangxiuqiusi) {
        mWangxiangxiuqiusi = wangxiangxiuqiusi;
    }

    public void setWaterProgress(int waterProgress) {
        mWaterProgress = waterProgress;
    }

    public void setWaterProgressStr(String waterProgressStr) {
        mWaterProgressStr = waterProgressStr;
    }

    public void setWoodProgress(int woodProgress) {
        mWoodProgress = woodProgress;
    }

    public void setWoodProgressStr(String woodProgressStr) {
        mWoodProgressStr = woodProgressStr;
    }

    public void setXiyongShen(String xiyongShen) {
        mXiyongShen = xiyongShen;
    }

    public void setYuekong(String yuekong) {
        mYuekong = yuekong;
    }

    public void setZanggans(SpannableStringBuilder[] zanggans) {
        mZanggans = zanggans;
    }

    public void setZhishens(String[] zhishens) {
        mZhishens = zhishens;
    }

    public void setZodiac(String zodiac) {
        mZodiac = zodiac;
    }

    /**
     * Any int is accepted, including 0, which is also the unset default.
     */
    public void setZodiacPhotoId(int zodiacPhotoId) {
        mZodiacPhotoId = zodiacPhotoId;
    }

}
