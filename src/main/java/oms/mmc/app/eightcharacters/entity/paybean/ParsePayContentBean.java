/*
 * Holds the same module, source and subject tree as PayContentBean, but with concrete types at
 * every level. Source reuses PayContentBean.SourceBean, while the subject, its content list and
 * each service use classes declared here. Each service is a ServicesBean that pairs a service
 * string with the shared ExtendInfoBean from the bean package, in place of the abstract
 * BaseServiceBean subclasses. No constructor sets defaults and no toString is overridden, so every
 * field starts null or 0 and prints as default object text.
 */
package oms.mmc.app.eightcharacters.entity.paybean;

import java.util.List;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;
import oms.mmc.app.eightcharacters.entity.bean.ExtendInfoBean;

public class ParsePayContentBean implements BaseBean {
    private static final long serialVersionUID = 4771415924504587736L;

    private String module;
    /**
     * Shares its source type with PayContentBean, so app_id, channel and platform are defined in
     * one place.
     */
    private PayContentBean.SourceBean source;
    private SubjectBean subject;

    public String getModule() {
        return module;
    }

    public PayContentBean.SourceBean getSource() {
        return source;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setSource(PayContentBean.SourceBean source) {
        this.source = source;
    }

    public void setSubject(SubjectBean subject) {
        this.subject = subject;
    }

    /**
     * Unlike PayContentBean.SubjectBean, name has no default and stays null until setName is
     * called.
     */
    public static class SubjectBean implements BaseBean {
        private static final long serialVersionUID = 2910455752002134510L;

        private List<ContentBean> content;
        private String name;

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

        /**
         * One person entry. Gender and time_zone_diff are ints and read 0 when never set, while
         * the strings and the services list read null.
         */
        public static class ContentBean implements BaseBean {
            private static final long serialVersionUID = 1752652908315641792L;

            private String birthday;
            private String calendar_type;
            private String default_hour;
            private int gender;
            private String name;
            /**
             * Every element has the single ServicesBean type, whatever service it names.
             */
            private List<ServicesBean> services;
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

            public List<ServicesBean> getServices() {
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

            public void setServices(List<ServicesBean> services) {
                this.services = services;
            }

            public void setTime_zone_diff(int time_zone_diff) {
                this.time_zone_diff = time_zone_diff;
            }

            /**
             * One flat class for all service kinds: the service string names the kind, and
             * extend_info is typed to the shared ExtendInfoBean rather than to a per-kind inner
             * class.
             */
            public static class ServicesBean implements BaseBean {
                private static final long serialVersionUID = 729572966312115457L;

                private ExtendInfoBean extend_info;
                private String service;

                public ExtendInfoBean getExtend_info() {
                    return extend_info;
                }

                public String getService() {
                    return service;
                }

                public void setExtend_info(ExtendInfoBean extend_info) {
                    this.extend_info = extend_info;
                }

                public void setService(String service) {
                    this.service = service;
                }
            }
        }
    }
}
