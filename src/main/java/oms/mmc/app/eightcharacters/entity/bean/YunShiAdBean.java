package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

/**
 * 运势页的开运商品（/operating/goods/group，position "RiYunShi"）：按今日的桃花位、财位，八个方位各有一件商品。
 * Gson maps the fields by name; an entry the server leaves out stays null.
 */
public class YunShiAdBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 开运方位的商品 */
        private FortuneDirectionBean fortuneDirection;

        public FortuneDirectionBean getFortuneDirection() {
            return fortuneDirection;
        }

        public static class FortuneDirectionBean {

            private FortunedirectionContentBean fortunedirection_content;

            public FortunedirectionContentBean getFortunedirection_content() {
                return fortunedirection_content;
            }

            public static class FortunedirectionContentBean {

                /** 桃花位的商品 */
                private PeachBlossomBean peachBlossom;

                /** 财位的商品 */
                private MoneyBean money;

                public PeachBlossomBean getPeachBlossom() {
                    return peachBlossom;
                }

                public MoneyBean getMoney() {
                    return money;
                }

                public static class PeachBlossomBean {

                    private PeachblossomContentBean peachblossom_content;

                    public PeachblossomContentBean getPeachblossom_content() {
                        return peachblossom_content;
                    }

                    public static class PeachblossomContentBean {

                        private DirectionBean direction;

                        public DirectionBean getDirection() {
                            return direction;
                        }

                        public static class DirectionBean {

                            private DirectionContentBean direction_content;

                            public DirectionContentBean getDirection_content() {
                                return direction_content;
                            }

                            /** 八个方位 */
                            public static class DirectionContentBean extends Directions {
                            }
                        }
                    }
                }

                public static class MoneyBean {

                    private MoneyContentBean money_content;

                    public MoneyContentBean getMoney_content() {
                        return money_content;
                    }

                    public static class MoneyContentBean {

                        private DirectionBeanX direction;

                        public DirectionBeanX getDirection() {
                            return direction;
                        }

                        public static class DirectionBeanX {

                            private DirectionContentBeanX direction_content;

                            public DirectionContentBeanX getDirection_content() {
                                return direction_content;
                            }

                            /** 八个方位 */
                            public static class DirectionContentBeanX extends Directions {
                            }
                        }
                    }
                }
            }
        }
    }

    /** 八个方位各自的商品：正东、正西、正南、正北、东南、西南、东北、西北 */
    public static class Directions {
        private PlaceBean east;
        private PlaceBean west;
        private PlaceBean south;
        private PlaceBean north;
        private PlaceBean southEast;
        private PlaceBean southWest;
        private PlaceBean northEast;
        private PlaceBean northWest;

        public PlaceBean getEast() {
            return east;
        }

        public PlaceBean getWest() {
            return west;
        }

        public PlaceBean getSouth() {
            return south;
        }

        public PlaceBean getNorth() {
            return north;
        }

        public PlaceBean getSouthEast() {
            return southEast;
        }

        public PlaceBean getSouthWest() {
            return southWest;
        }

        public PlaceBean getNorthEast() {
            return northEast;
        }

        public PlaceBean getNorthWest() {
            return northWest;
        }
    }

    /** 一个方位 */
    public static class PlaceBean {
        private GoodsInfoBean goods_info;

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }
    }

    /** 商品 */
    public static class GoodsInfoBean {
        /** 图片地址 */
        private List<String> img;
        private String title;
        private String sub_title;
        /** 价格（元） */
        private String price;
        /** 商品页 */
        private String url;
        /** 介绍 */
        private String desc;

        public List<String> getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
