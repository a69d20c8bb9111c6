/*
 * Checkout structure of two nested mutable beans. ShopListBean groups a shop title, a shop type
 * and a list of GoodsBean lines. GoodsBean holds one line's price, name, count, picture,
 * specification text and ids. The outer class has no members of its own and only scopes these
 * types, so code creates ShopListBean and GoodsBean directly, fills each through setters and links
 * them with setGoods.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Shops and goods of an order being checked out.
 */
public class ShopCarListEntity {

    public static class ShopListBean {
        /**
         * Stored and returned by reference. A list passed to setGoods stays shared with the
         * caller, so later edits on either side show in both.
         */
        private List<ShopListBean.GoodsBean> goods;
        private String shopTitle;
        /**
         * Kept as a String, unlike the int shopType of ShopCarEntity, so moving a value across
         * needs conversion.
         */
        private String shopType;

        public List<ShopListBean.GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<ShopListBean.GoodsBean> goods) {
            this.goods = goods;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        public String getShopType() {
            return shopType;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        /**
         * Static nested inside ShopListBean, so instances need no enclosing bean. Callers name the
         * type as ShopListBean.GoodsBean.
         */
        public static class GoodsBean {
            /**
             * Money and count are Strings. A line total, such as money 12.50 with count 2 giving
             * 25.00, requires parsing both, with handling for null or bad text.
             */
            private String goodsMoney;
            private String goodsName;
            private String goodsNum;
            private String goodsPic;
            private String goodsSpecifications;
            private String goodsId;
            private String goodsSpecificationId;

            public String getGoodsMoney() {
                return goodsMoney;
            }

            public void setGoodsMoney(String goodsMoney) {
                this.goodsMoney = goodsMoney;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(String goodsNum) {
                this.goodsNum = goodsNum;
            }

            public String getGoodsPic() {
                return goodsPic;
            }

            public void setGoodsPic(String goodsPic) {
                this.goodsPic = goodsPic;
            }

            public String getGoodsSpecifications() {
                return goodsSpecifications;
            }

            public void setGoodsSpecifications(String goodsSpecifications) {
                this.goodsSpecifications = goodsSpecifications;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsSpecificationId(String goodsSpecificationId) {
                this.goodsSpecificationId = goodsSpecificationId;
            }
        }
    }
}
