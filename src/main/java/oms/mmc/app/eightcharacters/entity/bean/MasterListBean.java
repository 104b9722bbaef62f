/*
 * Holds a paged list response: an outer envelope with a status number, a message and a data block,
 * where the data block pairs a service string with a pager and a list of entries, and each entry
 * may carry its own list of evaluate tags. Every level implements Serializable and is a static
 * nested class, so an entry can be built and serialized without an outer instance. None of the
 * classes computes or checks anything; values are stored exactly as set. Field names keep their
 * snake_case spelling, so a mapper that binds by field or property name expects keys spelled that
 * way.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * None of these classes declares a serialVersionUID, so Java serialization derives one from each
 * class's shape; adding, removing or retyping a field changes it, and copies serialized before the
 * change can no longer be read back.
 */
public class MasterListBean implements Serializable {
    /**
     * As a primitive int, code reads 0 when it was never set, so a stored 0 cannot be told apart
     * from a missing value.
     */
    private int code;
    private String msg;
    /**
     * Stays null until set, so getData can return null and a caller must check it before reaching
     * getPager or getList.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Data block of the envelope; every object field here starts as null, and the list is not
     * created on demand.
     */
    public static class DataBean implements Serializable {
        /**
         * A single string, while ListBean.service is a List<String>; the same name carries two
         * different types at two levels, so code moving values between them must convert.
         */
        private String service;
        private PagerBean pager;
        /**
         * getList hands back this same list object, so changes a caller makes to it show in the
         * bean, and a list passed to setList is stored without being copied.
         */
        private List<ListBean> list;

        public String getService() {
            return service;
        }

        public PagerBean getPager() {
            return pager;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Eight independent page counters, each defaulting to 0. Nothing keeps them consistent:
         * with total_count 45 and page_size 20, total_page stays whatever was set rather than
         * being worked out as 3, and current_page is not checked against first_page or last_page.
         */
        public static class PagerBean implements Serializable {
            private int total_count;
            private int total_page;
            private int page_size;
            private int first_page;
            private int last_page;
            private int current_page;
            /**
             * Stored as given; 0 is both the default and a possible set value, so this class
             * offers no way to tell "no next page" from "not set".
             */
            private int next_page;
            private int prev_page;

            public int getTotal_count() {
                return total_count;
            }

            public int getTotal_page() {
                return total_page;
            }

            public int getPage_size() {
                return page_size;
            }

            public int getFirst_page() {
                return first_page;
            }

            public int getLast_page() {
                return last_page;
            }

            public int getCurrent_page() {
                return current_page;
            }

            public int getNext_page() {
                return next_page;
            }

            public int getPrev_page() {
                return prev_page;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }

            public void setTotal_page(int total_page) {
                this.total_page = total_page;
            }

            public void setPage_size(int page_size) {
                this.page_size = page_size;
            }

            public void setFirst_page(int first_page) {
                this.first_page = first_page;
            }

            public void setLast_page(int last_page) {
                this.last_page = last_page;
            }

            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }

            public void setNext_page(int next_page) {
                this.next_page = next_page;
            }

            public void setPrev_page(int prev_page) {
                this.prev_page = prev_page;
            }
        }

        /**
         * One entry of the list. Its fields mix encodings: flags appear both as int and as
         * boolean, counts as int, a rating as double and money amounts as text.
         */
        public static class ListBean implements Serializable {

            /**
             * answer_id is a String while service_id is an int, so the two identifiers cannot be
             * compared or swapped without converting one of them.
             */
            private String answer_id;
            private int service_id;
            private String nickname;
            private String avatar;
            private String job_title;
            private String location;
            private int evaluate_total;
            /**
             * score is a double but service_score is an int, so any code that mixes the two must
             * decide how to round.
             */
            private double score;
            private int year;
            private String activity;
            /**
             * Money is kept as text, so it must be parsed before any comparison or sum; compared
             * as strings, "9.9" sorts after "19.9" because '9' is greater than '1'.
             */
            private String ask_money;
            private String original_money;
            private int answers;
            private int sort;
            private int service_score;
            private int discount;
            private int switch_setup;
            /**
             * Unlike the boolean is_* fields below, this flag is an int, so callers test a number
             * rather than true or false, and an unset value reads 0.
             */
            private int is_free_chat;
            private List<String> tags;
            /**
             * Each element is an EvaluateTagsBean; nothing ties the size of this list or the
             * elements' num values to evaluate_total.
             */
            private List<EvaluateTagsBean> evaluate_tags;
            /**
             * The boolean flags below all default to false when never set, so an absent value
             * reads the same as an explicit false.
             */
            private boolean is_speed;
            private boolean is_popular;
            private boolean is_year;
            private boolean monthly;
            private boolean is_coupon;
            private boolean online;
            /**
             * Unlike DataBean.service, this is a list of strings, and it stays null until set.
             */
            private List<String> service;
            private boolean is_busy;

