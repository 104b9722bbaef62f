/*
 * Builds the payment content tree: a module name, a source that describes the app, and a subject
 * whose content list holds person entries, each with its own list of services. The no-argument
 * constructor fills module and source, so only subject and the levels below it must be set before
 * use. Services are typed to BaseServiceBean, so one list can mix month, year and normal entries,
 * and each element's own toString shows its extend info. Every class here overrides toString, so
 * printing the root prints the whole tree.
 */
package oms.mmc.app.eightcharacters.entity.paybean;

import java.util.List;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;
import oms.mmc.app.eightcharacters.tools.AppInfo;

public class PayContentBean implements BaseBean {


    private static final long serialVersionUID = 7790046078661570356L;

    private String module;
    private SourceBean source;
    private SubjectBean subject;

    /**
     * Reads AppInfo once, at construction, so later changes there do not reach this object.
     * Subject stays null, so toString shows subject=null until setSubject is called.
     */
    public PayContentBean() {
        module = "bazi";
        source = new SourceBean(AppInfo.getAppId(), AppInfo.getChannel(), AppInfo.getPlatform());
    }

    public String getModule() {
        return module;
    }

    public SourceBean getSource() {
        return source;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setSource(SourceBean source) {
        this.source = source;
    }

    public void setSubject(SubjectBean subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        return "PayContentBean{" +
                "module='" + module + '\'' +
                ", source=" + source +
                ", subject=" + subject +
                '}';
    }

    /**
     * Name starts as "contact", which setName overwrites; content stays null until it is set.
     */
    public static class SubjectBean implements BaseBean {
        private static final long serialVersionUID = 6006315293377860524L;

        private String name = "contact";
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "SubjectBean{" +
                    "name='" + name + '\'' +
                    ", content=" + content +
                    '}';
        }

        /**
         * A person entry; gender and time_zone_diff read 0 when never set.
         */
        public static class ContentBean implements BaseBean {
            private static final long serialVersionUID = 229667145999789917L;

            private String birthday;
            private String calendar_type;
            private String default_hour;
            private int gender;
            private String name;
            /**
             * Holds the subclasses through the abstract type. For example, a MonthServiceBean
             * prints as MonthServiceBean{service='...', extend_info=ExtendInfoBean{month='...'}}
             * inside this list's toString.
             */
            private List<BaseServiceBean> services;
            private int time_zone_diff;

            public String getBirthday() {
                return birthday;
            }

            public String getCalendar_type() {
                return calendar_type;
            }

            public String getDefault_hour() {
                return default_hour;
            }

            public int getGender() {
                return gender;
            }

            public String getName() {
                return name;
            }

            public List<BaseServiceBean> getServices() {
                return services;
            }

            public int getTime_zone_diff() {
                return time_zone_diff;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setCalendar_type(String calendar_type) {
                this.calendar_type = calendar_type;
            }

            public void setDefault_hour(String default_hour) {
                this.default_hour = default_hour;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setServices(List<BaseServiceBean> services) {
                this.services = services;
            }

            public void setTime_zone_diff(int time_zone_diff) {
                this.time_zone_diff = time_zone_diff;
            }

            /**
             * Prints name and gender first, not in declaration order. Services goes through
             * List.toString, which calls each element's own toString.
             */
            @Override
            public String toString() {
                return "ContentBean{" +
                        "name='" + name + '\'' +
                        ", gender=" + gender +
                        ", birthday='" + birthday + '\'' +
                        ", calendar_type='" + calendar_type + '\'' +
                        ", default_hour='" + default_hour + '\'' +
                        ", time_zone_diff=" + time_zone_diff +
                        ", services=" + services +
                        '}';
            }
        }
    }

    /**
     * Has two constructors: the no-argument one leaves all three fields null for the setters to
     * fill, and the three-argument one, used by PayContentBean, sets them in order.
     */
    public static class SourceBean implements BaseBean {
        private static final long serialVersionUID = -4088073793765309452L;

        private String app_id;
        private String channel;
        private String platform;

        public SourceBean() {

        }

        public String getApp_id() {
            return app_id;
        }

        public String getChannel() {
            return channel;
        }

        public String getPlatform() {
            return platform;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        /**
         * Prints app_id without quotes, unlike channel and platform; a null field prints as null.
         */
        @Override
        public String toString() {
            return "SourceBean{" +
                    "app_id=" + app_id +
                    ", channel='" + channel + '\'' +
                    ", platform='" + platform + '\'' +
                    '}';
        }

        public SourceBean(String app_id, String channel, String platform) {
            this.app_id = app_id;
            this.channel = channel;
            this.platform = platform;
        }
    }
}
