/*
 * Holds a list of display items, each with an image address, a size, an int type, a title, extra
 * info, a sort number and a location, plus a nested list of materials that repeat most of those
 * fields and add start and end times, content text and an untyped child list. Unlike
 * MasterListBean, none of these classes implements Serializable. Values are stored as set; nothing
 * is sorted, checked or derived here.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

public class MinggeQuestionListBean {
    /**
     * Stays null until set; getList returns null in that case, not an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Width and height are ints that read 0 when unset, so code scaling an image by height divided
     * by width must guard against 0 first: int division by zero throws ArithmeticException, and
     * floating-point division gives Infinity or NaN.
     */
    public static class ListBean {
        private String img_url;
        private int width;
        private int height;
        /**
         * type is an int here but a String in MaterialBean, so the two cannot be compared without
         * a conversion.
         */
        private int type;
        private String title;
        private String extend_info;
        /**
         * Only stored; the outer list is not reordered by this value, so callers that need sort
         * order must apply it themselves.
         */
        private int sort;
        /**
         * Named like MaterialBean's own material field, which is a String; the outer item holds a
         * list of beans under the same name.
         */
        private List<MaterialBean> material;
        private String location;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExtend_info() {
            return extend_info;
        }

        public void setExtend_info(String extend_info) {
            this.extend_info = extend_info;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public List<MaterialBean> getMaterial() {
            return material;
        }

        public void setMaterial(List<MaterialBean> material) {
            this.material = material;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * One material of an item. Most fields mirror ListBean, but type is text here and timing,
         * content, parent, statistics and child data are added.
         */
        public static class MaterialBean {
            private int sort;
            /**
             * start_time and end_time are plain ints defaulting to 0; nothing checks that
             * start_time is not after end_time.
             */
            private int end_time;
            private int width;
            private int height;
            private String type;
            private String location;
            private String extend_info;
            private String img_url;
            private String title;
            private int start_time;
            private String content;
            private String parent;
            private String statistics;
            private String content_type;
            /**
             * The wildcard element type means any element can be returned; a reader must test and
             * cast each element, and nothing except null can be added through this reference.
             */
            private List<?> child;
            private String material;

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getEnd_time() {
                return end_time;
            }

            public void setEnd_time(int end_time) {
                this.end_time = end_time;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getExtend_info() {
                return extend_info;
            }

            public void setExtend_info(String extend_info) {
                this.extend_info = extend_info;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStart_time() {
                return start_time;
            }

            public void setStart_time(int start_time) {
                this.start_time = start_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getParent() {
                return parent;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }

            public String getStatistics() {
                return statistics;
            }

            public void setStatistics(String statistics) {
                this.statistics = statistics;
            }

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            /**
             * Returns the stored list itself; its elements carry no declared type.
             */
            public List<?> getChild() {
                return child;
            }

            public void setChild(List<?> child) {
                this.child = child;
            }

            public String getMaterial() {
                return material;
            }

            public void setMaterial(String material) {
                this.material = material;
            }
        }
    }
}
