/*
 * Mutable order item built either empty and filled through setters, or in one step by the
 * three-argument constructor, and it has no getters.
 */
package com.brirodor.app.ui.entity;

/**
 * One ordered item: goods id, count and specification id.
 */
public class GoodsTypeEntitiy {
    private String goodsId;
    /**
     * Plain int count, so zero or negative values are stored without checks.
     */
    private int num;
    private String goodsType;

    public GoodsTypeEntitiy() {
    }

    public GoodsTypeEntitiy(String goodsId, int num, String goodsType) {
        this.goodsId = goodsId;
        this.num = num;
        this.goodsType = goodsType;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}
