/*
 * Shows the signed-in user's bill records for one calendar month as a paged list with a header row
 * for each day. The month starts as the current one and changes with the previous and next buttons
 * or a year-month picker, and each change reloads page 0. Pull to refresh reloads page 0 and
 * pulling up loads the next page. Every load goes through LoadData, whose callback merges pages
 * into oldDatalist, rebuilds the adapter, toggles the empty state and sends an expired login to
 * the login screen. CurrentYear, CurrentMonth and CurrentIndexPage are shared by all these paths.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.BillSectionAdapter;
import com.selvovan.parkingappandroid.main.adapter.GsonCustomerDateJsonSerializer;
import com.selvovan.parkingappandroid.main.model.BillRecordBean;
import com.selvovan.parkingappandroid.main.model.BillRecordSection;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.MydateUtil;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.WCFPaging;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class BillRecordActivity extends BaseActivity implements View.OnClickListener {


    private EasyRefreshLayout easyRefreshLayout;
    private TextView tv_nodata;
    private ImageView iv_nodata;
    private RecyclerView mRecyclerView;
    private Button btn_month,btn_next,btn_previous;
    /**
     * Rows shown so far across pages. A refresh replaces it and a load-more appends to it; after a
     * refresh it is the very list object the adapter received.
     */
    private List<BillRecordSection> oldDatalist = new ArrayList<>();

    //当前页码，以及当前显示的年份和月份
    private int CurrentIndexPage;
    /**
     * CurrentMonth runs from 1 to 12, not Calendar's 0 to 11.
     */
    private int CurrentMonth;
    private int CurrentYear;

    private Loading_view mLoading_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView(){
        getToolbarTitle().setText("账单");

        // Format "M" gives the month without a leading zero, so it parses straight into 1 to 12
        // and matches the button label.
        SimpleDateFormat sdf = new SimpleDateFormat("M");
        String date = sdf.format(new java.util.Date());

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        String year = sdf2.format(new java.util.Date());

        CurrentMonth = Integer.parseInt(date);
        CurrentYear = Integer.parseInt(year);

        easyRefreshLayout = (EasyRefreshLayout) findViewById(R.id.parkrecord_easylayout);
        btn_month = (Button) findViewById(R.id.parkrecord_btn_month);
        btn_next = (Button) findViewById(R.id.parkrecord_btn_next);
        btn_previous = (Button) findViewById(R.id.parkrecord_btn_previous);

        iv_nodata = (ImageView) findViewById(R.id.parkrecord_iv_nodata);
        tv_nodata = (TextView) findViewById(R.id.parkrecord_tv_nodata);
        tv_nodata.setText("暂无账单记录哦~~");

        mRecyclerView = (RecyclerView) findViewById(R.id.parkrecord_rv_parkrecord);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Must exist before the LoadData call below, which shows it.
        mLoading_view = new Loading_view(this, R.style.CustomDialog);

        btn_month.setText(year + "年" + date + "月");
        btn_month.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);

        // The first page loads here, before initListener registers the refresh events.
        LoadData(0,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parkrecord;
    }

    private void initListener(){



        // 刷新监听(按需加载)
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

                // Advance the page first; LoadData stores it again, and the failure callback steps
                // it back.
                CurrentIndexPage+=1;
                LoadData( CurrentIndexPage,false);
            }

            @Override
            public void onRefreshing() {

                CurrentIndexPage=0;
                LoadData( 0,true);
            }
        });

    }

    /**
     *
     * IndexPage:当前页码，从 0 开始
     * NeedRefresh:是否刷新分页计数，true：刷新，false：不刷新
     */


    private void LoadData(int IndexPage,final Boolean NeedRefresh){

        // Stored so that a failed load-more can undo it; refreshes and month changes pass 0 here.
        CurrentIndexPage = IndexPage;
        SharedPreferences sp = getSharedPreferences(ConfigParams.LOGIN_INFO, Context.MODE_PRIVATE);
        // Missing login data is sent as empty strings rather than stopping the request.
        final String WorkId = sp.getString(ConfigParams.WORK_ID,"");
        final String UserOid = sp.getString(ConfigParams.USER_OID,"");

        String url = ConfigParams.PARKING_REQUEST +"AnJiParkingMobileClient/GetMyBillRecord";

        HashMap<String, Object> params = new HashMap<String, Object>();

        // Paging goes nested under SourceWithPaging, while WorkID and UserOID are also sent at the
        // top level. ActiveSecond stays 0 because the four-argument constructor is used.
        params.put("SourceWithPaging",new WCFPaging(IndexPage,ConfigParams.ROWNUMBER_OFPAGE,WorkId,NeedRefresh).getResult());
        params.put("WorkID",WorkId);
        params.put("UserOID",UserOid);
        // The date range is rebuilt from CurrentYear and CurrentMonth on every call, so a
        // load-more pages through whichever month is displayed.
        params.put("StartDate",MydateUtil.getSupportBeginDayofMonth(CurrentYear,CurrentMonth));
        params.put("EndDate",MydateUtil.getSupportEndDayofMonth(CurrentYear,CurrentMonth));

        mLoading_view.show();

        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {

                mLoading_view.dismiss();

                // A custom Date adapter is registered so the date fields of the reply, which
                // getSampleData groups on, are parsed into Date objects.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer()).create();
                BillRecordBean resultBean = gson.fromJson(result, BillRecordBean.class);

                List<BillRecordBean.BillRecord> datalist = resultBean.getResponseData();
                List<BillRecordSection> secDatalist = getSampleData(datalist);

                // On load-more the new page is appended to the rows already shown and the whole
                // list goes to a new adapter. On refresh the new rows become oldDatalist, so later
                // pages append to them.
                if(NeedRefresh.equals(false)){

                    oldDatalist.addAll(secDatalist);
                    secDatalist = oldDatalist;

                }
                else {
                    oldDatalist =secDatalist;
                }

                BillSectionAdapter billAdapter = new BillSectionAdapter(R.layout.billrecord_item,R.layout.parkrecord_header_item,secDatalist);

                // Rows are shown only when ErrorNo is "0" and this page brought at least one
                // record. An empty load-more page leaves the previous adapter on screen.
                if(resultBean.getErrorNo().equals("0") && datalist.size()>0){

                    easyRefreshLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    mRecyclerView.setAdapter(billAdapter);

                    int position =  billAdapter.getData().size();

                    // Scrolling to the end brings the newly appended rows into view after the
                    // adapter has been replaced.
                    mRecyclerView.scrollToPosition(position);

                    iv_nodata.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.GONE);

                }
                else{
                    // The empty-state picture and text appear only for a refresh whose reply has
                    // ErrorNo "0" and TotalPage 0. An empty load-more falls through to the
                    // ErrorInfo toast or the no-more toast instead.
                    if(resultBean.getErrorNo().equals("0") && resultBean.getTotalPage()==0 && NeedRefresh.equals(true)){

                        iv_nodata.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        iv_nodata.bringToFront();
                        tv_nodata.bringToFront();
                        if(datalist.size()==0){
                            easyRefreshLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                        }

                    }
                    else if(resultBean.getErrorInfo()!=null && !resultBean.getErrorInfo().equals("")){
                        Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), ConfigParams.HAVENOMORE_TIPS, Toast.LENGTH_SHORT).show();
                    }
                    // This check runs after the toast, so the server's message is still shown
                    // before the login screen opens.
                    if(resultBean.getErrorNo().equals(ConfigParams.LOGIN_FAILURE)){
                        ConfigParams.GotoLogin(getApplicationContext());
                    }

                }

                // The closing call matches the kind of load: refreshComplete for a refresh,
                // closeLoadView for a load-more.
                if(NeedRefresh){
                    easyRefreshLayout.refreshComplete();
                }
                else
                {
                    easyRefreshLayout.closeLoadView();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(), ConfigParams.NETWORK_ANOMALY, Toast.LENGTH_SHORT).show();

                if(NeedRefresh){
                    easyRefreshLayout.refreshComplete();
                }
                else
                {
                    // Undo the page advance so the next pull-up asks for the same page again; a
                    // failed page 2 leaves CurrentIndexPage at 1, and the retry requests 2.
                    CurrentIndexPage-=1;
                    easyRefreshLayout.closeLoadView();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.parkrecord_btn_month:

                DateSelectAction();

                break;
            case R.id.parkrecord_btn_next:

                // December rolls over to January of the following year, which keeps CurrentMonth
                // within 1 to 12.
                if(CurrentMonth == 12){
                    CurrentYear+=1;
                    btn_month.setText(CurrentYear + "年" + 1 + "月");
                    CurrentMonth = 1;

                }
                else{
                    btn_month.setText(CurrentYear + "年" + ((CurrentMonth+1)) + "月");
                    CurrentMonth+=1;

                }
                // A month change always restarts at page 0 with a refresh, so the rows of the old
                // month are replaced rather than appended to.
                LoadData( 0, true);

                break;
            case R.id.parkrecord_btn_previous:

                // January goes back to December of the previous year.
                if(CurrentMonth == 1){
                    CurrentYear-=1;
                    btn_month.setText(CurrentYear + "年" + 12 + "月");
                    CurrentMonth = 12;

                }
                else{
                    btn_month.setText(CurrentYear + "年" + (CurrentMonth-1) + "月");
                    CurrentMonth-=1;

                }

                LoadData( 0, true);

                break;
            default:
                break;
        }

    }

    private List<BillRecordSection> getSampleData(List<BillRecordBean.BillRecord> datalist) {
        List<BillRecordSection> list = new ArrayList<>();

        for (int i=0;i<datalist.size();i++) {

            BillRecordBean.BillRecord model = datalist.get(i);
            // A header row is added before the first record and wherever a record's day of month
            // differs from the one before it. Records on days 5, 5 and 3 give header, record,
            // record, header, record. Because i == 0 always adds a header, each page starts with
            // its own header, and records must arrive grouped by day to get a single header per
            // day.
            if(i==0 || model.getPaymentDate().getDate()!=datalist.get(i-1).getPaymentDate().getDate()){
                list.add(new BillRecordSection(true, MydateUtil.DateTransString(model.getPaymentDate())));
            }

            list.add(new BillRecordSection(model));

        }
        return list;
    }

    private void DateSelectAction(){

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View v) {//选中事件回调

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                CurrentYear = calendar.get(Calendar.YEAR);

                // Calendar months are 0-based, so 1 is added to keep CurrentMonth within 1 to 12.
                CurrentMonth = calendar.get(Calendar.MONTH) + 1;

                btn_month.setText(CurrentYear + "年" + CurrentMonth + "月");

                LoadData(0,true);
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();

        // The picker opens on today's month, not on the month currently displayed.
        pvTime.setDate(Calendar.getInstance());

        pvTime.show();

    }
}
