/*
 * Shows the user's parking notices in a pull-to-refresh list that loads further pages when
 * scrolled to the end. LoadData posts a paging object built by WCFPaging from the page index,
 * ConfigParams.ROWNUMBER_OFPAGE, the stored work id and the refresh flag, together with a stored
 * token and the user id, then wraps each returned notice in a MessageRecordSection. A refresh
 * requests page 0 and replaces oldDatalist, a load-more requests the next page and appends to it,
 * and either way a new adapter over the combined list is set. A failed load-more steps the page
 * counter back so the same page is asked for again.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.GsonCustomerDateJsonSerializer;
import com.selvovan.parkingappandroid.main.adapter.MessageSectionAdapter;
import com.selvovan.parkingappandroid.main.model.MessageListBean;
import com.selvovan.parkingappandroid.main.model.MessageRecordSection;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.WCFPaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    private EasyRefreshLayout easyRefreshLayout;
    private ImageView iv_nodata;
    private TextView tv_nodata;
    private RecyclerView mRecyclerView;
    /**
     * Zero-based index of the last requested page: raised by onLoadMore, reset by onRefreshing,
     * and stepped back when a load-more fails.
     */
    private int CurrentIndexPage;
    private Loading_view mLoading_view;
    /**
     * Items gathered across pages since the last refresh; a refresh swaps in the new page's list
     * instead of clearing this one.
     */
    private List<MessageRecordSection> oldDatalist = new ArrayList<>();
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initListener();


    }

    private void initView() {
        getToolbarTitle().setText("通知中心");

        easyRefreshLayout = (EasyRefreshLayout) findViewById(R.id.message_easylayout);
        iv_nodata = (ImageView) findViewById(R.id.message_iv_nodata);
        tv_nodata = (TextView) findViewById(R.id.message_tv_nodata);
        tv_nodata.setText("暂无消息记录哦~~");
        mRecyclerView = (RecyclerView) findViewById(R.id.message_rv_msgrecord);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mLoading_view = new Loading_view(MyMessageActivity.this, R.style.CustomDialog);

        // The first load is a refresh of page 0, matching CurrentIndexPage's initial value of 0.
        LoadData(0, true);

    }

    private void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so it names the next page: with pages 0 and 1
                // shown, the counter becomes 2.
                CurrentIndexPage++;
                LoadData(CurrentIndexPage, false);
            }

            @Override
            public void onRefreshing() {
                CurrentIndexPage = 0;
                LoadData(CurrentIndexPage, true);
            }
        });
    }

    /**
     * Returns one section per notice in the original order, so its size equals datalist's size and
     * an empty input gives an empty list.
     */
    private List<MessageRecordSection> getSampleData(List<MessageListBean.ParkingNoticeInfo> datalist) {
        List<MessageRecordSection> list = new ArrayList<>();

        for (int i = 0; i < datalist.size(); i++) {
            MessageListBean.ParkingNoticeInfo model = datalist.get(i);
            // no date header sections are added; every notice becomes a plain item
            if (i == 0) {
            } else {
                if (model.getCreateDate().equals(datalist.get(i - 1).getCreateDate())) {
                } else {
                }
            }
            list.add(new MessageRecordSection(model));
        }
        return list;


    }

    private void LoadData(int CurrentPageIndex, final Boolean NeedRefresh) {
        SharedPreferences sp = getSharedPreferences("logininfo", MODE_PRIVATE);

        String WorkId = sp.getString("WorkId", "");
        String UserOid = sp.getString("UserOID", "");
        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingNoticeInfoByUserOID";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SourceWithPaging", new WCFPaging(CurrentPageIndex, ConfigParams.ROWNUMBER_OFPAGE, WorkId, NeedRefresh).getResult());
        // The token comes from the separate "tokeninfo" preferences and is sent as an empty string
        // if none is stored.
        params.put("Token", getSharedPreferences("tokeninfo", MODE_PRIVATE).getString("token", ""));
        params.put("UserOID", UserOid);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // A custom Date adapter is registered so the notices' date fields are parsed by
                // GsonCustomerDateJsonSerializer instead of Gson's default date handling.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer())
                        .create();

                MessageListBean resultBean = gson.fromJson(result, MessageListBean.class);
                // A null ResponseData becomes an empty list, so getSampleData and the size checks
                // below never see null.
                final List<MessageListBean.ParkingNoticeInfo> datalist = resultBean.getResponseData() != null ? resultBean.getResponseData() : new ArrayList<MessageListBean.ParkingNoticeInfo>();
                List<MessageRecordSection> secDatalist = getSampleData(datalist);
                // A load-more appends to the kept list and shows all of it: 10 items from page 0
                // plus 4 from page 1 give an adapter over 14. After a refresh, oldDatalist is the
                // very list the adapter holds.
                if (NeedRefresh.equals(false)) {
                    oldDatalist.addAll(secDatalist);
                    secDatalist = oldDatalist;
                } else {
                    oldDatalist = secDatalist;
                }
                final MessageSectionAdapter messageAdapter = new MessageSectionAdapter(R.layout.message_item, R.layout.parkrecord_header_item, secDatalist);

                if (resultBean.getErrorNo().equals("0") && datalist.size() > 0) {
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setAdapter(messageAdapter);
                    //设置显示最后一条
                    int position = messageAdapter.getData().size() - 1;
                    // Scrolls to the last index, for example 13 of 14 items, so the newest
                    // appended page is in view after the adapter is replaced.
                    mRecyclerView.scrollToPosition(position);
                    iv_nodata.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.GONE);
                } else if (resultBean.getErrorNo().equals("0") && resultBean.getTotalPage() == 0 && NeedRefresh.equals(true)) {
                    // The empty state is for a refresh that reports zero pages; the list is hidden
                    // only when this response is empty too, and bringToFront draws the
                    // placeholders over it.
                    iv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.VISIBLE);
                    iv_nodata.bringToFront();
                    tv_nodata.bringToFront();
                    if (datalist.size() == 0) {
                        easyRefreshLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                } else {
                    // Also reached when a load-more returns no notices, or a refresh returns none
                    // while TotalPage is not zero; without ErrorInfo that shows the no-more-items
                    // toast.
                    if (resultBean.getErrorInfo() != null && !resultBean.getErrorInfo().equals("")) {
                        Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "没有更多了...", Toast.LENGTH_SHORT).show();
                    }
                    if (resultBean.getErrorNo().equals("-9999")) {
                        mLoading_view.dismiss();
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
                mLoading_view.dismiss();
                // The flag picks which indicator to end: the pull-to-refresh header or the
                // load-more footer.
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
                    // Undoes the increment from onLoadMore so the next scroll retries the same
                    // page; a failed refresh needs no change because it already used page 0.
                    CurrentIndexPage--;
                    easyRefreshLayout.closeLoadView();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messagecenter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        // Sets result code 10010 on every resume, so the caller that started this activity for a
        // result receives it when this activity finishes.
        setResult(10010);
        super.onResume();
    }
}
