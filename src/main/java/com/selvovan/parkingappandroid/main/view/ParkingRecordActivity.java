/*
 * Shows the signed-in user's parking records for one selected month as a date-sectioned list that
 * supports pull-to-refresh and load-more paging. Every load goes through LoadData, which posts the
 * user's ids, a paging block and the month's start and end to the server, groups the returned
 * records into date sections and swaps in a new adapter. The refresh, load-more, month buttons,
 * month picker and pickup-result paths all feed LoadData with either page 0 and refresh, or the
 * next page and append. CurrentIndexPage, oldDatalist, CurrentYear and CurrentMonth are the shared
 * state these paths read and change.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.Intent;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.GsonCustomerDateJsonSerializer;
import com.selvovan.parkingappandroid.main.adapter.SectionAdapter;
import com.selvovan.parkingappandroid.main.model.ParkRecordSection;
import com.selvovan.parkingappandroid.main.model.ParkingListBean;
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

public class ParkingRecordActivity extends BaseActivity implements View.OnClickListener {

    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView mRecyclerView;
    private Loading_view mLoading_view;
    /**
     * Index of the most recently requested page: set by LoadData, raised by load-more, reset to 0
     * by refresh, and lowered again when a load-more request fails.
     */
    private int CurrentIndexPage;
    /**
     * Sections currently shown; a refresh replaces this list and a load-more appends the new
     * page's sections to it.
     */
    private List<ParkRecordSection> oldDatalist = new ArrayList<>();
    private Button btn_month, btn_next, btn_previous;
    /**
     * CurrentMonth runs 1 to 12, and together with CurrentYear it selects the month whose records
     * are requested.
     */
    private int CurrentMonth, CurrentYear;
    private ImageView iv_nodata;
    private TextView tv_nodata;
    /**
     * Request code that lets onActivityResult tell the pickup screen's result apart from others.
     */
    private static final int PICKUPCARACTIVITY = 11;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        getToolbarTitle().setText("停车记录");
        // Pattern "M" gives the month without a leading zero, e.g. "3", so it parses directly to 3
        // and reads naturally in the button label.
        SimpleDateFormat sdf = new SimpleDateFormat("M");
        String date = sdf.format(new Date());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        String year=sdf2.format(new Date());
        CurrentMonth = Integer.parseInt(date);
        CurrentYear =Integer.parseInt(year);

        easyRefreshLayout = (EasyRefreshLayout) findViewById(R.id.parkrecord_easylayout);
        btn_month = (Button) findViewById(R.id.parkrecord_btn_month);
        btn_next = (Button) findViewById(R.id.parkrecord_btn_next);
        btn_previous = (Button) findViewById(R.id.parkrecord_btn_previous);

        iv_nodata=(ImageView)findViewById(R.id.parkrecord_iv_nodata);
        tv_nodata=(TextView)findViewById(R.id.parkrecord_tv_nodata);
        mRecyclerView = (RecyclerView) findViewById(R.id.parkrecord_rv_parkrecord);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        btn_month.setText(year+"年"+date + "月");
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        btn_month.setOnClickListener(this);
        // First load of the current month as page 0 in refresh mode, so the list and empty-state
        // views start from a clean state.
        LoadData(0, true);
    }

    /**
     * Requests one page for CurrentYear/CurrentMonth; NeedRefresh true replaces the list and
     * finishes the pull-to-refresh indicator, false appends to it and closes the load-more view.
     */
    private void LoadData(int CurrentPageIndex, final Boolean NeedRefresh) {
        CurrentIndexPage = CurrentPageIndex;
        // Identity comes from the "logininfo" preferences; a missing key is sent as an empty
        // string rather than stopping the request.
        SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        final String WorkId = sp.getString("WorkId", "");
        final String UserOid = sp.getString("UserOID", "");
        String url = "http://parking.example:8234/ParkingMobileClient/GetMyParkingRecordList";
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("SourceWithPaging", new WCFPaging(CurrentPageIndex, ConfigParams.ROWNUMBER_OFPAGE, WorkId, NeedRefresh).getResult());
        params1.put("WorkID", WorkId);
        params1.put("UserOID", UserOid);
        // Start and end bounds are derived from the selected year and month, so changing the month
        // changes the requested range.
        params1.put("StartDate", MydateUtil.getSupportBeginDayofMonth(CurrentYear,CurrentMonth));
        params1.put("EndDate", MydateUtil.getSupportEndDayofMonth(CurrentYear,CurrentMonth));
        // The dialog is dismissed in both requestSuccess and requestFailure, so every request that
        // shows it also hides it.
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params1, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The custom Date adapter is registered so date fields in the response are
                        // parsed with its format rather than Gson's default.
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer())
                                .create();

                        ParkingListBean resultBean = gson.fromJson(result,
                                ParkingListBean.class);
                        final List<ParkingListBean.ParkingRecord> datalist = resultBean.getResponseData();
                        List<ParkRecordSection> secDatalist = getSampleData(datalist);
                        // Load-more shows the accumulated list with the new sections added at the
                        // end; a refresh makes the new page the whole list.
                        if(NeedRefresh.equals(false)){
                            oldDatalist.addAll(secDatalist);
                            secDatalist = oldDatalist;
                        }
                        else {
                            oldDatalist = secDatalist;
                        }
                        // A fresh adapter is built on every response and set on the RecyclerView
                        // below, so item clicks always resolve positions against the list just
                        // shown.
                        final SectionAdapter recordAdapter = new SectionAdapter(R.layout.parkrecord_item, R.layout.parkrecord_header_item,
                                secDatalist);
                        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                ParkRecordSection item = recordAdapter.getItem(position);
                                // Rows with no record object carry nothing to act on and are
                                // ignored.
                                if (item != null && null != item.t) {
                                    // Only a record without a parking end date, a car still
                                    // parked, opens the pickup screen; its result comes back
                                    // through onActivityResult.
                                    if (item.t.getParkingEndDate() == null) {
                                        //跳转取车界面
                                        Intent mintent = new Intent();
                                        mintent.setClass(ParkingRecordActivity.this, PickUpCarActivity.class);
                                        mintent.putExtra("ParkingRecordOID", item.t.getParkingRecordOID());
                                        mintent.putExtra("ReservationRecordOID", item.t.getReservationRecordOID());
                                        startActivityForResult(mintent,PICKUPCARACTIVITY);
                                    }
                                }
                            }
                        });
                        // A success with at least one record shows the list, hides the empty-state
                        // views and scrolls to the end of the data.
                        if (resultBean.getErrorNo().equals("0")&&datalist.size()>0) {
                            easyRefreshLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mRecyclerView.setAdapter(recordAdapter);
                            int position = recordAdapter.getData().size();
                            mRecyclerView.scrollToPosition(position);
                            iv_nodata.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.GONE);
                        } else {
                            // The empty-state picture appears only for a successful refresh that
                            // reports zero total pages; the list is hidden only if this page
                            // brought no records.
                            if (resultBean.getErrorNo().equals("0") && resultBean.getTotalPage()==0&&NeedRefresh.equals(true)) {
                                iv_nodata.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.VISIBLE);
                                iv_nodata.bringToFront();
                                tv_nodata.bringToFront();
                                if(datalist.size()==0) {
                                    easyRefreshLayout.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                if(resultBean.getErrorInfo()!=null && !resultBean.getErrorInfo().equals("")){
                                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "没有更多了...", Toast.LENGTH_SHORT).show();
                                }

                            }

                            // Error code "-9999" dismisses the dialog first and then sends the
                            // user to the login screen.
                            if (resultBean.getErrorNo().equals("-9999")) {
                                mLoading_view.dismiss();
                                ConfigParams.GotoLogin(getApplicationContext());
                            }
                        }
                        // Stops whichever indicator started this request: the refresh header for
                        // refreshes, the load-more footer for appends.
                        mLoading_view.dismiss();
                        if (NeedRefresh) {
                            easyRefreshLayout.refreshComplete();
                        } else {
                            easyRefreshLayout.closeLoadView();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        Toast.makeText(getApplicationContext(),
                                "网络异常", Toast.LENGTH_SHORT).show();
                        mLoading_view.dismiss();
                        if (NeedRefresh) {
                            easyRefreshLayout.refreshComplete();
                        } else {
                            // Undoes the increment made in onLoadMore so the next load-more asks
                            // for the same page again, e.g. a failed request for page 3 leaves the
                            // index at 2.
                            CurrentIndexPage--;
                            easyRefreshLayout.closeLoadView();
                        }
                    }
                }
        );
    }

    private void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the call, and LoadData stores the same value again.
                CurrentIndexPage++;
                LoadData(CurrentIndexPage, false);
            }

            @Override
            public void onRefreshing() {
                // A pull-to-refresh always restarts from page 0 of the selected month.
                CurrentIndexPage = 0;
                LoadData(0, true);
            }
        });
    }

    /**
     * Turns a flat record list into sections by inserting a header whenever StartParkingDate
     * differs from the previous record's, so it relies on records arriving grouped by that date;
     * dates A, A, B give header A, two records, header B, one record.
     */
    private List<ParkRecordSection> getSampleData(List<ParkingListBean.ParkingRecord> datalist) {
        List<ParkRecordSection> list = new ArrayList<>();
        for (int i = 0; i < datalist.size(); i++) {
            ParkingListBean.ParkingRecord model = datalist.get(i);
            if (i == 0 || !model.getStartParkingDate().equals(datalist.get(i - 1).getStartParkingDate())) {
                list.add(new ParkRecordSection(true, model.getStartParkingDate()));
            }
            list.add(new ParkRecordSection(model));
        }
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parkrecord;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Month navigation always reloads page 0 in refresh mode, which also replaces oldDatalist.
        switch(id){
            case R.id.parkrecord_btn_month:
                DateSelectAction();
                break;
            case R.id.parkrecord_btn_next:
                // December wraps to January of the next year; otherwise the month just advances,
                // and the label is written from the new values.
                if (CurrentMonth == 12) {
                    CurrentYear++;
                    btn_month.setText(CurrentYear + "年" + "1月");
                    CurrentMonth = 1;
                } else {
                    btn_month.setText(CurrentYear +"年"+ (CurrentMonth + 1) + "月");
                    CurrentMonth++;
                }
                LoadData(0, true);
                break;
            case R.id.parkrecord_btn_previous:
                // January wraps back to December of the previous year; otherwise the month steps
                // back by one.
                if (CurrentMonth == 1) {
                    CurrentYear--;
                    btn_month.setText(CurrentYear + "年" + "12月");
                    CurrentMonth = 12;
                } else {
                    btn_month.setText(CurrentYear +"年"+ (CurrentMonth - 1) + "月");
                    CurrentMonth--;
                }
                LoadData(0, true);
                break;
            default:
                break;
        }
    }
    /**
     * Opens a picker with only year and month columns, starting at today's date rather than the
     * month currently selected.
     */
    private void DateSelectAction(){
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                CurrentYear= calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so one is added to keep CurrentMonth in the 1 to
                // 12 range the rest of the class uses.
                CurrentMonth =calendar.get(Calendar.MONTH)+1;

                btn_month.setText(CurrentYear +"年"+ (CurrentMonth ) + "月");

                LoadData(0, true);
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pickup changes the record's state, so the current month is reloaded from
        // page 0 to show it.
        if(requestCode==PICKUPCARACTIVITY&&resultCode==RESULT_OK){
            //取车成功，刷新记录
            LoadData(0, true);
        }
    }
}
