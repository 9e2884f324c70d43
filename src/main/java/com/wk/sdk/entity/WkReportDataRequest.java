/*
 * A role report payload built the same way as WkPayRequest: CreateReq collects role and server
 * fields, each defaulting to an empty string, and commit() copies them into a new request. Unlike
 * the pay request, the built object has a setter for every field, so values can be filled in or
 * changed after commit. The uid can only be set that way, because the builder's setUid keeps
 * nothing.
 */
package com.wk.sdk.entity;

public class WkReportDataRequest {
    private String mUid;//用户id
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mServerId;


    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String mRoleName) {
        this.mRoleName = mRoleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }


    public String getServerId() {
        return mServerId;
    }


    /**
     * The builder's uid is copied too, but no builder method assigns it, so the copy starts as
     * null.
     */
    public WkReportDataRequest(CreateReq createReq) {
        this.mUid = createReq.mUid;
        this.mRoleId = createReq.mRoleId;
        this.mRoleName = createReq.mRoleName;
        this.mRoleLevel = createReq.mRoleLevel;
        this.mServerId = createReq.mServerId;
    }

    public String getUid() {
        return mUid;
    }

    public void setRoleId(String mRoleId) {
        this.mRoleId = mRoleId;
    }

    public void setRoleLevel(String mRoleLevel) {
        this.mRoleLevel = mRoleLevel;
    }

    public void setServerId(String mServerId) {
        this.mServerId = mServerId;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    public static class CreateReq {
        private String mUid;//用户id
        private String mRoleId;//角色id
        private String mRoleName;//角色名称
        private String mRoleLevel;//角色等级
        private String mServerId;//服务器id


        /**
         * No default is given for the uid, which stays null.
         */
        public CreateReq() {
            this.setRoleId("");
            this.setRoleName("");
            this.setRoleLevel("");
            this.setServerId("");

        }

        // The given uid is ignored
        public CreateReq setUid(String mUid) {
            return this;
        }


        public CreateReq setRoleId(String mRoleId) {
            this.mRoleId = mRoleId;
            return this;
        }

        public CreateReq setRoleName(String mRoleName) {
            this.mRoleName = mRoleName;
            return this;
        }

        public CreateReq setRoleLevel(String mRoleLevel) {
            this.mRoleLevel = mRoleLevel;
            return this;
        }

        public CreateReq setServerId(String mServerId) {
            this.mServerId = mServerId;
            return this;
        }

        /**
         * Each call returns a new request holding the builder's current values, so reusing the
         * builder does not change earlier results.
         */
        public WkReportDataRequest commit() {
            return new WkReportDataRequest(this);

        }

    }

}
