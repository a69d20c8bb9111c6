/*
 * Mutable cart line in which product fields are read-only, while count, checked state and the two
 * position indexes have setters so they can be changed on the same object.
 */
package com.brirodor.app.ui.entity;

/**
 * A goods line in the shopping cart, with its place in the cart lists.
 */
public class GoodsListEntity {
    /**
     * Together with shopDataListPosition this points at the line's place in the nested lists, and
     * nothing here updates either index when those lists change.
     */
    private int goodsListPosition;
    private String goodsMoney;
    private String goodsName;
    private int goodsNum;
    private String goodsPic;
    private String goodsSpecifications;
    private int shopDataListPosition;
    /**
     * Read-only, and setGoodsNum does not compare against it, so counts above stock are stored as
     * given.
     */
    private int stock;
    /**
     * False until setChecked(true), since boolean fields default to false.
     */
    private boolean checked;
    private int carId;
    private String goodsId;
    private String goodsSpecificationId;

    public int getGoodsListPosition() {
        return goodsListPosition;
    }

    public void setGoodsListPosition(int goodsListPosition) {
        this.goodsListPosition = goodsListPosition;
    }

    public String getGoodsMoney() {
        return goodsMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public int getShopDataListPosition() {
        return shopDataListPosition;
    }

    public void setShopDataListPosition(int shopDataListPosition) {
        this.shopDataListPosition = shopDataListPosition;
    }

    public int getStock() {
        return stock;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCarId() {
        return carId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsSpecificationId() {
        return goodsSpecificationId;
    }
}
