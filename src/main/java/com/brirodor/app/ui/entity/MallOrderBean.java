/*
 * Holds one mall order as a mutable bean: merchant fields, order-level amounts and status codes,
 * and two item lists, with a nested CommodityBean for each line item. Every member is a plain
 * getter or setter with no validation, conversion or derived value, so whatever a caller stores is
 * returned unchanged. Amounts such as fare, money and refundMoney stay as String and are never
 * parsed here, while status, isFeatured, isSelf and num are int and read as 0 until set.
 */
package com.brirodor.app.ui.entity;

import java.util.ArrayList;
import java.util.List;

public class MallOrderBean {

    private String merchantId;
    private String merchantName;
    /**
     * isFeatured and isSelf are int rather than boolean, so any integer set is kept as is; the
     * class does not limit them to 0 or 1.
     */
    private int isFeatured;
    private String deliveryNo;
    private String edNo;
    private String fare;
    private String logoPic;
    /**
     * status is an int code with no constants or range check here; an order whose status was never
     * set reports 0, which a caller cannot tell apart from a stored 0.
     */
    private int status;
    private int isSelf;
    private String orderId;
    private String refundMoney;
    /**
     * num is stored on its own; nothing here keeps it equal to commodity.size() or to the sum of
     * the items' commodityNum values.
     */
    private int num;
    private String money;
    private String edName;
    private String refundExplain;
    /**
     * Both lists start as empty ArrayList instances, so a freshly built bean returns an empty list
     * rather than null from either getter, and callers can add to it directly.
     */
    private List<String> commoditys=new ArrayList<>();
    private List<CommodityBean> commodity=new ArrayList<>();

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getEdNo() {
        return edNo;
    }

    public void setEdNo(String edNo) {
        this.edNo = edNo;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getRefundExplain() {
        return refundExplain;
    }

    public void setRefundExplain(String refundExplain) {
        this.refundExplain = refundExplain;
    }

    public String getEdName() {
        return edName;
    }

    public void setEdName(String edName) {
        this.edName = edName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<String> getCommoditys() {
        return commoditys;
    }

    /**
     * Keeps the passed reference itself, so later changes to the caller's list show through
     * getCommoditys, and passing null replaces the empty default with null.
     */
    public void setCommoditys(List<String> commoditys) {
        this.commoditys = commoditys;
    }

    /**
     * Returns the live list, not a copy; adding or removing through it changes this order's items.
     */
    public List<CommodityBean> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<CommodityBean> commodity) {
        this.commodity = commodity;
    }

    /**
     * One line item of the order. Its price and quantity, commodityMoney and commodityNum, are
     * Strings, so any arithmetic such as price times quantity has to parse them outside this class
     * and deal with null or non-numeric text.
     */
    public static class CommodityBean {
        private String title;
        private String commodityPic;
        private String commoditySpecification;
        private String commodityMoney;
        private String commodityId;
        private String commodityNum;
        /**
         * Reads 0 until set, with no range enforced here.
         */
        private int isEvaluation;

        public String getCommodityPic() {
            return commodityPic;
        }

        public void setCommodityPic(String commodityPic) {
            this.commodityPic = commodityPic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCommoditySpecification() {
            return commoditySpecification;
        }

        public void setCommoditySpecification(String commoditySpecification) {
            this.commoditySpecification = commoditySpecification;
        }

        public String getCommodityMoney() {
            return commodityMoney;
        }

        public void setCommodityMoney(String commodityMoney) {
            this.commodityMoney = commodityMoney;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getCommodityNum() {
            return commodityNum;
        }

        public void setCommodityNum(String commodityNum) {
            this.commodityNum = commodityNum;
        }

        public int getIsEvaluation() {
            return isEvaluation;
        }

        public void setIsEvaluation(int isEvaluation) {
            this.isEvaluation = isEvaluation;
        }
    }
}
