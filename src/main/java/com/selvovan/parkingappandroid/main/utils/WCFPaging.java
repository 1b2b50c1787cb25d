/*
 * Carries paging arguments for list requests and turns them into the nested map sent under
 * SourceWithPaging, as BillRecordActivity does. The fields are public, and getResult reads
 * whatever values they hold at the time of the call.
 */
package com.selvovan.parkingappandroid.main.utils;

import java.util.HashMap;

/**
 * WCF 分页参数
 */

public class WCFPaging {

    public WCFPaging(int CurrentPageIndex ,int RowNumberOfPage,String WorkID,boolean NeedRefresh, int ActiveSecond){

        this.CurrentPageIndex = CurrentPageIndex ;
        this.RowNumberOfPage = RowNumberOfPage;
        this.NeedRefresh = NeedRefresh;
        this.ActiveSecond = ActiveSecond;
        this.WorkID = WorkID;
    }

    /**
     * Leaves ActiveSecond at Java's default 0, which getResult still sends.
     */
    public WCFPaging(int CurrentPageIndex ,int RowNumberOfPage,String WorkID,boolean NeedRefresh){

        this.CurrentPageIndex = CurrentPageIndex ;
        this.RowNumberOfPage = RowNumberOfPage;
        this.NeedRefresh = NeedRefresh;
        this.WorkID = WorkID;
    }

    // <summary>
    // 当前页码，从 0 开始
    // </summary>
    public int CurrentPageIndex  ;

    // <summary>
    // 每页行数
    // </summary>
    public int RowNumberOfPage  ;

    // <summary>
    // 是否刷新分页计数，true：刷新，false：不刷新
    // </summary>
    public boolean NeedRefresh ;

    public String WorkID;
    public int  ActiveSecond;


    /**
     * Builds a new map on each call with all five fields under their own names, so editing the
     * returned map does not change this object.
     */
    public HashMap<String, Object> getResult(){
        HashMap<String, Object> pageparams = new HashMap<String, Object>();
        pageparams.put("CurrentPageIndex",this.CurrentPageIndex);
        pageparams.put("RowNumberOfPage",this.RowNumberOfPage);
        pageparams.put("NeedRefresh",this.NeedRefresh);
        pageparams.put("ActiveSecond",this.ActiveSecond);
        pageparams.put("WorkID",this.WorkID);
        return pageparams;

    }

}
