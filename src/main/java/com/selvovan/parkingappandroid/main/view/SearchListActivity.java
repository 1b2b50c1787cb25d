/*
 * Searches for places as the user types and lets them pick one whose coordinates go to a map. Each
 * text change starts a map POI search; when its result arrives, the list is refilled with the POIs
 * and a server request for matching parking lots follows, whose lots are inserted at the top of
 * the same list. A counter drops parking-lot replies that a newer request has superseded. Tapping
 * a row either returns its coordinates to the caller with result code 1001 or, when launched with
 * searchfrom "index", opens MainMapActivity with them.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.GsonCustomerDateJsonSerializer;
import com.selvovan.parkingappandroid.main.model.NearByLotBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.KeyboardUtils;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.StatusBarUtil;
import com.selvovan.parkingappandroid.main.utils.WCFPaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class SearchListActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher,
                                                                     Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener,
                                                                     AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private ListView minputlist;
    private EditText et_search;
    /**
     * Backing list of dataAdapter; each map holds name, address, long and lati as strings, and
     * both the POI results and the parking-lot replies write into it.
     */
    private List<HashMap<String,String>> listString;
    private SimpleAdapter dataAdapter;
    private ImageView iv_back;
    private String city = "";
    private PoiSearch poiSearch=null;
    private Loading_view mLoading_view;
    /**
     * Incremented just before each parking-lot request; each callback keeps its own copy and
     * compares it with this field.
     */
    private int searchTimes = 0;//停车场请求次数，只显示最后一次请求的结果
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        StatusBarUtil.StatusBarLightMode(this);
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        minputlist = (ListView) findViewById(R.id.listmap_lv_searchlist);
        et_search = (EditText) findViewById(R.id.listmap_et_search);
        iv_back = (ImageView) findViewById(R.id.listmap_iv_back);
        iv_back.setOnClickListener(this);
        et_search.addTextChangedListener(this);// 添加文本输入框监听事件
        minputlist.setOnItemClickListener(this);
        minputlist.setOnScrollListener(this);
        listString=new ArrayList<HashMap<String, String>>();
        // The adapter is attached to the ListView only once results arrive; it binds the four keys
        // to the row's TextViews, and the long and lati views are what onItemClick reads back.
        dataAdapter=new SimpleAdapter(getApplicationContext(),listString,R.layout.search_listview_item,
                                           new String[]{"name","address","long","lati"},
                                           new int[]{R.id.poi_field_id,R.id.poi_value_id,R.id.poi_long,R.id.poi_lati});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.listmap_iv_back:
                KeyboardUtils.hideKeyboard(view);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String newText = charSequence.toString().trim();

        String POI_TYPE = "";
        PoiSearch.Query query = new PoiSearch.Query(newText, POI_TYPE, city);
        query.setPageSize(30);
        query.setPageNum(0);
        poiSearch = new PoiSearch(this, query);//构建PoiSearch的对象
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int icode) {
        // The list is cleared before the result code is checked, so a failed search also empties
        // what was shown.
        listString.clear();
        dataAdapter.notifyDataSetChanged();
        // Only result code 1000 fills the list; 1804 shows the network error toast and other codes
        // just log.
        if (icode == 1000) {
            ArrayList<PoiItem> poiItemLists = poiResult.getPois();
            if (poiItemLists != null && poiItemLists.size() > 0) {
                int size = poiItemLists.size();
                for (int i = 0; i < size; i++) {
                    HashMap<String, String> mapData = new HashMap<String, String>();
                    mapData.put("name", poiItemLists.get(i).getTitle());
                    mapData.put("address", poiItemLists.get(i).getSnippet());
                    mapData.put("long", String.valueOf(poiItemLists.get(i).getLatLonPoint().getLongitude()));
                    mapData.put("lati", String.valueOf(poiItemLists.get(i).getLatLonPoint().getLatitude()));
                    listString.add(mapData);
                }
                minputlist.setAdapter(dataAdapter);
                dataAdapter.notifyDataSetChanged();
            }
        }else if (icode == 1804) {
            Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Log.i("搜索页", "搜索不到");
        }
        // Runs after every POI result whatever its code, so parking lots are looked up even when
        // the POI search failed.
        GetParkingLotList();
    }
    /**
     * Posts a paged request for parking lots matching the search field's text, read untrimmed at
     * the moment the POI result arrives, with the WorkId stored in logininfo.
     */
    private void GetParkingLotList(){

        String url = "http://api.example:8234/AnJiParkingMobileClient/GetParkingLotList";
        SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        String WorkId=sp.getString("WorkId","");
        HashMap<String, Object> params = new HashMap<String, Object>();
        WCFPaging wcfPaging = new WCFPaging(0,ConfigParams.ROWNUMBER_OFPAGE,WorkId,true);
        params.put("SourceWithPaging", wcfPaging.getResult());
        params.put("Keyword", et_search.getText().toString());
        mLoading_view.show();
        // Example: two quick edits send requests 1 and 2; if reply 1 arrives after request 2 was
        // sent, times is 1 but searchTimes is 2, so reply 1 is dropped.
        final int times = ++searchTimes;
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                if (times != searchTimes) {//已有更新的请求，本次结果作废
                    return;
                }
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer()).create();
                NearByLotBean resultBean = gson.fromJson(result, NearByLotBean.class);
                List<NearByLotBean.ParkingLot> lotList= resultBean.getResponseData();
                // Here success is ErrorNo "0", unlike the "1" checked by the scan payment screen.
                if (resultBean.getErrorNo().equals("0") && lotList.size()>0) {
                    for(int i = 0 ; i < lotList.size();i++){
                        HashMap<String,String> mapData=new HashMap<String, String>();
                        mapData.put("name",lotList.get(i).getParkingLotName());
                        mapData.put("address",lotList.get(i).getParkingLotAddress());
                        mapData.put("long",String.valueOf(lotList.get(i).getLongitude()));
                        mapData.put("lati",String.valueOf(lotList.get(i).getLatitude()));
                        // Inserting each lot at index 0 puts the lots above the POIs in reverse
                        // reply order: lots A, B, C end up as C, B, A at the top.
                        listString.add(0,mapData);
                    }
                    minputlist.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();
                }else if(resultBean.getErrorNo().equals("-9999")){
                    ConfigParams.GotoLogin(SearchListActivity.this);
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Reads the coordinates back from the tapped row's TextViews rather than from listString.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        KeyboardUtils.hideKeyboard(minputlist);
        String poi_long=((TextView)view.findViewById(R.id.poi_long)).getText().toString();
        String poi_lati=((TextView)view.findViewById(R.id.poi_lati)).getText().toString();
        // With no searchfrom extra or an empty one, the caller receives the coordinates through
        // setResult with code 1001; with "index" a new MainMapActivity receives them under the
        // _jump keys; any other value leaves this screen open.
        if(getIntent().getStringExtra("searchfrom")==null || getIntent().getStringExtra("searchfrom").equals("")){
            Intent intent = new Intent();
            intent.putExtra("poi_long", poi_long);
            intent.putExtra("poi_lati", poi_lati);
            setResult(1001, intent);
            finish();
        }else {
            if(getIntent().getStringExtra("searchfrom").equals("index")){
                Intent intent = new Intent();
                intent.putExtra("poi_long_jump", poi_long);
                intent.putExtra("poi_lati_jump", poi_lati);
                intent.setClass(SearchListActivity.this,MainMapActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only a finger-driven scroll hides the keyboard; fling and idle do nothing.
        switch (scrollState) {
            //手指触摸滚动，滚动结束前调用
            case SCROLL_STATE_TOUCH_SCROLL:
                KeyboardUtils.hideKeyboard(minputlist);
                break;
            //开始滚动，惯性滚动
            case SCROLL_STATE_FLING:
                break;
            //滚动结束
            case SCROLL_STATE_IDLE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        Log.i("搜索页面","onGetInputtips");
    }
}
