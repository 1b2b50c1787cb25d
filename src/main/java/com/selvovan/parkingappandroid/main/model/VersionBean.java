/*
 * Wraps a version-check response in a BaseBean subclass whose ResponseData is a VersionModel. The
 * model holds an APK file URL, app type, update flag, update log, numeric VerID and a Version
 * string, each with a plain accessor.
 */
package com.selvovan.parkingappandroid.main.model;

public class VersionBean extends BaseBean {

    private VersionModel ResponseData;

    public VersionModel getResponseData(){
        return ResponseData;
    }

    public void setResponseData(VersionModel responseData) {
        ResponseData = responseData;
    }

    public class VersionModel {
        private String Apk_file_url;
        private int AppType;
        /**
         * The update flag is a Boolean wrapper that may be null, and it is exposed as getUpdate
         * and setUpdate. Unboxing a null to boolean throws NullPointerException.
         */
        private Boolean IsUpdate;
        private String Update_log;
        /**
         * VerID is an int that reads 0 when unset. Nothing here derives it from the Version string
         * or the Version string from it.
         */
        private int VerID;
        private String Version;

        public String getApk_file_url() {
            return Apk_file_url;
        }

        public void setApk_file_url(String apk_file_url) {
            Apk_file_url = apk_file_url;
        }

        public int getAppType() {
            return AppType;
        }

        public void setAppType(int appType) {
            AppType = appType;
        }

        public Boolean getUpdate() {
            return IsUpdate;
        }

        public void setUpdate(Boolean update) {
            IsUpdate = update;
        }

        public String getUpdate_log() {
            return Update_log;
        }

        public void setUpdate_log(String update_log) {
            Update_log = update_log;
        }

        public int getVerID() {
            return VerID;
        }

        public void setVerID(int verID) {
            VerID = verID;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            Version = version;
        }
    }
}
