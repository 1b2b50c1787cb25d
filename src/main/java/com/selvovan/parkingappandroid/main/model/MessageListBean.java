/*
 * Holds one page of notices: the page fields are inherited from PageBean, and ResponseData is the
 * list of ParkingNoticeInfo. Each notice has its own OID, its user and a token, a creation date, a
 * title, content and a type, and two boxed flags. MessageRecordSection wraps these notices for the
 * sectioned list.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.Date;
import java.util.List;

public class MessageListBean extends PageBean {
    private List<ParkingNoticeInfo> ResponseData;

    public List<ParkingNoticeInfo> getResponseData() {
        return ResponseData;
    }

    public void setResponseData(List<ParkingNoticeInfo> responseData) {
        ResponseData = responseData;
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing MessageListBean
     * instance.
     */
    public class ParkingNoticeInfo{
        private String NoticeOID;
        private String UserOID;
        private String Token;
        private Date CreateDate;
        private String NoticeTitle;
        private String NoticeContent;
        private String NoticeType;
        private Boolean IsPush;
        private Boolean IsRead;

        public String getNoticeOID() {
            return NoticeOID;
        }

        public void setNoticeOID(String noticeOID) {
            NoticeOID = noticeOID;
        }

        public String getUserOID() {
            return UserOID;
        }

        public void setUserOID(String userOID) {
            UserOID = userOID;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        /**
         * Returns the stored Date object itself, so a caller that changes it also changes this
         * notice.
         */
        public Date getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(Date createDate) {
            CreateDate = createDate;
        }

        public String getNoticeTitle() {
            return NoticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            NoticeTitle = noticeTitle;
        }

        public String getNoticeContent() {
            return NoticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            NoticeContent = noticeContent;
        }

        public String getNoticeType() {
            return NoticeType;
        }

        public void setNoticeType(String noticeType) {
            NoticeType = noticeType;
        }

        /**
         * The accessors drop the Is prefix of IsPush and IsRead. Both return boxed Booleans that
         * may be null, so test them against null before unboxing.
         */
        public Boolean getPush() {
            return IsPush;
        }

        public void setPush(Boolean push) {
            IsPush = push;
        }

        public Boolean getRead() {
            return IsRead;
        }

        public void setRead(Boolean read) {
            IsRead = read;
        }
    }
}
