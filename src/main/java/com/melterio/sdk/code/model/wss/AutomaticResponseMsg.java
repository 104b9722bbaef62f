/*
 * Models an automatic-reply message with string constants that name the reply kinds, plus a single
 * flat object whose fields cover every kind. One reply may fill the question tags, a recommended
 * teacher, recommended services, a current live room with other rooms, or an action with target
 * ids. Fields not sent for a given kind stay null, 0 or false, so readers must null-check
 * whichever part they use. Nested beans are static, so Gson can build them on their own, and
 * Serializable, so the whole message can pass through Java serialization. Keys with underscores
 * map through @SerializedName, or through snake_case field names where there is no annotation.
 */
package com.melterio.sdk.code.model.wss;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 自动回复消息
 */


public class AutomaticResponseMsg implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized messages readable after compatible fields are
     * added; changing it breaks loading of older data.
     */
    private static final long serialVersionUID = 9209047013255897007L;
    /**
     * The kind constants are static, so neither Gson nor Java serialization writes them. Strings
     * that Gson produces are new instances, so any comparison with these constants must use
     * equals, not ==.
     */
    public static final String ASK_TAGS = "ask_tags";
    //分享直播间
    public static final String LIVE_RECOMMEND = "live_recommend";
    /**
     * give_voc is an int; an absent key leaves 0.
     */
    @SerializedName("give_voc")
    private int giveVoc;
    /**
     * actioncontent has no annotation, so the JSON key must be spelled actioncontent exactly.
     */
    private ActioncontentBean actioncontent;
    private List<TagBean> tags;
    /**
     * The annotation reads is_current_teacher into this field, whose accessors follow the boolean
     * bean pattern as isCurrentTeacher and setCurrentTeacher.
     */
    @SerializedName("is_current_teacher")
    private boolean isCurrentTeacher;
    public static final String TEACHER_RECOMMEND = "teacher_recommend";
    //服务评价
    public static final String CS_RECOMMEND = "cs_recommend";

    /**
     * point and step are strings with no annotation, read from keys of the same names and left
     * null when absent.
     */
    private String point;
    private String step;
    //开个呗
    public static final String VOC_CARD = "voc_card";
    //商品推荐
    public static final String SERVER_RECOMMEND = "server_recommend";
    private String title;
    private String text;
    private String image;
    private String link;
    private TeacherBean teacher;
    /**
     * service_recommend is a JSON array of services; the field name differs from the key, so only
     * this annotation links them.
     */
    @SerializedName("service_recommend")
    private List<ServiceBean> serviceBeanList;
    /**
     * live_info holds one room, and other_live_info holds a list of rooms of the same LiveInfoBean
     * type; either may be absent independently.
     */
    @SerializedName("live_info")
    private LiveInfoBean liveInfoBean;
    @SerializedName("other_live_info")
    private List<LiveInfoBean> liveInfoBeanList;
    //积分商城
    public static final String SCORE_RECOMMEND = "integral_shop";
    //其他类型消息
    public static final String OTHER_RECOMMEND = "other_recommend";

    public ActioncontentBean getActioncontent() {
        return actioncontent;
    }

    public int getGiveVoc() {
        return giveVoc;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public LiveInfoBean getLiveInfoBean() {
        return liveInfoBean;
    }

    public List<LiveInfoBean> getLiveInfoBeanList() {
        return liveInfoBeanList;
    }

    public String getPoint() {
        return point;
    }

    public List<ServiceBean> getServiceBeanList() {
        return serviceBeanList;
    }

    public String getStep() {
        return step;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCurrentTeacher() {
        return isCurrentTeacher;
    }

    public void setActioncontent(ActioncontentBean actioncontent) {
        this.actioncontent = actioncontent;
    }

    public void setCurrentTeacher(boolean currentTeacher) {
        isCurrentTeacher = currentTeacher;
    }

    public void setGiveVoc(int giveVoc) {
        this.giveVoc = giveVoc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLiveInfoBean(LiveInfoBean liveInfoBean) {
        this.liveInfoBean = liveInfoBean;
    }

    public void setLiveInfoBeanList(List<LiveInfoBean> liveInfoBeanList) {
        this.liveInfoBeanList = liveInfoBeanList;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setServiceBeanList(List<ServiceBean> serviceBeanList) {
        this.serviceBeanList = serviceBeanList;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A named group of questions. isSelect has no annotation, so it is read from a key named
     * isSelect and stays false when that key is missing. There is no serialVersionUID, so the JVM
     * derives one from the class shape.
     */
    public static class TagBean implements Serializable {
        private boolean isSelect;
        private String name;
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * One question entry: its id and its text in ask are both kept as strings.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String ask;

            public String getAsk() {
                return ask;
            }

            public String getId() {
                return id;
            }

            public void setAsk(String ask) {
                this.ask = ask;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    /**
     * Short live-room card. popularity stays a string as sent, and status is an int that reads as
     * 0 when absent.
     */
    public static class LiveInfoBean implements Serializable {

        private static final long serialVersionUID = -1069863217112440364L;
        private String id;
        private String title;
        private String cover;
        private int status;
        private String popularity;

        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }

        public String getPopularity() {
            return popularity;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A separate class from TeacherListResult.TeacherBean: here answers and voc_status arrive as
     * strings, not ints. Code that handles both must use qualified names and convert the types.
     */
    public static class TeacherBean implements Serializable {

        private static final long serialVersionUID = 2432384659911060397L;
        private String id;
        private String nickname;
        private String score;
        private String answers;
        private String year;
        private String avatar;
        /**
         * voc_status is stored as openVoc, a String, while TeacherListResult reads the same key as
         * an int.
         */
        @SerializedName("voc_status")
        private String openVoc;
        @SerializedName("job_title")
        private String jobTitle;

        public String getAnswers() {
            return answers;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpenVoc() {
            return openVoc;
        }

        public String getScore() {
            return score;
        }

        public String getYear() {
            return year;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpenVoc(String openVoc) {
            this.openVoc = openVoc;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }
    }

    /**
     * One recommended service. Ids and money fields stay strings as sent, while days, use_num,
     * percentage and the is_ flags are ints. A missing int key gives 0 and a missing string key
     * gives null.
     */
    public static class ServiceBean implements Serializable {

        private static final long serialVersionUID = 1177716748237392962L;
        @SerializedName("order_number")
        private String orderNumber;
        @SerializedName("service_id")
        private String serviceId;
        @SerializedName("teacher_id")
        private String teacherId;
        @SerializedName("teacher_name")
        private String teacherName;
        @SerializedName("sales_id")
        private String salesId;
        private String title;
        @SerializedName("discount_price")
        private String discountPrice;
        private int days;
        @SerializedName("evaluate_number")
        private String evaluateNumber;
        @SerializedName("evaluate_goods_rate")
        private String evaluateGoodsRate;
        private String price;
        @SerializedName("use_num")
        private int useNum;
        private String intro;
        @SerializedName("service_report")
        private String serviceReport;
        private int percentage;
        @SerializedName("detail_url")
        private String detailUrl;
        /**
         * mininum has no annotation, so the JSON key must carry exactly this spelling.
         */
        private String mininum;
        /**
         * is_discount, is_recommend and is_limit_discount are int flags, so a JSON true or false
         * under any of them makes Gson throw.
         */
        @SerializedName("is_discount")
        private int isDiscount;
        private String discount;
        @SerializedName("coupon_amount")
        private String couponAmount;
        @SerializedName("pay_amount")
        private String payAmount;
        @SerializedName("is_recommend")
        private int isRecommend;
        /**
         * The field is spelled islimitDiscount with a lowercase l, so its accessors are
         * getIslimitDiscount and setIslimitDiscount.
         */
        @SerializedName("is_limit_discount")
        private int islimitDiscount;
        /**
         * giving_voc belongs to each service and is a different key from the message-level
         * give_voc.
         */
        @SerializedName("giving_voc")
        private int givingVoc;
        /**
         * Gson fills this with an ArrayList of strings; an absent key leaves null.
         */
        private List<String> tags;

        public String getCouponAmount() {
            return couponAmount;
        }

        public int getDays() {
            return days;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getEvaluateGoodsRate() {
            return evaluateGoodsRate;
        }

        public String getEvaluateNumber() {
            return evaluateNumber;
        }

        public int getGivingVoc() {
            return givingVoc;
        }

        public String getIntro() {
            return intro;
        }

        public int getIsDiscount() {
            return isDiscount;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public int getIslimitDiscount() {
            return islimitDiscount;
        }

        public String getMininum() {
            return mininum;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public int getPercentage() {
            return percentage;
        }

        public String getPrice() {
            return price;
        }

        public String getSalesId() {
            return salesId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceReport() {
            return serviceReport;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTitle() {
            return title;
        }

        public int getUseNum() {
            return useNum;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setEvaluateGoodsRate(String evaluateGoodsRate) {
            this.evaluateGoodsRate = evaluateGoodsRate;
        }

        public void setEvaluateNumber(String evaluateNumber) {
            this.evaluateNumber = evaluateNumber;
        }

        public void setGivingVoc(int givingVoc) {
            this.givingVoc = givingVoc;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIsDiscount(int isDiscount) {
            this.isDiscount = isDiscount;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public void setIslimitDiscount(int islimitDiscount) {
            this.islimitDiscount = islimitDiscount;
        }

        public void setMininum(String mininum) {
            this.mininum = mininum;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSalesId(String salesId) {
            this.salesId = salesId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setServiceReport(String serviceReport) {
            this.serviceReport = serviceReport;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUseNum(int useNum) {
            this.useNum = useNum;
        }
    }

    /**
     * Action attached to the reply, made of two type strings and a data object. Its snake_case
     * field names match the JSON keys without annotations.
     */
    public static class ActioncontentBean implements Serializable {

        private static final long serialVersionUID = -1732941248243508632L;

        private String func_type;
        private String global_type;
        /**
         * data stays null when the JSON carries no data object for the action.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public String getFunc_type() {
            return func_type;
        }

        public String getGlobal_type() {
            return global_type;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setFunc_type(String func_type) {
            this.func_type = func_type;
        }

        public void setGlobal_type(String global_type) {
            this.global_type = global_type;
        }

        /**
         * Ids of the action target, including an im_group_id and a live_id like those in
         * TeacherListResult.LiveRoomInfoBean, all kept as strings.
         */
        public static class DataBean implements Serializable {

            private String id;
            private String im_group_id;
            private String live_id;

            public String getId() {
                return id;
            }

            public String getIm_group_id() {
                return im_group_id;
            }

            public String getLive_id() {
                return live_id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIm_group_id(String im_group_id) {
                this.im_group_id = im_group_id;
            }

            public void setLive_id(String live_id) {
                this.live_id = live_id;
            }
        }
    }
}
