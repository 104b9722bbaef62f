/*
 * Holds one page of paid orders as a ListBean list plus a PagerBean of paging counts. Through
 * BaseBean the class is Serializable, and both nested classes are too, so the whole graph can go
 * through Java serialization when the stored List implementation is serializable. toString prints
 * the pager and every entry by calling into the nested toString methods.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaZiV1V3OrderBean implements BaseBean {
    /**
     * Changing this value makes Java deserialization reject instances written under the old value.
     */
    private static final long serialVersionUID = -4347177789664319444L;

    private List<ListBean> list;
    private PagerBean pager;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PagerBean getPager() {
        return pager;
    }

    public void setPager(PagerBean pager) {
        this.pager = pager;
    }

    @Override
    public String toString() {
        // A null pager or list prints as null; otherwise List.toString wraps each
        // ListBean.toString in square brackets, comma-separated.
        return "BaZiV1V3OrderBean{\n" +
                "PagerBean：" + pager +
                "\nListBean：" + list + '\n' +
                '}';
    }

    /**
     * The counts are ints, so unset ones read 0, and nothing here relates current to total_page or
     * total to per_page.
     */
    public static class PagerBean implements Serializable {
        private int total;
        private int per_page;
        private int current;
        private int total_page;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPer_page() {
            return per_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        @Override
        public String toString() {
            return "PagerBean{" +
                    "total=" + total +
                    ", per_page=" + per_page +
                    ", current='" + current + '\'' +
                    ", total_page=" + total_page +
                    '}';
        }
    }

    public static class ListBean implements Serializable {
        /**
         * 订单编号
         */
        @SerializedName("order_id")
        private String orderId;
        /**
         * 支付成功的时间
         */
        @SerializedName("pay_time")
        private String payTime;
        /**
         * 描述的标题
         */
        @SerializedName("subject")
        private String subject;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        @Override
        public String toString() {
            // Lines come out in the order orderId, subject, payTime, each behind its label.
            return "ListBean{\n" +
                    "订单号：orderId=" + orderId +
                    "\n描述的标题：subject=" + subject +
                    "\n支付成功的时间：payTime=" + payTime;
        }
    }
}
