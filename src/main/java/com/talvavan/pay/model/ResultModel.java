/*
 * Wraps one page of a list response: list holds the items and meta.page carries the paging
 * numbers. The element type T is erased at run time. When Gson fills this class, the items become
 * T only if the full generic type, for example a TypeToken, is given; otherwise they arrive as
 * maps. Java serialization also needs every object in list to be serializable, or it throws
 * NotSerializableException.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResultModel<T> extends HttpBaseModel implements Serializable {

    private static final long serialVersionUID = -1346065164022320339L;
    /**
     * Null when the response has no "list" key; an empty JSON array gives an empty list instead.
     */
    private List<T> list;
    private MetaModel meta;

    public List<T> getList() {
        return list;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setMeta(MetaModel meta) {
        this.meta = meta;
    }

    public static class MetaModel implements Serializable {
        private static final long serialVersionUID = -2803516081881021381L;
        private PageModel page;

        public PageModel getPage() {
            return page;
        }

        public void setPage(PageModel page) {
            this.page = page;
        }

        public static class PageModel implements Serializable {
            private static final long serialVersionUID = 5930054516144861589L;
            /**
             * Primitive ints stay 0 when a key is absent, so a missing "total" reads the same as a
             * real total of 0.
             */
            private int current;
            private int from;
            /**
             * Kept as text from the "per_page" key, unlike the int fields beside it, so callers
             * must parse it before doing arithmetic.
             */
            @SerializedName("per_page")
            private String perPage;
            private int to;
            private int total;
            @SerializedName("total_page")
            private int totalPage;

            public int getCurrent() {
                return current;
            }

            public int getFrom() {
                return from;
            }

            public String getPerPage() {
                return perPage;
            }

            public int getTo() {
                return to;
            }

            public int getTotal() {
                return total;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public void setCurrent(int current) {
                this.current = current;
            }

            public void setFrom(int from) {
                this.from = from;
            }

            public void setPerPage(String perPage) {
                this.perPage = perPage;
            }

            public void setTo(int to) {
                this.to = to;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }
        }
    }
}