            public String getAnswer_id() {
                return answer_id;
            }

            public int getService_id() {
                return service_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getJob_title() {
                return job_title;
            }

            public String getLocation() {
                return location;
            }

            public int getEvaluate_total() {
                return evaluate_total;
            }

            public double getScore() {
                return score;
            }

            public int getYear() {
                return year;
            }

            public String getActivity() {
                return activity;
            }

            public String getAsk_money() {
                return ask_money;
            }

            public String getOriginal_money() {
                return original_money;
            }

            public int getAnswers() {
                return answers;
            }

            public int getSort() {
                return sort;
            }

            public int getService_score() {
                return service_score;
            }

            public int getDiscount() {
                return discount;
            }

            public int getSwitch_setup() {
                return switch_setup;
            }

            public int getIs_free_chat() {
                return is_free_chat;
            }

            /**
             * Returns the stored list itself, not a copy, so edits through the returned reference
             * change this bean.
             */
            public List<String> getTags() {
                return tags;
            }

            public List<EvaluateTagsBean> getEvaluate_tags() {
                return evaluate_tags;
            }

            /**
             * Following the JavaBeans rule for boolean getters, the "is" prefix is added in front
             * of the field name, so the property this getter exposes is is_speed and the method
             * name reads isIs_speed.
             */
            public boolean isIs_speed() {
                return is_speed;
            }

            public boolean isIs_popular() {
                return is_popular;
            }

            public boolean isIs_year() {
                return is_year;
            }

            public boolean isMonthly() {
                return monthly;
            }

            public boolean isIs_coupon() {
                return is_coupon;
            }

            public boolean isOnline() {
                return online;
            }

            public List<String> getService() {
                return service;
            }

            public boolean isIs_busy() {
                return is_busy;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }

            public void setService_id(int service_id) {
                this.service_id = service_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setJob_title(String job_title) {
                this.job_title = job_title;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setEvaluate_total(int evaluate_total) {
                this.evaluate_total = evaluate_total;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public void setActivity(String activity) {
                this.activity = activity;
            }

            public void setAsk_money(String ask_money) {
                this.ask_money = ask_money;
            }

            public void setOriginal_money(String original_money) {
                this.original_money = original_money;
            }

            public void setAnswers(int answers) {
                this.answers = answers;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setService_score(int service_score) {
                this.service_score = service_score;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setSwitch_setup(int switch_setup) {
                this.switch_setup = switch_setup;
            }

            /**
             * Takes an int even though the name reads like a flag; any number is stored, not only
             * 0 or 1.
             */
            public void setIs_free_chat(int is_free_chat) {
                this.is_free_chat = is_free_chat;
            }

            /**
             * Stores the caller's list reference directly; later edits the caller makes to that
             * list show through getTags.
             */
            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setEvaluate_tags(List<EvaluateTagsBean> evaluate_tags) {
                this.evaluate_tags = evaluate_tags;
            }

            public void setIs_speed(boolean is_speed) {
                this.is_speed = is_speed;
            }

            public void setIs_popular(boolean is_popular) {
                this.is_popular = is_popular;
            }

            public void setIs_year(boolean is_year) {
                this.is_year = is_year;
            }

            public void setMonthly(boolean monthly) {
                this.monthly = monthly;
            }

            public void setIs_coupon(boolean is_coupon) {
                this.is_coupon = is_coupon;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public void setService(List<String> service) {
                this.service = service;
            }

            public void setIs_busy(boolean is_busy) {
                this.is_busy = is_busy;
            }

            /**
             * One evaluate tag: an int id, text, an int type and an int count. No range or
             * uniqueness is checked, so two tags with the same id can sit in one list.
             */
            public static class EvaluateTagsBean implements Serializable {
                private int id;
                private String tag;
                private int type;
                private int num;

                public int getId() {
                    return id;
                }

                public String getTag() {
                    return tag;
                }

                public int getType() {
                    return type;
                }

                public int getNum() {
                    return num;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setNum(int num) {
                    this.num = num;
                }
            }
        }
    }
}
