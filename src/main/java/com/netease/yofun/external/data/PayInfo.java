/*
 * Mutable order description that the game fills and hands to Api.pay. Api.pay reads the order id,
 * goods id and name, currency, actual price, notify URL and reserved value, and gives the same
 * object back in onPay.
 */
package com.netease.yofun.external.data;

public class PayInfo {

    private String gameOrderId;
    private String goodsId;
    private String goodsName;
    /**
     * goodsCount, goodsPrice and orderPrice have setters only and are not part of the pay request
     * Api builds.
     */
    private int goodsCount;
    private int goodsPrice;
    private int orderPrice;
    /**
     * Defaults to 0, which Api sends as the amount "0".
     */
    private int actualPrice;
    private String currency;
    private String notifyUrl;
    /**
     * Passed through as the request's user_extend value; a null leaves that key out of the body.
     */
    private String reserved;

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
