/*
 * Holds one entry of a teacher-list response. The outer object carries the per-entry price,
 * rating, sort and live flags, and points to three nested beans: the teacher profile, the discount
 * and the live room. Gson reads each field from the JSON key given by @SerializedName, or from a
 * key with the field's own name where no annotation is present, so renaming an unannotated field
 * changes which key it reads. The nested classes are static, so Gson can build them without an
 * outer instance. They are Serializable, so a whole entry can go through Java serialization
 * together.
 */
package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 找老师结果
 */


public class TeacherListResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized entries readable after compatible field
     * changes; changing the value makes previously serialized data fail to load.
     */
    private static final long serialVersionUID = 1716935995136239145L;
    private String answer_id;
    private TeacherBean teacher;
    private DiscountBean discount;//优惠券信息
    private int service_id;
    private int is_free_chat;
    /**
     * original_money and price stay strings exactly as sent, so callers must parse them before
     * comparing or doing arithmetic; an absent key leaves them null.
     */
    private String original_money;
    private String price;
    private String year;
    private String score;
    private String service_score;
    /**
     * sort is a plain int: an absent key leaves 0, which cannot be told apart from an explicit 0.
     */
    private int sort;
    /**
     * This online is read from a JSON boolean and is separate from TeacherBean's int online;
     * nothing in this class keeps the two in step.
     */
    private boolean online;
    /**
     * The annotation maps the snake_case key live_status onto the camelCase field; without it Gson
     * would look for a key named liveStatus.
     */
    @SerializedName("live_status")
    private int liveStatus;
    @SerializedName("voc_status")
    private int vocStatus; // 判断老师是否开个呗
    /**
     * live_room_info is a nested JSON object; a missing or null key leaves liveRoomInfo null, so
     * check it before reading room details.
     */
    @SerializedName("live_room_info")
    private LiveRoomInfoBean liveRoomInfo;

    public String getAnswer_id() {
        return answer_id;
    }


    public DiscountBean getDiscount() {
        return discount;
    }

    public int getIs_free_chat() {
        return is_free_chat;
    }


    public LiveRoomInfoBean getLiveRoomInfo() {
        return liveRoomInfo;
    }

    public int getLiveStatus() {
        return liveStatus;
    }


    public String getOriginal_money() {
        return original_money;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public int getService_id() {
        return service_id;
    }

    public String getService_score() {
        return service_score;
    }

    public int getSort() {
        return sort;
    }


    public TeacherBean getTeacher() {
        return teacher;
    }

    public String getYear() {
        return year;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Returns the raw int read from voc_status as it is, not a boolean, so callers compare it with
     * the numeric values the server sends.
     */
    public int isVocStatus() {
        return vocStatus;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public void setDiscount(DiscountBean discount) {
        this.discount = discount;
    }

    public void setIs_free_chat(int is_free_chat) {
        this.is_free_chat = is_free_chat;
    }

    public void setLiveRoomInfo(LiveRoomInfoBean liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOriginal_money(String original_money) {
        this.original_money = original_money;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setService_score(String service_score) {
        this.service_score = service_score;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public void setVocStatus(int vocStatus) {
        this.vocStatus = vocStatus;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Describes the live room attached to an entry. im_group_id, is_video, live_id and online_num
     * are mapped by annotation, while id, uid, status and title use their field names as keys.
     */
    public static class LiveRoomInfoBean implements Serializable {
        private static final long serialVersionUID = -7622258681550170880L;

        private String id;
        /**
         * uid is a long here, whereas TeacherBean.uid is a String; the JSON number must fit in 64
         * bits.
         */
        private long uid;
        private int status;
        private String title;
        @SerializedName("im_group_id")
        private String imGroupId;
        /**
         * is_video is an int flag, so a JSON true or false under this key makes Gson throw instead
         * of converting it.
         */
        @SerializedName("is_video")
        private int isVideo;
        @SerializedName("live_id")
        private String liveId;
        @SerializedName("online_num")
        private int onlineNum;


        public String getId() {
            return id;
        }

        public String getImGroupId() {
            return imGroupId;
        }

        public int getIsVideo() {
            return isVideo;
        }

        public String getLiveId() {
            return liveId;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public long getUid() {
            return uid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImGroupId(String imGroupId) {
            this.imGroupId = imGroupId;
        }

        public void setIsVideo(int isVideo) {
            this.isVideo = isVideo;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }


    /**
     * Coupon attached to an entry. amount, discount and teacherSettle stay strings as sent, and
     * cost and id are ints. Only teacher_settle needs an annotation, because the other keys match
     * their field names.
     */
    public static class DiscountBean implements Serializable {
        private static final long serialVersionUID = 5634551143611239238L;
        private String activity;//优惠券名称
        private String amount;//优惠金额
        /**
         * cost is an int, so a fractional JSON value such as 9.5 makes Gson throw rather than
         * round it to 9 or 10.
         */
        private int cost;
        private String discount;//折扣
        private int id;
        @SerializedName("teacher_settle")
        private String teacherSettle;


        public String getActivity() {
            return activity;
        }


        public String getAmount() {
            return amount;
        }

        public int getCost() {
            return cost;
        }

        public String getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        public String getTeacherSettle() {
            return teacherSettle;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }


        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTeacherSettle(String teacherSettle) {
            this.teacherSettle = teacherSettle;
        }
    }

    /**
     * Teacher profile with snake_case field names that match the JSON keys directly. It declares
     * no serialVersionUID, so the JVM derives one from the class shape; adding, removing or
     * retyping a member makes previously serialized instances unreadable.
     */
    public static class TeacherBean implements Serializable {
        private int answers; //有过回答次数
        private String avatar; //老师头像
        private String score;
        private String nickname;
        private String year;
        private boolean monthly;
        private String introduce;
        private String personality_sign;
        private String uid;
        /**
         * ask_money is a double, so this amount is binary floating point, unlike the string prices
         * on the outer class.
         */
        private double ask_money;
        private int level;
        private String level_image;
        private String job_title;
        /**
         * online is an int code here; isOnline turns it into a boolean.
         */
        private int online;
        private int user_type;
        /**
         * Gson fills a List field with an ArrayList, which is Serializable; a missing key leaves
         * tags null rather than empty.
         */
        private List<String> tags;
        private int sex;
        private String background_avatar; //老师背景头像

        public int getAnswers() {
            return answers;
        }

        public double getAsk_money() {
            return ask_money;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBackground_avatar() {
            return background_avatar;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getJob_title() {
            return job_title;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_image() {
            return level_image;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline() {
            return online;
        }

        public String getPersonality_sign() {
            return personality_sign;
        }

        public String getScore() {
            return score;
        }

        public int getSex() {
            return sex;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getUid() {
            return uid;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getYear() {
            return year;
        }

        public boolean isMonthly() {
            return monthly;
        }

        /**
         * Only the value 1 counts as online: 1 gives true, while 0, 2 or -1 all give false.
         */
        public boolean isOnline() {
            return online == 1;
        }

        public void setAnswers(int answers) {
            this.answers = answers;
        }

        public void setAsk_money(double ask_money) {
            this.ask_money = ask_money;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBackground_avatar(String background_avatar) {
            this.background_avatar = background_avatar;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevel_image(String level_image) {
            this.level_image = level_image;
        }

        public void setMonthly(boolean monthly) {
            this.monthly = monthly;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Stores the raw int, so setOnline(1) followed by isOnline() yields true, but setOnline(2)
         * yields false.
         */
        public void setOnline(int online) {
            this.online = online;
        }

        public void setPersonality_sign(String personality_sign) {
            this.personality_sign = personality_sign;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
