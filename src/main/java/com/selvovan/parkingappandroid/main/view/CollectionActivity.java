/*
 * Shows the signed-in user's favorite parking lots as a paged, pull-to-refresh list with swipe
 * actions. LoadData posts a paging request, built from the page counter and the login values in
 * the "logininfo" preferences, then rebuilds the adapter from the reply. initListener's refresh
 * and load-more events move that page counter. Swiping an item exposes an unfavorite action: it
 * asks for confirmation, calls RemoveParkingLotFavorite, and on success reloads page 0. Tapping an
 * item either opens the detail screen at once or first runs an AMap POI lookup and opens it from
 * onPoiItemSearched; both paths share the mintent field.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.GsonCustomerDateJsonSerializer;
import com.selvovan.parkingappandroid.main.adapter.HomeAdapter;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.NearByLotBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.WCFPaging;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class CollectionActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private static final int PARKINGLOTDETAILSACTIVITY = 111;
    private EasyRefreshLayout easyRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private ImageView iv_nodata;
    private TextView tv_nodata;
    private SharedPreferences sp;
    private HomeAdapter homeAdapter;
    private Loading_view mLoading_view;
    /**
     * Page counter for load-more. It is incremented before each load-more, reset to 0 on refresh
     * or after a removal, and decremented when a load-more request fails so the next attempt asks
     * for the same page.
     */
    private int CurrentIndexPage; // 当前请求的页数
    /**
     * Rows accumulated across pages. A refresh replaces it with the new page's list object; a
     * load-more appends the new rows and hands the whole list to the new adapter.
     */
    private List<NearByLotBean.ParkingLot> oldDatalist = new ArrayList<>(); // 已读取的数据集合
    /**
     * Set in the item click handler. It is completed either there or later in onPoiItemSearched,
     * so a POI lookup result relies on the most recent tap having built it.
     */
    private Intent mintent;//启动的intent

    @Override
    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initListener, because initListener attaches events to
        // easyRefreshLayout, which initView looks up.
        initView();
        initListener();

    }

    private void initView() {
        getToolbarTitle().setText("我的收藏");


        easyRefreshLayout=(EasyRefreshLayout)findViewById(R.id.message_easylayout);
        iv_nodata=(ImageView)findViewById(R.id.message_iv_nodata);
        tv_nodata=(TextView)findViewById(R.id.message_tv_nodata);

        tv_nodata.setText("暂无收藏记录哦~~");

        // LoadData and RemoveParkingLotFavorite both read WorkId and UserOID from here; a missing
        // key is sent as an empty string.
        sp = getSharedPreferences("logininfo", MODE_PRIVATE);
        mRecyclerView=(SwipeMenuRecyclerView)findViewById(R.id.message_rv_msgrecord);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoading_view = new Loading_view(this, R.style.CustomDialog);


        //菜单创建器。在Item要创建菜单的时候调用。
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //菜单点击监听。
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // The first load runs as a refresh, so oldDatalist is replaced rather than appended to,
        // and the empty-state views can appear.
        LoadData(0,true);
    }
    private void LoadData(final int CurrentPageIndex,final Boolean NeedRefresh) {

        String WorkId = sp.getString("WorkId", "");
        String UserOid = sp.getString("UserOID", "");

        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingLotFavoriteByUserOID";
        HashMap<String, Object> params = new HashMap<>();
        // The paging object combines the page index, the fixed row count
        // ConfigParams.ROWNUMBER_OFPAGE, the WorkId and the refresh flag.
        params.put("SourceWithPaging", new WCFPaging(CurrentPageIndex, ConfigParams.ROWNUMBER_OFPAGE,WorkId,NeedRefresh).getResult());
        params.put("WorkID", WorkId);
        params.put("UserOID", UserOid);

        // Every success and failure path in the callback dismisses this dialog again.
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer())
                        .create();
                NearByLotBean resultBean = gson.fromJson(result, NearByLotBean.class);
                // A null ResponseData becomes an empty list, so the size checks below never see
                // null.
                List<NearByLotBean.ParkingLot> datalist = resultBean.getResponseData() != null ? resultBean.getResponseData() : new ArrayList<NearByLotBean.ParkingLot>();
                // Keeps only this page's rows so the success test below isn't fooled by earlier
                // pages. For example, if load-more returns 0 rows while 20 are already loaded,
                // datalist holds 20 but currentDatalist holds 0, so the else branch shows the "no
                // more" toast.
                final List<NearByLotBean.ParkingLot> currentDatalist=datalist;

                // NeedRefresh is always passed as a literal, so the boxed comparison never meets
                // null. On refresh, oldDatalist becomes the same list object as datalist, so later
                // load-more pages append onto it.
                if (NeedRefresh.equals(false)) {
                    oldDatalist.addAll(datalist);
                    datalist = oldDatalist;
                } else {
                    oldDatalist = datalist;
                }

                // The caller's position, read from the launching intent; it is used to compute the
                // distance to each lot.
                final LatLng latLng = getIntent().getParcelableExtra("LatLng");
                // A new adapter is built on every reply, but it is attached to the RecyclerView
                // only in the success branch below.
                homeAdapter = new HomeAdapter(R.layout.collectlist_item, datalist,latLng,CollectionActivity.this);
                homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        NearByLotBean.ParkingLot item=homeAdapter.getItem(position);

                        if(item!=null){
                            mintent=new Intent();
                            mintent.setClass(CollectionActivity.this,ParkingLotDetailsActivity.class);

                            // An empty or null ParkingLotOID means the favorite refers to an AMap
                            // POI. Its details are fetched asynchronously, and the detail screen
                            // starts in onPoiItemSearched.
                            if(item.getParkingLotOID()==null||item.getParkingLotOID().equals("")){

                                // 高德POI，先查询详情，在onPoiItemSearched中跳转
                                mintent.putExtra("ParkType","0");
                                mintent.putExtra("PassOID", item.getAmapPOI());

                                // The search is created with a null query because only the lookup
                                // by POI ID is used.
                                PoiSearch poiSearch = new PoiSearch(getApplicationContext(), null);
                                poiSearch.setOnPoiSearchListener(CollectionActivity.this);
                                poiSearch.searchPOIIdAsyn(item.getAmapPOI());

                            }
                            else {
                                // Latitude and longitude arrive as strings and are parsed here; a
                                // non-numeric value throws NumberFormatException.
                                LatLng itemData = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
                                float distance = AMapUtils.calculateLineDistance(latLng,itemData);
                                mintent.putExtra("ParkLotName", item.getParkingLotName());
                                // The distance is truncated by the int cast, so 152.7 becomes
                                // "152".
                                mintent.putExtra("ParkDistance", String.valueOf((int) distance));
                                mintent.putExtra("ParkSnippet", item.getParkingLotAddress());
                                mintent.putExtra("ParkType", "1");
                                mintent.putExtra("PassOID", item.getParkingLotOID());
                                // String concatenation turns the numeric counts into strings, so
                                // the detail screen receives them as strings.
                                mintent.putExtra("PlaceQuantity", "" + item.getParkingLotPlaceQuantity());
                                mintent.putExtra("TotalFreePlace", "" + item.getTotalFreePlace());
                                mintent.putExtra("ParkTitle", item.getParkingLotName());
                                mintent.putExtra("ParkLati", Double.parseDouble(item.getLatitude()));
                                mintent.putExtra("ParkLong", Double.parseDouble(item.getLongitude()));
                                startActivityForResult(mintent, PARKINGLOTDETAILSACTIVITY);
                            }
                        }
                    }
                });
                // The adapter is shown only when ErrorNo is "0" and this page is non-empty.
                // Scrolling to the last item of the whole list puts the newly appended rows in
                // view after a load-more, and also scrolls to the end after a refresh.
                if (resultBean.getErrorNo().equals("0") && currentDatalist.size() > 0) {
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setAdapter(homeAdapter);
                    int position = homeAdapter.getData().size() - 1;
                    mRecyclerView.scrollToPosition(position);

                    iv_nodata.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.GONE);

                } else {
                    // The empty-state views appear only on a refresh whose reply has ErrorNo "0"
                    // and TotalPage 0. The list views are hidden only when the combined data is
                    // empty too.
                    if (resultBean.getErrorNo().equals("0") && resultBean.getTotalPage() == 0 && NeedRefresh.equals(true)) {
                        iv_nodata.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        iv_nodata.bringToFront();
                        tv_nodata.bringToFront();
                        if (datalist.size() == 0) {
                            easyRefreshLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // Any other outcome shows a toast: the server's ErrorInfo if it is
                        // non-empty, otherwise the "no more" text.
                        if(resultBean.getErrorInfo()!=null&&!resultBean.getErrorInfo().equals("")) {
                            Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "没有更多了...", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // "-9999" also sends the user to login, after the toast above has been shown.
                    if (resultBean.getErrorNo().equals("-9999")) {
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
                // Closes whichever indicator started this request: the pull-to-refresh header or
                // the load-more footer.
                if (NeedRefresh) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                if (NeedRefresh) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    // Rolls back the increment made in onLoadMore, so the failed page is requested
                    // again next time.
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


    private void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The increment happens before the call, so the first load-more asks for page 1
                // after the initial page 0.
                CurrentIndexPage+=1;
                LoadData(CurrentIndexPage,false);
            }

            @Override
            public void onRefreshing() {
                // Resets the counter to match the page-0 reload, so later load-mores continue from
                // page 1.
                CurrentIndexPage = 0;
                LoadData(0, true);
            }
        });
    }

    /**
     * 删除收藏
     */
    private void RemoveParkingLotFavorite(final String passOID, final String amapPOI){
        // Identifies the favorite by ParkingLotOID when there is one, otherwise by AmapPOI; the
        // other field is sent as an empty string.
        String url="http://parking.example:8234/ParkingMobileClient/RemoveParkingLotFavorite";
        HashMap<String, Object> params = new HashMap<>();

        params.put("UserOID", sp.getString("UserOID",""));
        params.put("WorkID", sp.getString("WorkId",""));
        if(passOID==null||passOID.equals("")){
            params.put("ParkingLotOID", "");
            params.put("AmapPOI", amapPOI);
        }
        else
        {
            params.put("ParkingLotOID", passOID);
            params.put("AmapPOI", "");
        }

        // Both callbacks dismiss this dialog again.
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson = new GsonBuilder()
                        .create();
                BaseResponseBean resultBean = gson.fromJson(result, BaseResponseBean.class);
                // This endpoint reports success as ErrorNo "1" with ResponseData true, unlike the
                // "0" that LoadData checks. On success the list reloads from page 0 as a refresh,
                // so the removed row disappears.
                if (resultBean.getErrorNo().equals("1") && resultBean.getResponseData().equals(true)) {
                    CurrentIndexPage = 0;
                    LoadData(0, true);
                } else {
                    if (resultBean.getErrorNo().equals("-9999")) {
                        ConfigParams.GotoLogin(getApplicationContext());
                    } else {
                        // Any other failure shows the server's ErrorInfo, except "-9999", which
                        // redirects to login instead.
                        Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }



    //菜单创建器对象。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each menu item is the dp_72 dimension wide and as tall as the list item.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_72);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            //添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                // Only the right-hand menu gets an item; the left menu stays empty.
                SwipeMenuItem deleteItem = new SwipeMenuItem(CollectionActivity.this).setBackground(R.color.red)
                        .setText("取消收藏")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };


    //菜单点击监听。
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swipe menu before the confirmation dialog opens.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();// 菜单在RecyclerView的Item中的Position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) { // 右侧菜单
                // The item is captured as final so the positive-button callback can read its OID
                // and POI after the dialog returns.
                final NearByLotBean.ParkingLot parkingLot = homeAdapter.getItem(adapterPosition);
                AlertDialog.Builder builder=new AlertDialog.Builder(CollectionActivity.this);
                builder.setTitle("确认取消收藏吗?");
                builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        RemoveParkingLotFavorite(parkingLot.getParkingLotOID(), parkingLot.getAmapPOI());
                    }
                });
                AlertDialog dialog=builder.create();
                dialog.show();
                // The dialog's buttons exist only after show(), so they are recolored after the
                // call rather than before it.
                final Button btnPos = dialog.getButton(AlertDialog.BUTTON_POSITIVE );
                final Button btnNeg = dialog.getButton(AlertDialog.BUTTON_NEGATIVE );
                btnPos.setTextColor(getResources().getColor(R.color.black));
                btnNeg.setTextColor(getResources().getColor(R.color.grey));


            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) { // 左侧菜单
                // The left direction only logs the positions.
                Log.d("CollectionActivity", "list第" + adapterPosition + "; 左侧菜单第" + menuPosition);
            }
        }
    };

    /**
     * Empty because only ID lookups (searchPOIIdAsyn) are started, and they report through
     * onPoiItemSearched.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // Any result code other than 1000 is shown in a toast, and the detail screen isn't opened.
        if (i != 1000) {
            Toast.makeText(getApplicationContext(), "错误:" + i, Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng itemData = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        // Reads the caller's position from the launching intent again, as the item click handler
        // does.
        LatLng latLng = getIntent().getParcelableExtra("LatLng");
        float distance = AMapUtils.calculateLineDistance(latLng,itemData);
        // Fills in the display fields the click handler left out; ParkType "0" and PassOID were
        // already set there.
        mintent.putExtra("ParkLotName", poiItem.getTitle());
        mintent.putExtra("ParkDistance", String.valueOf((int) distance));
        mintent.putExtra("ParkSnippet", poiItem.getSnippet());
        mintent.putExtra("ParkTitle", poiItem.getTitle());
        mintent.putExtra("ParkLati", poiItem.getLatLonPoint().getLatitude());
        mintent.putExtra("ParkLong", poiItem.getLatLonPoint().getLongitude());

        startActivityForResult(mintent, PARKINGLOTDETAILSACTIVITY);

    }
}
