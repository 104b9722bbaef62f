/*
 * Maps a user profile between JSON and Java objects. Gson fills the fields through their
 * @SerializedName keys and accepts the alternate keys when reading. The same object graph can also
 * be written with Java serialization, and every nested model class implements Serializable for
 * that. Most members are plain getters and setters, while a few boolean helpers turn integer codes
 * (userType, teacherStatus, liveStatus, vocStatus, online, isFreeChat, sex) into flags.
 * ExpTipModel is the one type with custom serialization: it stores its Gson JsonObject as JSON
 * text. No setter validates what it stores, so each field holds whatever the JSON or a caller gave
 * it.
 */
package com.melterio.sdk.code.model.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable {
    /**
     * Kept fixed so streams written earlier still deserialize after compatible field changes.
     * Changing the number makes ObjectInputStream reject those streams with InvalidClassException.
     */
    private static final long serialVersionUID = -3397605486633331850L;

    /**
     * These are codes for userType. isNormalUser and isTeacher compare against the literals 1 and
     * 2, which equal these constants. isAdviser checks 3, which has no named constant.
     */
    public static final int USER_NORMAL = 1;
    public static final int USER_TEACHER = 2;

    // 老师状态
    public static final int USER_STATUS_FREEZE = 0;
    /**
     * These are codes for teacherStatus, matching isTeacherFreeze (0), isTeacherEnable (1) and
     * isTeacherPause (2). A payload without teacher_status leaves the int at 0, so that user reads
     * as frozen.
     */
    public static final int USER_STATUS_NORMAL = 1;
    public static final int USER_STATUS_PAUSE = 2;

    /**
     * Gson reads either uid or id into this field but always writes uid. If a payload carries both
     * keys, only one of the two values can survive in the single field.
     */
    @SerializedName(value = "uid", alternate = "id")
    @Expose
    private String id;

    @SerializedName("nickname")
    @Expose
    private String nickname;

    @SerializedName("avatar")
    @Expose
    private String avatar;

    /**
     * Reads user_type or type and writes user_type. The value decides isNormalUser (1), isTeacher
     * (2) and isAdviser (3); any other code makes all three false.
     */
    @SerializedName(value = "user_type", alternate = "type")
    @Expose
    private int userType;

    @Expose
    private boolean isTeacher;

    /**
     * A double, unlike the String-typed exp, point and praiseNumber. Gson accepts a JSON number or
     * a numeric string here, but a non-numeric value such as "abc" makes the whole parse fail.
     */
    @SerializedName("amount")
    @Expose
    private double amount;

    /**
     * Decoded by the static helpers: 1 is male, 0 is female, and any other value is unknown.
     * Because an int defaults to 0, a payload without sex counts as female.
     */
    @SerializedName("sex")
    @Expose
    private int sex;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Kept separately from exp, which is a String defaulting to "0", and from totalExperience. The
     * setters never sync these three values.
     */
    @SerializedName("experience")
    @Expose
    private int experience;

    // 等级
    @SerializedName("level")
    @Expose
    private int level;

    @SerializedName("level_image")
    @Expose
    private String levelImage;

    @SerializedName("score")
    @Expose
    private float score;

    @SerializedName("acquire_like")
    @Expose
    private int acquireLike;

    @SerializedName("is_follow")
    @Expose
    private boolean isFollow;

    @SerializedName("fans")
    @Expose
    private int fansCount;

    @SerializedName("care")
    @Expose
    private int careCount;

    @SerializedName("community_status")
    @Expose
    private int communityStatus;

    @SerializedName("rank_avatar")
    @Expose
    private String rankAvatar;

    /**
     * Declared as ArrayList, so Gson builds an ArrayList directly. getCredentials returns this
     * same instance, so a caller that edits it edits the User.
     */
    @SerializedName("credentials")
    @Expose
    private ArrayList<String> credentials;

    @SerializedName("year")
    private String workYear;

    @SerializedName("answers")
    @Expose
    private int answerCount;

    @SerializedName("tags")
    @Expose
    private ArrayList<String> tags;

    @SerializedName("tag_icon")
    @Expose
    private String tagIcon;

    /**
     * Declared as the List interface, and Gson fills it with an ArrayList. A list passed in
     * through the setter must itself be Serializable, or writing the User with ObjectOutputStream
     * throws NotSerializableException.
     */
    @SerializedName("voc_evaluation_impression")
    @Expose
    private List<VocEvaluationImpressionModel> vocEvaluationImpression;

    @SerializedName("frame_image")
    @Expose
    private String frameImage;

    @SerializedName("celebrity_teacher_icon")
    @Expose
    private String celebrityTeacherIcon;

    @SerializedName("voc_minute_price")
    @Expose
    private String vocMinutePrice;

    @SerializedName("evaluate_total")
    @Expose
    private String evaluateTotal;

    /**
     * ExpTipModel holds a Gson JsonObject and turns it into JSON text in its own writeObject. That
     * lets this field take part in Java serialization of the User.
     */
    @SerializedName("exp_tips")
    @Expose
    private ExpTipModel expTips;

    @SerializedName("monthly")
    @Expose
    private boolean monthly;

    @SerializedName("greet_voc")
    @Expose
    private GreetVocModel greetVoc;

    // Live
    @SerializedName(value = "live_roominfo", alternate = "live")
    @Expose
    private LiveRoominfoModel liveRoominfo;

    // Community
    @SerializedName("community")
    @Expose
    private CommunityModel community;

    // IM
    @SerializedName("im_usersig_expire")
    @Expose
    private long signExpire;

    /**
     * Paired by its key with signExpire, a long read from im_usersig_expire. No method here
     * compares the two values.
     */
    @SerializedName("im_usersig")
    @Expose
    private String cloudSign;

    /**
     * Read from cloud_username. This is a separate value from id and ucUid, and no method here
     * derives one from the others.
     */
    @SerializedName("cloud_username")
    @Expose
    private String cloudId;

    @SerializedName("info_perfect_title")
    @Expose
    private String infoPerfectTitle;

    @SerializedName("job_title")
    @Expose
    private String jobTitle;

    @SerializedName("introduce")
    @Expose
    private String introduce;

    @SerializedName("coupon")
    @Expose
    private CouponModel coupon;

    /**
     * Kept as its own String, and no method here falls back to it when id is null.
     */
    @SerializedName("default_uid")
    @Expose
    private String defaultUid;

    /**
     * Gson builds User through its implicit no-argument constructor, so this "0" survives when the
     * exp key is absent. An explicit JSON null still overwrites it with null. A numeric value such
     * as 120 arrives as the String "120".
     */
    @SerializedName("exp")
    @Expose
    private String exp = "0";

    @SerializedName("uc_uid")
    @Expose
    private String ucUid;

    @SerializedName("marital_status")
    @Expose
    private int maritalStatus;

    @SerializedName("vip_info")
    @Expose
    private VipInfoModel vipInfo;

    @SerializedName("fm_audio_favorite_total")
    @Expose
    private int collectFm;

    @SerializedName("visit_footprint")
    @Expose
    private int visitFootprint;

    @SerializedName("collect_article")
    @Expose
    private int collectArticle;

    @SerializedName("collect_view")
    @Expose
    private int collectView;

    @SerializedName("total_experience")
    @Expose
    private int totalExperience;

    /**
     * Follows the same default rule as exp: an absent point key keeps "0", and an explicit null
     * clears it.
     */
    @SerializedName("point")
    @Expose
    private String point = "0";

    @SerializedName("birthday")
    @Expose
    private String birthday;

    /**
     * Stored separately from the birthday String. Neither setter updates the other, so code that
     * changes one must set both to keep them in step.
     */
    @SerializedName("birthday_timestamp")
    @Expose
    private long birthdayTimeStamp;

    @SerializedName("is_default_avatar")
    @Expose
    private boolean isDefaultAvatar;

    @SerializedName("teacher_assistant")
    @Expose
    private boolean teacherAssistant;

    @Expose
    private Attribute attribute;

    /**
     * Kept as an int code. isFreeChat() returns true only for 1, so 0, 2 or a missing key read as
     * false. getIsFreeChat returns the raw code.
     */
    @SerializedName("is_free_chat")
    @Expose
    private int isFreeChat;

    /**
     * Read from is_me. setMine lets a caller mark the profile as the current user's own after
     * parsing.
     */
    @SerializedName("is_me")
    @Expose
    private boolean isMine;

    @SerializedName("integral")
    @Expose
    private int integral;

    @SerializedName("is_calendar")
    @Expose
    private int isCalendar;

    @SerializedName("follow_topic")
    @Expose
    private int followTopic;

    @SerializedName("academic")
    @Expose
    private ArrayList<String> academic;

    private long history;

    @SerializedName("attribute_type")
    @Expose
    private int attributeType;

    @SerializedName("live_reward_number")
    @Expose
    private int liveRewardNumber;

    @SerializedName("is_mystery_card")
    @Expose
    private int isMysteryCard;

    @SerializedName("praise_number")
    @Expose
    private String praiseNumber;

    @SerializedName("personality_sign")
    @Expose
    private String personalitySign;

    @SerializedName("dynamic")
    @Expose
    private int dynamic;

    @SerializedName("like")
    @Expose
    private int likeCount;

    @Expose
    private String location;

    @SerializedName("background_avatar")
    @Expose
    private String backgroundAvatar;

    @SerializedName("live_count")
    @Expose
    private String liveCount;

    @Expose
    private NormalAskModel ask;

    @SerializedName("attribute_ask")
    @Expose
    private AskLinkModel attributeAsk;

    @SerializedName("index_share")
    @Expose
    private IndexShare indexShare;

    @Expose
    private FMModel fm;

    @SerializedName("teacher_status")
    @Expose
    private int teacherStatus;

    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("online")
    @Expose
    private int online;

    /**
     * isLiving returns true only when this is 1. Every other code, including the default 0, means
     * not live.
     */
    @SerializedName("live_status")
    @Expose
    private int liveStatus;

    @SerializedName("working_status")
    @Expose
    private int workingStatus;

    @SerializedName("selling_hours")
    @Expose
    private String sellingHours;

    @SerializedName("advisory_tips")
    @Expose
    private List<AdvisoryTipsModel> advisoryTips;

    @SerializedName("user_is_first_consume")
    @Expose
    private boolean userIsFirstConsume;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("update_time")
    private long updateTime;

    @SerializedName("teacher_target_val")
    @Expose
    private float teacherTargetval;

    /**
     * Starting at -1 lets getVocStatus tell a missing voc_status apart from an explicit 0.
     * isEnableCall is false for both and true only for 1.
     */
    @SerializedName("voc_status")
    @Expose
    private int vocStatus = -1;

    /**
     * Getters return the stored field as is, with no null checks or conversion. The boolean
     * helpers further down are the only derived values.
     */
    public int getAcquireLike() {
        return acquireLike;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getAttributeType() {
        return attributeType;
    }

    public String getBackgroundAvatar() {
        return backgroundAvatar;
    }

    public int getCareCount() {
        return careCount;
    }

    public int getCommunityStatus() {
        return communityStatus;
    }

    public int getCollectArticle() {
        return collectArticle;
    }

    public int getCollectFm() {
        return collectFm;
    }

    public int getCollectView() {
        return collectView;
    }

    public int getDynamic() {
        return dynamic;
    }

    public int getExperience() {
        return experience;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowTopic() {
        return followTopic;
    }

    public int getIntegral() {
        return integral;
    }

    public int getIsCalendar() {
        return isCalendar;
    }

    public int getIsFreeChat() {
        return isFreeChat;
    }

    public int getIsMysteryCard() {
        return isMysteryCard;
    }

    public int getLevel() {
        return level;
    }

    public int getLiveRewardNumber() {
        return liveRewardNumber;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public int getOnline() {
        return online;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public int getTeacherStatus() {
        return teacherStatus;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public int getUserType() {
        return userType;
    }

    public int getVisitFootprint() {
        return visitFootprint;
    }

    public int getVocStatus() {
        return vocStatus;
    }

    public long getBirthdayTimeStamp() {
        return birthdayTimeStamp;
    }

    public long getHistory() {
        return history;
    }

    public long getSignExpire() {
        return signExpire;
    }

    public float getScore() {
        return score;
    }

    public String getLevelImage() {
        return levelImage;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this User and in
     * anything serialized from it afterwards.
     */
    public ArrayList<String> getAcademic() {
        return academic;
    }

    public ArrayList<String> getCredentials() {
        return credentials;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public List<VocEvaluationImpressionModel> getVocEvaluationImpression() {
        return vocEvaluationImpression;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }

    public String getCelebrityTeacherIcon() {
        return celebrityTeacherIcon;
    }

    public String getRankAvatar() {
        return rankAvatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getCloudSign() {
        return cloudSign;
    }

    public String getDefaultUid() {
        return defaultUid;
    }

    public String getEvaluateTotal() {
        return evaluateTotal;
    }

    public String getExp() {
        return exp;
    }

    public String getId() {
        return id;
    }

    public String getInfoPerfectTitle() {
        return infoPerfectTitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLiveCount() {
        return liveCount;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPersonalitySign() {
        return personalitySign;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoint() {
        return point;
    }

    public String getPraiseNumber() {
        return praiseNumber;
    }

    public String getUcUid() {
        return ucUid;
    }

    public String getVocMinutePrice() {
        return vocMinutePrice;
    }

    public String getWorkYear() {
        return workYear;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isMine() {
        return isMine;
    }

    public boolean isMonthly() {
        return monthly;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    public boolean isDefaultAvatar() {
        return isDefaultAvatar;
    }

    public boolean isTeacherAssistant() {
        return teacherAssistant;
    }

    public boolean isUserIsFirstConsume() {
        return userIsFirstConsume;
    }

    /**
     * Compares the stored code with 1. For example, a payload with is_free_chat 2 gives false
     * here, while getIsFreeChat still returns 2.
     */
    public boolean isFreeChat() {
        return isFreeChat == 1;
    }

    public void setIsFreeChat(int isFreeChat) {
        this.isFreeChat = isFreeChat;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public CommunityModel getCommunity() {
        return community;
    }

    public CouponModel getCoupon() {
        return coupon;
    }

    public ExpTipModel getExpTips() {
        return expTips;
    }

    public FMModel getFm() {
        return fm;
    }

    public GreetVocModel getGreetVoc() {
        return greetVoc;
    }

    public IndexShare getIndexShare() {
        return indexShare;
    }

    public LiveRoominfoModel getLiveRoominfo() {
        return liveRoominfo;
    }

    public NormalAskModel getAsk() {
        return ask;
    }

    public AskLinkModel getAttributeAsk() {
        return attributeAsk;
    }

    public VipInfoModel getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoModel vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Reads through getLiveStatus rather than the field directly. For now that returns the same
     * value.
     */
    public boolean isLiving() {
        return getLiveStatus() == 1;
    }

    /**
     * With the default -1 and no voc_status in the payload, this returns false.
     */
    public boolean isEnableCall() {
        return getVocStatus() == 1;
    }

    public List<AdvisoryTipsModel> getAdvisoryTips() {
        return advisoryTips;
    }

    /**
     * True only for 1. Any other online code, such as 2, reads as offline here.
     */
    public boolean isOnline() {
        return online == 1;
    }

    /**
     * Derived from userType == 2 (USER_TEACHER) alone. Calling setTeacher does not change this
     * result; only setUserType(2) makes it true.
     */
    public boolean isTeacher() {
        return getUserType() == 2;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    /**
     * The literal 3 has no named constant. A userType of 3 makes isTeacher and isNormalUser both
     * false.
     */
    public boolean isAdviser() {
        return getUserType() == 3;
    }

    public boolean isNormalUser() {
        return getUserType() == 1;
    }

    public int getWorkingStatus() {
        return workingStatus;
    }

    /**
     * The three teacher checks cover 1, 2 and 0. Any other teacherStatus, such as 3, makes all
     * three return false.
     */
    public boolean isTeacherEnable() {
        return teacherStatus == 1;
    }

    public boolean isTeacherPause() {
        return teacherStatus == 2;
    }

    public boolean isTeacherFreeze() {
        return teacherStatus == 0;
    }

    public String getSellingHours() {
        return sellingHours;
    }

    /**
     * Setters store the argument as given, with no range or null checks. List setters keep the
     * caller's list rather than copying it.
     */
    public void setAcademic(ArrayList<String> academic) {
        this.academic = academic;
    }

    public void setAcquireLike(int acquireLike) {
        this.acquireLike = acquireLike;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setAttributeType(int attributeType) {
        this.attributeType = attributeType;
    }

    public void setBackgroundAvatar(String backgroundAvatar) {
        this.backgroundAvatar = backgroundAvatar;
    }

    public void setCareCount(int careCount) {
        this.careCount = careCount;
    }

    public void setCommunityStatus(int communityStatus) {
        this.communityStatus = communityStatus;
    }

    public void setCollectArticle(int collectArticle) {
        this.collectArticle = collectArticle;
    }

    public void setCollectFm(int collectFm) {
        this.collectFm = collectFm;
    }

    public void setCollectView(int collectView) {
        this.collectView = collectView;
    }

    public void setDynamic(int dynamic) {
        this.dynamic = dynamic;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowTopic(int followTopic) {
        this.followTopic = followTopic;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIsCalendar(int isCalendar) {
        this.isCalendar = isCalendar;
    }

    public void setIsMysteryCard(int isMysteryCard) {
        this.isMysteryCard = isMysteryCard;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiveRewardNumber(int liveRewardNumber) {
        this.liveRewardNumber = liveRewardNumber;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherStatus(int teacherStatus) {
        this.teacherStatus = teacherStatus;
    }

    public void setTotalExperience(int totalExperience) {
        this.totalExperience = totalExperience;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVisitFootprint(int visitFootprint) {
        this.visitFootprint = visitFootprint;
    }

    public void setVocStatus(int vocStatus) {
        this.vocStatus = vocStatus;
    }

    public void setBirthdayTimeStamp(long birthdayTimeStamp) {
        this.birthdayTimeStamp = birthdayTimeStamp;
    }

    public void setHistory(long history) {
        this.history = history;
    }

    public void setSignExpire(long signExpire) {
        this.signExpire = signExpire;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setLevelImage(String levelImage) {
        this.levelImage = levelImage;
    }

    public void setCredentials(ArrayList<String> credentials) {
        this.credentials = credentials;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public void setVocEvaluationImpression(List<VocEvaluationImpressionModel> vocEvaluationImpression) {
        this.vocEvaluationImpression = vocEvaluationImpression;
    }

    public void setCelebrityTeacherIcon(String celebrityTeacherIcon) {
        this.celebrityTeacherIcon = celebrityTeacherIcon;
    }

    public void setRankAvatar(String rankAvatar) {
        this.rankAvatar = rankAvatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCloudSign(String cloudSign) {
        this.cloudSign = cloudSign;
    }

    public void setDefaultUid(String defaultUid) {
        this.defaultUid = defaultUid;
    }

    public void setEvaluateTotal(String evaluateTotal) {
        this.evaluateTotal = evaluateTotal;
    }


    /**
     * Passing null here drops the "0" default, and getExp then returns null.
     */
    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfoPerfectTitle(String infoPerfectTitle) {
        this.infoPerfectTitle = infoPerfectTitle;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLiveCount(String liveCount) {
        this.liveCount = liveCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPersonalitySign(String personalitySign) {
        this.personalitySign = personalitySign;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setPraiseNumber(String praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public void setUcUid(String ucUid) {
        this.ucUid = ucUid;
    }

    public void setVocMinutePrice(String vocMinutePrice) {
        this.vocMinutePrice = vocMinutePrice;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setDefaultAvatar(boolean defaultAvatar) {
        isDefaultAvatar = defaultAvatar;
    }

    public void setTeacherAssistant(boolean teacherAssistant) {
        this.teacherAssistant = teacherAssistant;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    /**
     * Returns this so the call can be chained. Within User only this setter and setAdvisoryTips do
     * that; the rest return void.
     */
    public User setCommunity(CommunityModel community) {
        this.community = community;
        return this;
    }

    public void setExpTips(ExpTipModel expTips) {
        this.expTips = expTips;
    }

    public void setFm(FMModel fm) {
        this.fm = fm;
    }

    public void setGreetVoc(GreetVocModel greetVoc) {
        this.greetVoc = greetVoc;
    }

    public void setIndexShare(IndexShare indexShare) {
        this.indexShare = indexShare;
    }

    public void setLiveRoominfo(LiveRoominfoModel liveRoominfo) {
        this.liveRoominfo = liveRoominfo;
    }

    /**
     * Delegates to the static helper with this user's own sex code.
     */
    public boolean isMale() {
        return  isMale(getSex());
    }

    /**
     * These static helpers let callers test a raw code without a User instance, such as a sex
     * value taken from another object.
     */
    public static boolean isMale(int sex) {
        return sex == 1;
    }

    public static boolean isFemale(int sex) {
        return sex == 0;
    }

    /**
     * True for any code other than 0 and 1, for example 2 or -1. Exactly one of the three helpers
     * is true for any int.
     */
    public static boolean isUnknownSex(int sex) {
        return ! (isMale(sex) || isFemale(sex));
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setWorkingStatus(int workingStatus) {
        this.workingStatus = workingStatus;
    }

    public void setSellingHours(String sellingHours) {
        this.sellingHours = sellingHours;
    }

    /**
     * Returns this for chaining, like setCommunity. The list is stored by reference.
     */
    public User setAdvisoryTips(List<AdvisoryTipsModel> advisoryTips) {
        this.advisoryTips = advisoryTips;
        return this;
    }

    public void setUserIsFirstConsume(boolean userIsFirstConsume) {
        this.userIsFirstConsume = userIsFirstConsume;
    }

    public void setAsk(NormalAskModel ask) {
        this.ask = ask;
    }

    public void setAttributeAsk(AskLinkModel attributeAsk) {
        this.attributeAsk = attributeAsk;
    }

    public void setCoupon(CouponModel coupon) {
        this.coupon = coupon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public float getTeacherTargetval() {
        return teacherTargetval;
    }

    public void setTeacherTargetval(float teacherTargetval) {
        this.teacherTargetval = teacherTargetval;
    }

    public static class VipInfoModel implements Serializable {

        private static final long serialVersionUID = -6999449811824502736L;

        @SerializedName("unused_num")
        private int unUsedNum;

        @SerializedName("unreceive_num")
        private int unReceiveNum;

        public int getUnReceiveNum() {
            return unReceiveNum;
        }

        public int getUnUsedNum() {
            return unUsedNum;
        }

        public void setUnReceiveNum(int unReceiveNum) {
            this.unReceiveNum = unReceiveNum;
        }

        public void setUnUsedNum(int unUsedNum) {
            this.unUsedNum = unUsedNum;
        }
    }


    /**
     * Holds its own id, uid and live_id, which are separate from the enclosing User's id. Gson
     * binds these keys only inside the live_roominfo or live object.
     */
    public static class LiveRoominfoModel implements Serializable {

        private static final long serialVersionUID = 2023025371343288795L;

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("status")
        @Expose
        private int status;

        @SerializedName("im_group_id")
        @Expose
        private String imGroupId;

        @SerializedName("live_id")
        @Expose
        private String liveId;

        @SerializedName("uid")
        @Expose
        private String uid;

        @SerializedName("online_num")
        @Expose
        private int onlineNum;

        @SerializedName("is_video")
        private int isVideo;


        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getImGroupId() {
            return imGroupId;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getUid() {
            return uid;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        /**
         * Returns the raw int code; this class has no boolean helper for it.
         */
        public int getIsVideo() {
            return isVideo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setImGroupId(String imGroupId) {
            this.imGroupId = imGroupId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public void setIsVideo(int isVideo) {
            this.isVideo = isVideo;
        }
    }

    /**
     * Copies media_time into an int and media_src into a String. Both values are kept exactly as
     * received.
     */
    public static class GreetVocModel implements Serializable {

        private static final long serialVersionUID = -7417842750776781489L;

        @SerializedName("media_time")
        @Expose
        private int mediaTime;

        @SerializedName("media_src")
        @Expose
        private String mediaSrc;


        public int getMediaTime() {
            return mediaTime;
        }

        public String getMediaSrc() {
            return mediaSrc;
        }

        public void setMediaTime(int mediaTime) {
            this.mediaTime = mediaTime;
        }

        public void setMediaSrc(String mediaSrc) {
            this.mediaSrc = mediaSrc;
        }
    }

    public static class AskLinkModel implements Serializable {

        private static final long serialVersionUID = -3485769880622660766L;

        @SerializedName("ask_link")
        private String askLink;

        public String getAskLink() {
            return askLink;
        }

        public void setAskLink(String askLink) {
            this.askLink = askLink;
        }
    }

    public static class ExpTipModel implements Serializable {

        private static final long serialVersionUID = 4814749093714546922L;

        /**
         * Declares the stream layout in place of the real fields. actionContentJson has no
         * matching field, so writeObject and readObject have to fill it by hand. Keep these names
         * unchanged, or older streams lose those values when read.
         */
        private static final ObjectStreamField[] serialPersistentFields = {
                new ObjectStreamField("action", String.class),
                new ObjectStreamField("actionContentJson", String.class),
                new ObjectStreamField("tip", String.class)
        };

        private String action;

        /**
         * Gson's built-in JsonElement support lets this hold any nested JSON object from the
         * response without a dedicated model class.
         */
        private JsonObject actionContent;

        private String tip;


        public String getAction() {
            return action;
        }

        public JsonObject getActionContent() {
            return actionContent;
        }

        public String getTip() {
            return tip;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setActionContent(JsonObject actionContent) {
            this.actionContent = actionContent;
        }

        /**
         * Uses putFields because the declared stream fields differ from the real ones. A null
         * actionContent is written as a null String. An object like {"a":1} is stored as its
         * toString text, {"a":1}.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            ObjectOutputStream.PutField fields = out.putFields();
            fields.put("action", action);
            fields.put("actionContentJson", actionContent == null ? null : actionContent.toString());
            fields.put("tip", tip);
            // Must come after every put. writeFields writes the collected values in the order
            // serialPersistentFields declares.
            out.writeFields();
        }

        /**
         * Each get falls back to null when the stream lacks that name, so an older stream without
         * a field still reads. Reading back must mirror writeObject's use of the same three names.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            ObjectInputStream.GetField fields = in.readFields();
            action = (String) fields.get("action", null);
            String json = (String) fields.get("actionContentJson", null);
            // A null String leaves actionContent null. Otherwise a fresh Gson parses the text that
            // writeObject produced back into a JsonObject.
            actionContent = json == null ? null : new Gson().fromJson(json, JsonObject.class);
            tip = (String) fields.get("tip", null);
        }

        /**
         * Plain setter. The custom writeObject and readObject still carry tip through Java
         * serialization as its own String field.
         */
        public void setTip(String tip) {
            this.tip = tip;
        }
    }

    /**
     * Uses the same key names id and im_group_id as LiveRoominfoModel. Gson binds them here only
     * inside the community object.
     */
    public static class CommunityModel implements Serializable {

        private static final long serialVersionUID = -2565213394661682673L;

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("im_group_id")
        @Expose
        private String imGroupId;

        /**
         * These are int codes declared on the nested type. The model's fields hold only id and
         * imGroupId.
         */
        public static final int COMMUNITY_NO_PERMISSION = 0;
        public static final int COMMUNITY_NO_GROUP = 1;
        public static final int COMMUNITY_HAS_CREATE = 2;

        public String getId() {
            return id;
        }

        public String getImGroupId() {
            return imGroupId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImGroupId(String imGroupId) {
            this.imGroupId = imGroupId;
        }
    }

    public static class IndexShare implements Serializable {

        private static final long serialVersionUID = 1851075358321847769L;

        @Expose
        private String title;

        @Expose
        private String desc;

        @Expose
        private String url;


        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * id, name, duration and url use their field names as JSON keys. The counts and teacherUid use
     * the snake_case keys given in their annotations.
     */
    public static class FMModel implements Serializable {

        private static final long serialVersionUID = 1879860234050887436L;

        @Expose
        private String id;

        @Expose
        private String name;

        @SerializedName("favorite_total")
        @Expose
        private int favoriteTotal;

        @SerializedName("comment_total")
        @Expose
        private int commentTotal;

        @SerializedName("play_total")
        @Expose
        private int playTotal;

        @Expose
        private int duration;

        @Expose
        private String url;

        @SerializedName("teacher_uid")
        @Expose
        private String teacherUid;


        public int getCommentTotal() {
            return commentTotal;
        }

        public int getDuration() {
            return duration;
        }

        public int getFavoriteTotal() {
            return favoriteTotal;
        }

        public int getPlayTotal() {

            return playTotal;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTeacherUid() {
            return teacherUid;
        }

        public String getUrl() {
            return url;
        }

        public void setCommentTotal(int commentTotal) {
            this.commentTotal = commentTotal;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFavoriteTotal(int favoriteTotal) {
            this.favoriteTotal = favoriteTotal;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayTotal(int playTotal) {
            this.playTotal = playTotal;
        }

        public void setTeacherUid(String teacherUid) {
            this.teacherUid = teacherUid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Prices and the discount text stay Strings exactly as received. No arithmetic is done on them
     * here.
     */
    public static class NormalAskModel implements Serializable {

        private static final long serialVersionUID = 1184253297578366222L;

        @SerializedName("ask_teacher_is_discount")
        @Expose
        private int askTeacherIsDiscount;

        @SerializedName("ask_teacher_discount")
        @Expose
        private String askTeacherDiscount;

        @SerializedName("ask_teacher_discount_desc")
        @Expose
        private String askTeacherDiscountDesc;

        @SerializedName("ask_money")
        @Expose
        private String askMoney;

        @SerializedName("final_price")
        @Expose
        private String finalPrice;

        /**
         * Turns the int flag into a boolean that is true only for 1. getAskTeacherIsDiscount
         * returns the raw value, for example 0 or 2.
         */
        public boolean askTeacherIsDiscount() {
            return askTeacherIsDiscount == 1;
        }

        public String getAskMoney() {
            return askMoney;
        }

        public String getAskTeacherDiscount() {
            return askTeacherDiscount;
        }

        public String getAskTeacherDiscountDesc() {
            return askTeacherDiscountDesc;
        }

        public int getAskTeacherIsDiscount() {
            return askTeacherIsDiscount;
        }

        public String getFinalPrice() {
            return finalPrice;
        }

        public void setAskMoney(String askMoney) {
            this.askMoney = askMoney;
        }

        public void setAskTeacherDiscount(String askTeacherDiscount) {
            this.askTeacherDiscount = askTeacherDiscount;
        }

        public void setAskTeacherDiscountDesc(String askTeacherDiscountDesc) {
            this.askTeacherDiscountDesc = askTeacherDiscountDesc;
        }

        public void setAskTeacherIsDiscount(int askTeacherIsDiscount) {
            this.askTeacherIsDiscount = askTeacherIsDiscount;
        }

        public void setFinalPrice(String finalPrice) {
            this.finalPrice = finalPrice;
        }
    }

    /**
     * mininum is used exactly as spelled, both as the field name and as the JSON key. Changing
     * either spelling stops Gson from filling it.
     */
    public static class CouponModel implements Serializable {

        private static final long serialVersionUID = -2893095359847542778L;

        @SerializedName("mininum")
        @Expose
        private String mininum;

        @SerializedName("coupon_amount")
        @Expose
        private String couponAmount;


        public String getCouponAmount() {
            return couponAmount;
        }

        public String getMininum() {
            return mininum;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setMininum(String mininum) {
            this.mininum = mininum;
        }
    }

    /**
     * Holds one word/num pair. The User keeps a list of these, read from
     * voc_evaluation_impression.
     */
    public static class VocEvaluationImpressionModel implements Serializable {

        private static final long serialVersionUID = -7967170464454352014L;

        @Expose
        private String word;

        @Expose
        private int num;

        public int getNum() {
            return num;
        }

        public String getWord() {
            return word;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * The setters return this so one entry can be built in a single chained expression, such as
     * new AdvisoryTipsModel().setName(n).setImage(i).
     */
    public static class AdvisoryTipsModel implements Serializable {

        private static final long serialVersionUID = 1609038662686597282L;

        @Expose
        private String name;

        @Expose
        private String image;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public AdvisoryTipsModel setImage(String image) {
            this.image = image;
            return this;
        }

        public AdvisoryTipsModel setName(String name) {
            this.name = name;
            return this;
        }
    }

    public static class Attribute implements Serializable {

        private static final long serialVersionUID = -5505177324366813180L;

        @SerializedName("is_bazi")
        private boolean isBazi;

        @SerializedName("is_tarot")
        private boolean isTarot;

        public boolean isBazi() {
            return isBazi;
        }

        public boolean isTarot() {
            return isTarot;
        }

        /**
         * The setter names drop the "is" prefix the fields carry, while the getters keep it.
         */
        public void setBazi(boolean bazi) {
            isBazi = bazi;
        }

        public void setTarot(boolean tarot) {
            isTarot = tarot;
        }
    }

}
