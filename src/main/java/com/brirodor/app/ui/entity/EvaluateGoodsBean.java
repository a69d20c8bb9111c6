/*
 * Mutable holder for an order's evaluation in which the order id and goods list are set through
 * setters, and each goods item keeps its own picture list that callers fill in place via
 * getEvaluateImg.
 */
package com.brirodor.app.ui.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of an order to be evaluated, with the pictures picked for each.
 */
public class EvaluateGoodsBean {
    /**
     * Null until setGoods is called, and the setter stores the given list itself, not a copy.
     */
    private List<GoodsBean> goods;
    private String orderId;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public static class GoodsBean {
        private String commodityPic;
        /** Starts empty: the evaluation screen adds the picked pictures to it. */
        private List<String> evaluateImg = new ArrayList<>();
        private String commodityId;
        private String title;

        public String getCommodityPic() {
            return commodityPic;
        }

        public void setCommodityPic(String commodityPic) {
            this.commodityPic = commodityPic;
        }

        /**
         * Returns the live list, so adding to the result changes this item, and because there is
         * no setter it is never null.
         */
        public List<String> getEvaluateImg() {
            return evaluateImg;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
