/*
 * A payment request built through the nested CreateReq builder: callers chain setters, then
 * commit() copies every field into a new WkPayRequest. The builder starts every field except the
 * uid as an empty string. Its setUid keeps nothing, so a committed request's uid stays null until
 * setUid is called on the built object, which is the only field that can change after
 * construction.
 */
package com.wk.sdk.entity;

public class WkPayRequest {
    private String mUid;//用户id
    private String mCpOrderId;//cp订单号
    private String mGoodsId;//商品id
    private String mGoodsName;//商品名称
    /**
     * The amount is held as a String and is neither parsed nor checked here, so its format is
     * whatever the caller supplies.
     */
    private String mMoney;//商品金额
    private String mCpCustom;//cp扩展属性
    private String mRoleId;
    private String mServerId;

    /**
     * Copies field by field, so later builder changes do not affect a request that was already
     * committed, and one builder can commit several requests.
     */
    public WkPayRequest(CreateReq createReq) {
        this.mUid = createReq.mUid;
        this.mCpOrderId = createReq.mCpOrderId;
        this.mCpCustom = createReq.mCpCustom;
        this.mGoodsId = createReq.mGoodsId;
        this.mGoodsName = createReq.mGoodsName;
        this.mMoney = createReq.mMoney;
        this.mRoleId = createReq.mRoleId;
        this.mServerId = createReq.mServerId;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public String getCpCustom() {
        return mCpCustom;
    }

    public String getGoodsId() {
        return mGoodsId;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public String getMoney() {
        return mMoney;
    }


    public String getUid() {
        return mUid;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getServerId() {
        return mServerId;
    }

    public static class CreateReq {
        private String mUid;//用户id
        private String mCpOrderId;//cp订单号
        private String mGoodsId;//商品id
        private String mGoodsName;//商品名称
        private String mMoney;//商品金额
        private String mCpCustom;//cp扩展属性
        private String mRoleId;
        private String mServerId;


        /**
         * Empty-string defaults avoid nulls for every field except the uid; a setter given null
         * still stores null.
         */
        public CreateReq() {
            this.setCpOrderId("");
            this.setCpCustom("");
            this.setGoodsId("");
            this.setGoodsName("");
            this.setMoney("");
            this.setRoleId("");
            this.setServerId("");
        }

        // The given uid is ignored
        public CreateReq setUid(String mUid) {
            return this;
        }

        public CreateReq setCpOrderId(String mCpOrderId) {
            this.mCpOrderId = mCpOrderId;
            return this;
        }

        public CreateReq setGoodsId(String mGoodsId) {
            this.mGoodsId = mGoodsId;
            return this;
        }

        public CreateReq setGoodsName(String mGoodsName) {
            this.mGoodsName = mGoodsName;
            return this;
        }

        public CreateReq setMoney(String mMoney) {
            this.mMoney = mMoney;
            return this;
        }

        public CreateReq setCpCustom(String mCpCustom) {
            this.mCpCustom = mCpCustom;
            return this;
        }

        public CreateReq setRoleId(String mRoleId) {
            this.mRoleId = mRoleId;
            return this;
        }

        public CreateReq setServerId(String mServerId) {
            this.mServerId = mServerId;
            return this;
        }

        /**
         * Each call builds a new request from the builder's current values.
         */
        public WkPayRequest commit() {
            return new WkPayRequest(this);

        }

    }

}
