/*
 * Holds one order record decoded from JSON with Gson. The outer class carries the order fields,
 * each bound to its JSON key by @SerializedName. It nests an ExtraBean with two named people and
 * their birth parts, plus a list of InfoBean person entries. Every type it holds implements
 * Serializable, so a whole record, nested objects included, can pass through Java serialization.
 * PayUrlBean, a separate holder of payment-channel URLs, is declared alongside but no field here
 * refers to it.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class V3OrderData implements Serializable {
    /**
     * Fixed so that serialized forms stay readable after the class changes. Altering this value
     * makes instances written earlier fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -2725674524711034880L;

    @SerializedName("birthday")
    private String birthday;
    @SerializedName("channel")
    private String channel;
    @SerializedName("create_at")
    private String create_at;
    @SerializedName("create_time")
    private String create_time;
    @SerializedName("email")
    private String email;
    @SerializedName("extra")
    private ExtraBean extra;
    @SerializedName("forecast")
    private String forecast;
    @SerializedName("forecast_name")
    private String forecast_name;
    @SerializedName("gender")
    private String gender;

    /**
     * A primitive int, so a missing key leaves 0. An absent flag then reads the same as an
     * explicit 0.
     */
    @SerializedName("is_paid")
    private int is_paid;
    @SerializedName("name")
    private String name;
    @SerializedName("order_id")
    private String order_id;
    @SerializedName("pay_point")
    private String pay_point;
    /**
     * Prices are kept as text, so any arithmetic needs the caller to parse them and handle a
     * NumberFormatException on bad input.
     */
    @SerializedName("pay_price")
    private String pay_price;
    @SerializedName("price")
    private String price;
    @SerializedName("result_url")
    private String result_url;
    /**
     * Same default as is_paid: a missing key yields 0, not a distinct "unknown" state.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("url")
    private String url;
    @SerializedName("username")
    private String username;

    @SerializedName("info")
    private List<InfoBean> info;

    public String getBirthday() {
        return birthday;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEmail() {
        return email;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public String getForecast() {
        return forecast;
    }

    public String getForecast_name() {
        return forecast_name;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or removing from the result changes
     * this record.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_point() {
        return pay_point;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getPrice() {
        return price;
    }

    public String getResult_url() {
        return result_url;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public void setForecast_name(String forecast_name) {
        this.forecast_name = forecast_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Sets the int directly, with no range check. Any value is stored as given.
     */
    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_point(String pay_point) {
        this.pay_point = pay_point;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // The nested extra and info values are rendered through their own toString, so one call
        // dumps the whole tree. Null nested values print as "null". The text starts with the label
        // "ListBean", which is what log output shows for this type.
        return "ListBean{" +
                "order_id='" + order_id + '\'' +
                ", is_paid=" + is_paid +
                ", price='" + price + '\'' +
                ", pay_price='" + pay_price + '\'' +
                ", pay_point='" + pay_point + '\'' +
                ", create_at='" + create_at + '\'' +
                ", channel='" + channel + '\'' +
                ", extra=" + extra +
                ", url='" + url + '\'' +
                ", result_url='" + result_url + '\'' +
                ", create_time='" + create_time + '\'' +
                ", forecast_name='" + forecast_name + '\'' +
                ", forecast='" + forecast + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", info=" + info +
                '}';
    }

    /**
     * Two people's data stored side by side: a name, a birth-part object, a hour mark and a lunar
     * flag for each, all as strings. It must stay Serializable because V3OrderData holds it in a
     * field. Otherwise writing the outer record would throw NotSerializableException.
     */
    public static class ExtraBean implements Serializable {

        private String order_id;
        private String man_name;
        private ManBirBean man_bir;
        private String woman_name;
        private WomanBirBean woman_bir;
        private String man_hour_mark;
        private String woman_hour_mark;
        /**
         * The lunar flag is a String rather than a boolean, so callers compare its text
         * themselves.
         */
        private String man_is_lunar;
        private String woman_is_lunar;

        public ManBirBean getMan_bir() {
            return man_bir;
        }

        public String getMan_hour_mark() {
            return man_hour_mark;
        }

        public String getMan_is_lunar() {
            return man_is_lunar;
        }

        public String getMan_name() {
            return man_name;
        }

        public String getOrder_id() {
            return order_id;
        }

        public WomanBirBean getWoman_bir() {
            return woman_bir;
        }

        public String getWoman_hour_mark() {
            return woman_hour_mark;
        }

        public String getWoman_is_lunar() {
            return woman_is_lunar;
        }

        public String getWoman_name() {
            return woman_name;
        }

        public void setMan_bir(ManBirBean man_bir) {
            this.man_bir = man_bir;
        }

        public void setMan_hour_mark(String man_hour_mark) {
            this.man_hour_mark = man_hour_mark;
        }

        public void setMan_is_lunar(String man_is_lunar) {
            this.man_is_lunar = man_is_lunar;
        }

        public void setMan_name(String man_name) {
            this.man_name = man_name;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setWoman_bir(WomanBirBean woman_bir) {
            this.woman_bir = woman_bir;
        }

        public void setWoman_hour_mark(String woman_hour_mark) {
            this.woman_hour_mark = woman_hour_mark;
        }

        public void setWoman_is_lunar(String woman_is_lunar) {
            this.woman_is_lunar = woman_is_lunar;
        }

        public void setWoman_name(String woman_name) {
            this.woman_name = woman_name;
        }

        @Override
        public String toString() {
            return "ExtraBean{" +
                    "order_id='" + order_id + '\'' +
                    ", man_name='" + man_name + '\'' +
                    ", man_bir=" + man_bir +
                    ", woman_name='" + woman_name + '\'' +
                    ", woman_bir=" + woman_bir +
                    ", man_hour_mark='" + man_hour_mark + '\'' +
                    ", woman_hour_mark='" + woman_hour_mark + '\'' +
                    ", man_is_lunar='" + man_is_lunar + '\'' +
                    ", woman_is_lunar='" + woman_is_lunar + '\'' +
                    '}';
        }

        /**
         * Birth parts held as strings with no validation. Turning them into numbers is left to
         * callers, and a blank or non-numeric part throws when parsed. Must be Serializable
         * because ExtraBean holds it.
         */
        public static class ManBirBean implements Serializable {
            // Field names are the JSON keys: year, month, day, hour
            private String d;
            private String h;
            private String m;
            private String y;

            public String getD() {
                return d;
            }

            public String getH() {
                return h;
            }

            public String getM() {
                return m;
            }

            public String getY() {
                return y;
            }

            public void setD(String d) {
                this.d = d;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setM(String m) {
                this.m = m;
            }

            public void setY(String y) {
                this.y = y;
            }

            @Override
            public String toString() {
                // Prints in year, month, day, hour order, which differs from the field declaration
                // order above.
                return "ManBirBean{" +
                        "y='" + y + '\'' +
                        ", m='" + m + '\'' +
                        ", d='" + d + '\'' +
                        ", h='" + h + '\'' +
                        '}';
            }
        }

        /**
         * Same shape as ManBirBean, but a distinct type. A man's birth object cannot be stored in
         * the woman's field without copying each part across.
         */
        public static class WomanBirBean implements Serializable {
            // Field names are the JSON keys: year, month, day, hour
            private String d;
            private String h;
            private String m;
            private String y;

            public String getD() {
                return d;
            }

            public String getH() {
                return h;
            }

            public String getM() {
                return m;
            }

            public String getY() {
                return y;
            }

            public void setD(String d) {
                this.d = d;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setM(String m) {
                this.m = m;
            }

            public void setY(String y) {
                this.y = y;
            }

            @Override
            public String toString() {
                return "WomanBirBean{" +
                        "y='" + y + '\'' +
                        ", m='" + m + '\'' +
                        ", d='" + d + '\'' +
                        ", h='" + h + '\'' +
                        '}';
            }
        }
    }

    /**
     * One entry per person in the outer info list. Both birthday and birthday_ts are strings, so
     * neither is parsed into a date or number at decode time.
     */
    public static class InfoBean implements Serializable {

        @SerializedName("birthday")
        private String birthday;
        @SerializedName("birthday_ts")
        private String birthday_ts;
        @SerializedName("username")
        private String username;
        @SerializedName("gender")
        private String gender;
        @SerializedName("is_lunar")
        private String is_lunar;
        @SerializedName("hour_mark")
        private String hour_mark;

        public String getBirthday() {
            return birthday;
        }

        public String getBirthday_ts() {
            return birthday_ts;
        }

        public String getGender() {
            return gender;
        }

        public String getHour_mark() {
            return hour_mark;
        }

        public String getIs_lunar() {
            return is_lunar;
        }

        public String getUsername() {
            return username;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBirthday_ts(String birthday_ts) {
            this.birthday_ts = birthday_ts;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHour_mark(String hour_mark) {
            this.hour_mark = hour_mark;
        }

        public void setIs_lunar(String is_lunar) {
            this.is_lunar = is_lunar;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "birthday='" + birthday + '\'' +
                    ", birthday_ts='" + birthday_ts + '\'' +
                    ", username='" + username + '\'' +
                    ", gender='" + gender + '\'' +
                    ", is_lunar='" + is_lunar + '\'' +
                    ", hour_mark='" + hour_mark + '\'' +
                    '}';
        }
    }

    /**
     * The only nested type that does not implement Serializable. No field of V3OrderData holds it,
     * so serializing a record is unaffected. Passing a PayUrlBean to Java serialization on its own
     * would throw NotSerializableException.
     */
    public static class PayUrlBean {

        private String alipay;
        private String paypal;
        private String union;
        private String wechat_mds;
        private String wx;

        public String getAlipay() {
            return alipay;
        }

        public String getPaypal() {
            return paypal;
        }

        public String getUnion() {
            return union;
        }

        public String getWechat_mds() {
            return wechat_mds;
        }

        public String getWx() {
            return wx;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public void setPaypal(String paypal) {
            this.paypal = paypal;
        }

        public void setUnion(String union) {
            this.union = union;
        }

        public void setWechat_mds(String wechat_mds) {
            this.wechat_mds = wechat_mds;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        @Override
        public String toString() {
            return "PayUrlBean{" +
                    "alipay='" + alipay + '\'' +
                    ", paypal='" + paypal + '\'' +
                    ", union='" + union + '\'' +
                    ", wechat_mds='" + wechat_mds + '\'' +
                    ", wx='" + wx + '\'' +
                    '}';
        }
    }
}
