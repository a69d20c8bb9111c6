/*
 * Holds one product's detail data as a plain container: text fields for name, prices, shop and
 * descriptions, a float score, a list of image strings, and two lists of nested records, one per
 * specification option and one per recommended item. Every field starts null (score starts at 0.0)
 * and changes only through its setter. Getters hand back exactly the stored value, so lists are
 * shared with the caller rather than copied here. No method checks, parses or derives anything, so
 * any conversion of prices or flags must happen in the calling code.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * 商品详情 实体类
 */
public class GoodsInfoEntity {

    private String commodityName;       //商品名称
    /**
     * isCollection is a String, not a boolean, so whatever flag text is set comes back as is; the
     * class gives no meaning to any particular value.
     */
    private String isCollection;        //是否收藏
    private String coverPic;            //封面图
    private String shopId;              //商家id
    private String shopName;            //店铺名称
    private String shopLogo;            //商家头像
    /**
     * Both prices stay as text: nothing in this class turns oldMoney or newMoney into numbers, so
     * empty or non-numeric values pass through unchanged.
     */
    private String oldMoney;            //原价
    private String newMoney;            //现价
    private String commodityBrief;      //商品简介
    /**
     * The list is stored by reference: adding to the list returned by getCommodityPics changes the
     * one held here, and a null list stays null rather than becoming empty.
     */
    private List<String> commodityPics;                 //商品轮播图
    private String commodityId;                             //商品id
    /**
     * Each element is a CommoditySpecificatioBean below; the list may be null or empty, and
     * nothing here ties its order or size to other fields.
     */
    private List<CommoditySpecificatioBean> commoditySpecificatio;//商品规格
    private List<CommodityPushBean> commodityPush;//商品推荐
    /**
     * commodityBriefs is a separate field from commodityBrief; setting one leaves the other
     * untouched.
     */
    private String commodityBriefs;                 //商品简介
    private String tag;
    private String commodityType;
    private String isFeatured;
    /**
     * The only primitive field, so unlike the others it reads 0.0 when never set rather than null.
     */
    private float score;


    public String getOldMoney() {
        return oldMoney;
    }

    public void setOldMoney(String oldMoney) {
        this.oldMoney = oldMoney;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    /***推荐商品***/
    public static class CommodityPushBean {

        /**
         * One recommended item as a flat record of text; its own isFeatured is independent of the
         * outer product's field of the same name, and both of its prices stay unparsed.
         */
        private String goodsId;
        private String goodsBrief;
        private String goodsPic;
        private String goodsNewMoney;
        private String isFeatured;
        private String goodsOldMoney;                           // 原价
        private String goodsName;
        private String goodsType;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsBrief() {
            return goodsBrief;
        }

        public void setGoodsBrief(String goodsBrief) {
            this.goodsBrief = goodsBrief;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public void setGoodsPic(String goodsPic) {
            this.goodsPic = goodsPic;
        }

        public String getGoodsNewMoney() {
            return goodsNewMoney;
        }

        public void setGoodsNewMoney(String goodsNewMoney) {
            this.goodsNewMoney = goodsNewMoney;
        }

        public String getIsFeatured() {
            return isFeatured;
        }

        public void setIsFeatured(String isFeatured) {
            this.isFeatured = isFeatured;
        }

        public String getGoodsOldMoney() {
            return goodsOldMoney;
        }

        public void setGoodsOldMoney(String goodsOldMoney) {
            this.goodsOldMoney = goodsOldMoney;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }
    }

    /**参数**/
    public static class CommoditySpecificatioBean {

        /**
         * One specification option with its own name, stock and price as text; each option's
         * commodityMoney is separate from the product-level newMoney, and nothing checks stock
         * against any quantity.
         */
        private String stockName;
        private String commodityStock;
        private String commodityMoney;
        private String specificationsId;

        public String getCommodityMoney() {
            return commodityMoney;
        }

        public void setCommodityMoney(String commodityMoney) {
            this.commodityMoney = commodityMoney;
        }

        public String getCommodityStock() {
            return commodityStock;
        }

        public void setCommodityStock(String commodityStock) {
            this.commodityStock = commodityStock;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getSpecificationsId() {
            return specificationsId;
        }

        public void setSpecificationsId(String specificationsId) {
            this.specificationsId = specificationsId;
        }
    }


    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCommodityBrief() {
        return commodityBrief;
    }

    public void setCommodityBrief(String commodityBrief) {
        this.commodityBrief = commodityBrief;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityBriefs() {
        return commodityBriefs;
    }

    public void setCommodityBriefs(String commodityBriefs) {
        this.commodityBriefs = commodityBriefs;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getNewMoney() {
        return newMoney;
    }

    public void setNewMoney(String newMoney) {
        this.newMoney = newMoney;
    }

    /**
     * Returns the stored list itself, or null if the setter was never called, so a caller
     * iterating it must check for null first.
     */
    public List<CommoditySpecificatioBean> getCommoditySpecificatio() {
        return commoditySpecificatio;
    }

    public void setCommoditySpecificatio(List<CommoditySpecificatioBean> commoditySpecificatio) {
        this.commoditySpecificatio = commoditySpecificatio;
    }

    public List<String> getCommodityPics() {
        return commodityPics;
    }

    public void setCommodityPics(List<String> commodityPics) {
        this.commodityPics = commodityPics;
    }

    public List<CommodityPushBean> getCommodityPush() {
        return commodityPush;
    }

    /**
     * Replaces the whole recommendation list reference; passing null clears it, and the previous
     * list is not merged or copied.
     */
    public void setCommodityPush(List<CommodityPushBean> commodityPush) {
        this.commodityPush = commodityPush;
    }
}
