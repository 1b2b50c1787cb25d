/*
 * Holds the paging and status fields shared by list responses: page index, rows per page, total
 * pages, error number and text, result text, a work ID, an active-second count, and cache and
 * refresh flags. NearByLotBean and ReservationListBean extend it and add their own ResponseData
 * list, so one object carries both the page envelope and its records.
 */
package com.selvovan.parkingappandroid.main.model;

public class PageBean {

    private int ActiveSecond;
    private int CurrentPageIndex;
    private String ErrorInfo;
    private String ErrorNo;
    /**
     * Primitive booleans, so unset means false, unlike the nullable Boolean copies in
     * ParkingListBean.
     */
    private boolean IsCache;
    private boolean NeedRefresh;
    private String ResultInfo;
    private int RowNumberOfPage;
    private int TotalPage;
    private String WorkID;

    public String getErrorInfo() {
        return ErrorInfo;
    }

    public void setErrorInfo(String ErrorInfo) {
        this.ErrorInfo = ErrorInfo;
    }

    public String getErrorNo() {
        return ErrorNo;
    }

    public void setErrorNo(String ErrorNo) {
        this.ErrorNo = ErrorNo;
    }

    public String getResultInfo() {
        return ResultInfo;
    }

    public void setResultInfo(String ResultInfo) {
        this.ResultInfo = ResultInfo;
    }

    public int getActiveSecond() {
        return ActiveSecond;
    }

    public void setActiveSecond(int ActiveSecond) {
        this.ActiveSecond = ActiveSecond;
    }

    public int getCurrentPageIndex() {
        return CurrentPageIndex;
    }

    public void setCurrentPageIndex(int CurrentPageIndex) {
        this.CurrentPageIndex = CurrentPageIndex;
    }

    public int getRowNumberOfPage() {
        return RowNumberOfPage;
    }

    public void setRowNumberOfPage(int RowNumberOfPage) {
        this.RowNumberOfPage = RowNumberOfPage;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int TotalPage) {
        this.TotalPage = TotalPage;
    }

    public String getWorkID() {
        return WorkID;
    }

    public void setWorkID(String WorkID) {
        this.WorkID = WorkID;
    }

    /**
     * The getter is isCache and the setter is setCache, without the Is of the field name.
     */
    public boolean isCache() {
        return IsCache;
    }

    public void setCache(boolean isCache) {
        IsCache = isCache;
    }

    public boolean isNeedRefresh() {
        return NeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        NeedRefresh = needRefresh;
    }
}
