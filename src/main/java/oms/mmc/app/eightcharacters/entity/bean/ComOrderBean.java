/*
 * Holds a paged set of order records as plain data. The outer object carries an int status, a
 * message string and one ContentBean. The ContentBean carries the page counters and a list of
 * ListsBean entries, and each ListsBean is one order whose every field is a String. No method
 * computes, checks or converts anything: each getter returns the stored field and each setter
 * overwrites it. Unset references therefore read as null and unset ints as 0.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

public class ComOrderBean implements BaseBean
{

    /**
     * Java serialization compares this number when reading an instance back, if BaseBean makes the
     * type serializable. Changing it makes copies stored under the old value fail to load.
     */
    private static final long serialVersionUID = -2893336030406366099L;

    /**
     * Reads as 0 until setStatus runs. It is an int here, while ListsBean keeps its own status as
     * a String, so the two cannot be compared without converting one of them.
     */
    private int       status;
    private String    msg;
    /**
     * Null until setContent is called, so getContent().getLists() throws NullPointerException on
     * an instance whose content was never set.
     */
    private ContentBean content;
    
    
    
    
    /**
     * Static, so a ContentBean can be created and passed around without any outer ComOrderBean
     * instance. Like the outer class and ListsBean, it implements BaseBean.
     */
    public static class ContentBean implements BaseBean{
        private int current_page;                        //当前页码
        /**
         * Kept as a 32-bit int, so it holds at most 2147483647; setTimestamp accepts only values
         * in that range.
         */
        private int timestamp;                           //服务器当前日期
        /**
         * Nothing ties this to current_page: a current_page larger than total_page, or both left
         * at 0, is stored as given.
         */
        private int total_page;                          //总页数
        
        
        
        
        /**
         * Null until setLists runs. An empty list and a null list are different states, and
         * callers must tell them apart themselves.
         */
        private List<ListsBean> lists;               //相关的订单信息
        public int getCurrent_page() {
            return current_page;
        }
        /**
         * Returns the same List object that was stored, not a copy, so adding or removing entries
         * through the result changes this bean's contents.
         */
        public List<ListsBean> getLists() {
            return lists;
        }
        public int getTimestamp() {
            return timestamp;
        }
        public int getTotal_page() {
            return total_page;
        }
        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }
        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * show up here too.
         */
        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }
        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }
        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }
        /**
         * One order record. Every field is a String, including those named for price, coins, ids
         * and times, so arithmetic or date handling needs the caller to parse the text. A value
         * that is not a number is stored without complaint.
         */
        public  static class ListsBean implements BaseBean {
            
            
            
            
            private String alipayno;
            private String channel;
            private String countrycode;
            private String del;
            private String devicesn;
            private String devictoken;
            private String failtime;
            private String goldcoins;
            private String id;
            private String importtype;
            private String is_new;
            private String iscash;
            private String ordersn;
            private String ordertime;
            private String pay_id;
            private String paytime;
            private String pic;
            private String price;
            private String prizeid;
            private String productcontent;
            private String productid;
            private String productname;
            private String serverid;
            private String servicecontent;
            private String servicetype;
            /**
             * Separate from ComOrderBean's int status. This static nested class has no outer
             * instance, so this field and its accessors refer only to the order's own String
             * value.
             */
            private String status;
            private String system;
            private String terminaltype;
            private String username;
            public String getAlipayno() {
                return alipayno;
            }
            public String getChannel() {
                return channel;
            }
            public String getCountrycode() {
                return countrycode;
            }
            public String getDel() {
                return del;
            }
            public String getDevicesn() {
                return devicesn;
            }
            public String getDevictoken() {
                return devictoken;
            }
            public String getFailtime() {
                return failtime;
            }
            public String getGoldcoins() {
                return goldcoins;
            }
            public String getId() {
                return id;
            }
            public String getImporttype() {
                return importtype;
            }
            public String getIs_new() {
                return is_new;
            }
            public String getIscash() {
                return iscash;
            }
            public String getOrdersn() {
                return ordersn;
            }
            public String getOrdertime() {
                return ordertime;
            }
            public String getPay_id() {
                return pay_id;
            }
            public String getPaytime() {
                return paytime;
            }
            public String getPic() {
                return pic;
            }
            public String getPrice() {
                return price;
            }
            public String getPrizeid() {
                return prizeid;
            }
            public String getProductcontent() {
                return productcontent;
            }
            public String getProductid() {
                return productid;
            }
            public String getProductname() {
                return productname;
            }
            public String getServerid() {
                return serverid;
            }
            public String getServicecontent() {
                return servicecontent;
            }
            public String getServicetype() {
                return servicetype;
            }
            public String getStatus() {
                return status;
            }
            public String getSystem() {
                return system;
            }
            public String getTerminaltype() {
                return terminaltype;
            }
            public String getUsername() {
                return username;
            }
            public void setAlipayno(String alipayno) {
                this.alipayno = alipayno;
            }
            public void setChannel(String channel) {
                this.channel = channel;
            }
            public void setCountrycode(String countrycode) {
                this.countrycode = countrycode;
            }
            public void setDel(String del) {
                this.del = del;
            }
            public void setDevicesn(String devicesn) {
                this.devicesn = devicesn;
            }
            public void setDevictoken(String devictoken) {
                this.devictoken = devictoken;
            }
            public void setFailtime(String failtime) {
                this.failtime = failtime;
            }
            public void setGoldcoins(String goldcoins) {
                this.goldcoins = goldcoins;
            }
            public void setId(String id) {
                this.id = id;
            }
            public void setImporttype(String importtype) {
                this.importtype = importtype;
            }
            public void setIs_new(String is_new) {
                this.is_new = is_new;
            }
            public void setIscash(String iscash) {
                this.iscash = iscash;
            }
            public void setOrdersn(String ordersn) {
                this.ordersn = ordersn;
            }
            public void setOrdertime(String ordertime) {
                this.ordertime = ordertime;
            }
            public void setPay_id(String pay_id) {
                this.pay_id = pay_id;
            }
            public void setPaytime(String paytime) {
                this.paytime = paytime;
            }
            public void setPic(String pic) {
                this.pic = pic;
            }
            public void setPrice(String price) {
                this.price = price;
            }
            public void setPrizeid(String prizeid) {
                this.prizeid = prizeid;
            }
            public void setProductcontent(String productcontent) {
                this.productcontent = productcontent;
            }
            public void setProductid(String productid) {
                this.productid = productid;
            }
            public void setProductname(String productname) {
                this.productname = productname;
            }
            public void setServerid(String serverid) {
                this.serverid = serverid;
            }
            public void setServicecontent(String servicecontent) {
                this.servicecontent = servicecontent;
            }
            public void setServicetype(String servicetype) {
                this.servicetype = servicetype;
            }
            public void setStatus(String status) {
                this.status = status;
            }
            public void setSystem(String system) {
                this.system = system;
            }
            public void setTerminaltype(String terminaltype) {
                this.terminaltype = terminaltype;
            }
            public void setUsername(String username) {
                this.username = username;
            }
            
            
        }
    }
    
    /**
     * May return null when no ContentBean has been set, so check the result before calling its
     * getters.
     */
    public ContentBean getContent() {
        return content;
    }
    public String getMsg() {
        return msg;
    }
    /**
     * Returns 0 if setStatus was never called, which cannot be told apart from a status of 0 that
     * was set explicitly.
     */
    public int getStatus() {
        return status;
    }
    public void setContent(ContentBean content) {
        this.content = content;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setStatus(int status) {
        this.status = status;
    }

}
