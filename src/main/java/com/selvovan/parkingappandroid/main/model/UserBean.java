/*
 * Holds a user-information response with four string status fields and a nested UserData record.
 * Unlike the neighbouring beans, it extends nothing and declares its error and result fields
 * itself. The payload field ResponseData is reached through getDataModel and setDataModel, not
 * getResponseData. UserData is a non-static inner class of plain accessors covering account
 * identifiers, flags, contact details and a password string. No logic runs between setting and
 * getting.
 */
package com.selvovan.parkingappandroid.main.model;

/**
 * 用户信息Bean
 */
public class UserBean {


    /**
     * All four status fields, including the error number, are Strings, so they must be compared
     * with equals rather than as numbers. Each is null when it has not been set.
     */
    private String ErrorInfo;//错误信息
    private String ErrorNo;//错误编号
    private String ResultInfo;//返回结果
    private String WorkID;//标识
    /**
     * The field name is ResponseData, but its accessors are getDataModel and setDataModel.
     * Renaming either the field or the accessors changes what reflection-based tools or callers
     * see.
     */
    private UserData ResponseData;//用户信息

    public void setErrorInfo(String errorInfo) {
        ErrorInfo = errorInfo;
    }

    public void setErrorNo(String errorNo) {
        ErrorNo = errorNo;
    }

    public void setResultInfo(String resultInfo) {
        ResultInfo = resultInfo;
    }

    public void setWorkID(String workID) {
        WorkID = workID;
    }

    public String getWorkID() {
        return WorkID;
    }

    public String getErrorInfo() {
        return ErrorInfo;
    }

    public String getErrorNo() {
        return ErrorNo;
    }

    public String getResultInfo() {
        return ResultInfo;
    }

    public UserData getDataModel() {
        return ResponseData;
    }

    public void setDataModel(UserData dataModel) {
        ResponseData = dataModel;
    }

    /**
     * UserData is non-static, so an instance needs an enclosing UserBean, created as bean.new
     * UserData().
     */
    public class UserData {

        private String AlipayOID;
        /**
         * IsDel and IsValid are Boolean wrappers that may be null. Their accessors drop the "Is"
         * prefix and are named getDel/setDel and getValid/setValid.
         */
        private Boolean IsDel;
        private Boolean IsValid;
        private String Mail;
        private String Memo;
        private String PersonalImage;
        private String Phone;
        /**
         * The password is stored and returned exactly as set, with no transformation in this
         * class.
         */
        private String Pwd;
        private String UUID;
        private String UserName;
        private String UserOID;
        private String WeixinOID;
        /**
         * This WorkID is separate from the outer UserBean.WorkID, so setting one never changes the
         * other.
         */
        private String WorkID;

        public void setAlipayOID(String AlipayOID) {
            this.AlipayOID = AlipayOID;
        }

        public String getAlipayOID() {
            return AlipayOID;
        }

        public void setDel(Boolean Del) {
            this.IsDel = Del;
        }

        public Boolean getDel() {
            return IsDel;
        }

        public void setValid(Boolean Valid) {
            this.IsValid = Valid;
        }

        public Boolean getValid() {
            return IsValid;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getMemo() {
            return Memo;
        }

        public String getMail() {
            return Mail;
        }

        public void setMail(String mail) {
            Mail = mail;
        }

        public void setPersonalImage(String PersonalImage) {
            this.PersonalImage = PersonalImage;
        }

        public String getPersonalImage() {
            return PersonalImage;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPwd(String Pwd) {
            this.Pwd = Pwd;
        }

        public String getPwd() {
            return Pwd;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserOID(String UserOID) {
            this.UserOID = UserOID;
        }

        public String getUserOID() {
            return UserOID;
        }

        public void setWeixinOID(String WeixinOID) {
            this.WeixinOID = WeixinOID;
        }

        public String getWeixinOID() {
            return WeixinOID;
        }

        public void setWorkID(String WorkID) {
            this.WorkID = WorkID;
        }

        public String getWorkID() {
            return WorkID;
        }

    }

}
