/*
 * Shows the signed-in user's reservations for one calendar month as a list grouped by date, with a
 * swipe menu on each row. The state lives in fields: the selected year and month, the current page
 * index and the rows already shown. The month buttons, the month picker and pull-to-refresh all
 * call LoadData with page 0 and refresh true, which rebuilds the list; load-more moves to the next
 * page and appends it. LoadData posts paging data, the user ids from the logininfo preferences and
 * the month bounds. It then groups the records under date headers through getSampleData and sets a
 * new adapter. Swiping right offers cancellation, which posts to the cancel endpoint and reloads
 * the month on success.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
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
import com.selvovan.parkingappandroid.main.adapter.GsonCustomerDateJsonSerializer;
import com.selvovan.parkingappandroid.main.adapter.ReservationSectionAdapter;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.ReservationListBean;
import com.selvovan.parkingappandroid.main.model.ReservationRecordSection;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.MydateUtil;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.WCFPaging;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 用户预约记录页面
 */

public class ReservationRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_nodata;//无数据-imageview
    private SwipeMenuRecyclerView mRecyclerView;//可侧滑删除的recycleview
    private EasyRefreshLayout easyRefreshLayout;//动态刷新容器控件-EasyRefresh
    private SharedPreferences sp;//安卓内置轻量级存储
    private ReservationSectionAdapter reservationRecordAdapter;//预约记录适配器
    /**
     * Zero-based. It is reset to 0 on every refresh and increased before each load-more. If that
     * load fails it is decreased again, so the next load-more asks for the same page.
     */
    private int CurrentIndexPage;//当前分页页码
    private int CurrentYear;//当前月选择-年
    /**
     * Holds 1 to 12, not Calendar's zero-based month. It is kept together with CurrentYear so the
     * year changes when the month wraps.
     */
    private int CurrentMonth;//当前月选择-月
    /**
     * Holds header rows and record rows in display order. A refresh replaces it and a load-more
     * appends to it. Its last row decides whether the next page needs a new date header.
     */
    private List<ReservationRecordSection> oldDatalist = new ArrayList<>();//已加载的数据列表
    private Button btn_previous,//上个月
            btn_next,//下个月
            btn_month;//月份选择按钮
    private TextView tv_nodata;//无数据-textview
    private Loading_view mLoading_view;//加载框

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initView also triggers the first load. initListener only adds the refresh and load-more
        // handlers afterwards.
        initView();

        initListener();
    }

    private void initView() {

        getToolbarTitle().setText("预约记录");

        // Pattern "M" gives the month without a leading zero, for example "3". That parses to 3
        // and also appears as "3月" on the button.
        SimpleDateFormat sdf = new SimpleDateFormat("M");
        String date = sdf.format(new Date());
        CurrentMonth = Integer.parseInt(date);

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        String year = sdf2.format(new Date());
        CurrentYear = Integer.parseInt(year);

        // WorkId and UserOID are read from these preferences for every request. A missing key
        // falls back to an empty string.
        sp = this.getSharedPreferences("logininfo", Context.MODE_PRIVATE);

        easyRefreshLayout = (EasyRefreshLayout) findViewById(R.id.parkrecord_easylayout);
        btn_month = (Button) findViewById(R.id.parkrecord_btn_month);
        btn_next = (Button) findViewById(R.id.parkrecord_btn_next);
        btn_previous = (Button) findViewById(R.id.parkrecord_btn_previous);
        iv_nodata = (ImageView) findViewById(R.id.parkrecord_iv_nodata);
        tv_nodata = (TextView) findViewById(R.id.parkrecord_tv_nodata);
        tv_nodata.setText("暂无预约记录哦~~");
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.parkrecord_rv_parkrecord);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This one dialog is shared by the load requests and the cancel requests.
        mLoading_view = new Loading_view(this, R.style.CustomDialog);

        //显示当前日期
        btn_month.setText(year + "年" + date + "月");

        btn_month.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        // Both objects are field initializers, so they already exist when onCreate runs here.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        // First load of the current month, starting at page 0.
        LoadData(0, true);
    }

    private void initListener() {

        //EasyRefresh添加监听器
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

                // The page moves forward before the request is sent; requestFailure in LoadData
                // moves it back.
                CurrentIndexPage++;

                LoadData(CurrentIndexPage, false);
            }

            @Override
            public void onRefreshing() {

                CurrentIndexPage = 0;

                LoadData(0, true);
            }
        });
    }


    /**
     * 取消预约接口请求
     *
     * @param ReservationRecordOID 预约记录OID
     */
    private void CancelReservationRecord(String ReservationRecordOID) {

        //取消预约接口
        String url = "http://api.example:8234/ParkingMobileClient/CancelReservationRecord";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("ReservationRecordOID", ReservationRecordOID);

        mLoading_view.show();

        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                mLoading_view.dismiss();

                Gson gson = new Gson();

                BaseResponseBean resultBean = gson.fromJson(result, BaseResponseBean.class);


                // Cancellation counts only when ErrorNo is "1" and ResponseData equals Boolean
                // true. The month is then reloaded from page 0 so the list shows the new state.
                if (resultBean.getErrorNo().equals("1") && resultBean.getResponseData().equals(true)) {
                    Toast.makeText(getApplicationContext(), "已取消该预约", Toast.LENGTH_SHORT).show();
                    LoadData(0, true);

                } else if (resultBean.getErrorNo().equals("-9999")) {

                    // ErrorNo "-9999" sends the user to the login screen, in the same way as in
                    // LoadData.
                    ConfigParams.GotoLogin(ReservationRecordActivity.this);

                } else {

                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void requestFailure(Request request, IOException e) {

                mLoading_view.dismiss();

                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 侧滑菜单项创建
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The width comes from the dp_72 dimension so it scales with screen density.
            // MATCH_PARENT makes the button fill the row's height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_72);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(ReservationRecordActivity.this)
                    .setBackground(R.color.red)
                    .setText("取消预约")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);

            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };


    /**
     * 侧滑菜单项点击事件监听
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {

            // 任何操作必须先关闭菜单。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            // This position counts header rows too, so it indexes the adapter's data directly.
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {

                final ReservationRecordSection item = reservationRecordAdapter.getItem(adapterPosition);

                // isHeader is checked first because header rows carry no record in t. Only records
                // whose status equals "RST001" go on to the dialog.
                if (item.isHeader || !item.t.getReservationStatus().equals("RST001")) {

                    Toast.makeText(getApplicationContext(), "只可取消已预约项", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The negative button has no action of its own, so choosing it only closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ReservationRecordActivity.this);

                builder.setTitle("确认取消预约吗?");
                builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消预约接口
                        CancelReservationRecord(item.t.getReservationRecordOID());
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
                // The buttons are set to black and grey after show(), because getButton only
                // returns them once the dialog has been created.
                final Button btnPos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                final Button btnNeg = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                btnPos.setTextColor(getResources().getColor(R.color.black));
                btnNeg.setTextColor(getResources().getColor(R.color.grey));


            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(ReservationRecordActivity.this, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parkrecord;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.parkrecord_btn_next: //下个月

                // Moving forward from December wraps to January of the next year. For example,
                // year Y and month 12 become year Y+1 and month 1.
                if (CurrentMonth == 12) {
                    CurrentYear++;
                    btn_month.setText(CurrentYear + "年" + "1" + "月");
                    CurrentMonth = 1;
                } else {
                    btn_month.setText(CurrentYear + "年" + (CurrentMonth + 1) + "月");
                    CurrentMonth++;
                }

                // A month change always reloads from the first page and replaces the list.
                LoadData(0, true);

                break;

            case R.id.parkrecord_btn_previous: //上个月

                // Moving back from January wraps to December of the previous year.
                if (CurrentMonth == 1) {
                    CurrentYear--;
                    btn_month.setText(CurrentYear + "年" + "12" + "月");
                    CurrentMonth = 12;
                } else {
                    btn_month.setText(CurrentYear + "年" + (CurrentMonth - 1) + "月");
                    CurrentMonth--;
                }

                LoadData(0, true);

                break;

            case R.id.parkrecord_btn_month://选择月份

                DateSelectAction();

                break;

            default:
                break;
        }
    }


    /**
     * 加载预约记录数据
     */
    private void LoadData(int CurrentPageIndex, final Boolean NeedRefresh) {

        //重新加载时分页页码从头开始
        if (NeedRefresh) {
            // Resets the shared page counter, so the next load-more counts from the first page.
            CurrentIndexPage = 0;
        }

        String WorkId = sp.getString("WorkId", "");
        String UserOid = sp.getString("UserOID", "");

        //查询预约接口
        String url = "http://api.example:8234/ParkingMobileClient/GetMyReservationRecord";
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The paging object is built from the requested page, the page size
        // ConfigParams.ROWNUMBER_OFPAGE, WorkId and the refresh flag.
        params.put("SourceWithPaging", new WCFPaging(CurrentPageIndex, ConfigParams.ROWNUMBER_OFPAGE, WorkId, NeedRefresh).getResult());

        params.put("WorkID", WorkId);
        params.put("UserOID", UserOid);
        // StartDate and EndDate are the bounds of the selected month, computed by MydateUtil from
        // CurrentYear and CurrentMonth.
        params.put("StartDate", MydateUtil.getSupportBeginDayofMonth(CurrentYear, CurrentMonth));
        params.put("EndDate", MydateUtil.getSupportEndDayofMonth(CurrentYear, CurrentMonth));

        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                // The custom Date adapter parses ReservationDate into a Date, which getSampleData
                // and the header text need.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer()).create();
                ReservationListBean resultBean = gson.fromJson(result, ReservationListBean.class);

                // A null ResponseData is treated as an empty list, so the grouping and size checks
                // below still run.
                List<ReservationListBean.ReservationRecord> datalist = resultBean.getResponseData() != null ? resultBean.getResponseData() : new ArrayList<ReservationListBean.ReservationRecord>();

                List<ReservationRecordSection> secDatalist = getSampleData(datalist);
                if (NeedRefresh.equals(false)) {

                    //与已显示的最后一条同一天时，不再重复插入日期标题
                    if (!oldDatalist.isEmpty() && !datalist.isEmpty() && oldDatalist.get(oldDatalist.size() - 1).t.getReservationDate().getDate() == datalist.get(0).getReservationDate().getDate()) {
                        // When the data is not empty, getSampleData always puts a header at index
                        // 0. If the last shown row and the first new record share a getDate value,
                        // for example 15 and 15, that header is dropped so the date is not listed
                        // twice.
                        secDatalist.remove(0);
                    }
                    oldDatalist.addAll(secDatalist);
                    // The merged list is what the new adapter shows.
                    secDatalist = oldDatalist;
                } else {
                    // A refresh throws away the earlier rows.
                    oldDatalist = secDatalist;
                }


                // A new adapter is built over the whole list on every load, but it is only
                // attached in the branch below.
                reservationRecordAdapter = new ReservationSectionAdapter(R.layout.reserved_item, R.layout.parkrecord_header_item, secDatalist);

                if (resultBean.getErrorNo().equals("0") && datalist.size() > 0) {

                    easyRefreshLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    mRecyclerView.setAdapter(reservationRecordAdapter);
                    // Scrolls to the last row of the full list, so appended rows come into view
                    // after a load-more.
                    int position = reservationRecordAdapter.getData().size() - 1;
                    mRecyclerView.scrollToPosition(position);
                    iv_nodata.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.GONE);

                } else if (resultBean.getErrorNo().equals("0") && resultBean.getTotalPage() == 0 && NeedRefresh.equals(true)) {

                    // The empty view appears only on a refresh where the server reports zero
                    // pages. The list itself is hidden only if this response had no records.
                    iv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.VISIBLE);
                    iv_nodata.bringToFront();
                    tv_nodata.bringToFront();
                    if (datalist.size() == 0) {
                        easyRefreshLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                } else {

                    // Every other outcome lands here, including an empty load-more page. With no
                    // ErrorInfo the user just sees "no more".
                    if (resultBean.getErrorInfo() == null || resultBean.getErrorInfo().equals("")) {

                        Toast.makeText(getApplicationContext(), "没有更多了...", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    }

                    if (resultBean.getErrorNo().equals("-9999")) {//标识身份异常时就去登录

                        mLoading_view.dismiss();
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
                // Dismissed on every success path, including the login case.
                mLoading_view.dismiss();

                // Ends the refresh or load-more animation that started this request.
                if (NeedRefresh) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();

                if (NeedRefresh) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    // Rolls back the page that onLoadMore added, so a retry asks for the same
                    // page.
                    CurrentIndexPage--;
                    easyRefreshLayout.closeLoadView();
                }
            }
        });

    }

    /**
     * 分区处理：按预约日期插入分组标题
     */
    private List<ReservationRecordSection> getSampleData(List<ReservationListBean.ReservationRecord> datalist) {

        // A header is added before the first record and whenever a record's getDate value differs
        // from the one before it. For example, records dated 3, 3, 4 give header, record, record,
        // header, record. Each record is compared only with the one before it.
        List<ReservationRecordSection> list = new ArrayList<>();
        ReservationListBean.ReservationRecord model;
        for (int i = 0; i < datalist.size(); i++) {

            model = datalist.get(i);

            if (i == 0 || model.getReservationDate().getDate() != datalist.get(i - 1).getReservationDate().getDate()) {
                list.add(new ReservationRecordSection(true, MydateUtil.DateTransString(model.getReservationDate())));
            }
            list.add(new ReservationRecordSection(model));
        }
        return list;
    }

    /**
     * 日期选择器
     */
    private void DateSelectAction() {


        // The type flags show only the year and month columns.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                Calendar selectdate = Calendar.getInstance();
                selectdate.setTime(date);
                CurrentYear = selectdate.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added; for example, May gives 4, which
                // becomes 5.
                CurrentMonth = selectdate.get(Calendar.MONTH) + 1;
                btn_month.setText(CurrentYear + "年" + CurrentMonth + "月");

                LoadData(0, true);
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).build();

        // The picker opens at today's date, not at the month currently selected.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

}
