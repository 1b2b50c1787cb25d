/*
 * Binds the home list of nearby parking lots. A row whose lot has a server ID shows its name, its
 * distance from the user and its place counts at once, then fetches its charge standard over HTTP
 * and fills in time and price when the reply arrives. A row without an ID has only a map POI ID.
 * Its count and price views are hidden, the holder and a POI/position record go into two parallel
 * lists, and an asynchronous lookup by ID starts. When a result arrives, onPoiItemSearched fills
 * in the name and distance on each recorded holder whose current position and POI match.
 */
package com.selvovan.parkingappandroid.main.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.ChargeStandBean;
import com.selvovan.parkingappandroid.main.model.NearByLotBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class HomeAdapter extends BaseQuickAdapter<NearByLotBean.ParkingLot,BaseViewHolder> implements PoiSearch.OnPoiSearchListener {
    /**
     * User location fixed at construction; every distance on the list is measured from it.
     */
    private LatLng latLng;
    /**
     * Used for POI searches, toasts and the login redirect.
     */
    private Context context;
    /**
     * Counts POI rows in bind order; each row's "Index" is its holder position, later matched
     * against the holder position.
     */
    private int  SearchedCount=0;
    /**
     * Holders of POI rows in bind order. They are scanned together with maps when a POI result
     * arrives, and entries are only ever added.
     */
    private List<BaseViewHolder> mainhelper = new ArrayList<>();
    /**
     * One record per POI bind, with keys AmpPoi (the POI ID) and Index (the holder position at
     * bind time, as a string).
     */
    private List<HashMap<String,String>> maps = new ArrayList<>();

    public HomeAdapter(int layoutResId, List<NearByLotBean.ParkingLot> data,LatLng mlatLng,Context mcontext) {
        super(layoutResId, data);
        latLng = mlatLng;
        context = mcontext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, NearByLotBean.ParkingLot item) {
        // A non-empty server ID marks a lot the server manages. A null or empty ID means the row
        // is known only by its map POI.
        if(item.getParkingLotOID()!=null && !item.getParkingLotOID().equals("")) {
            helper.setText(R.id.collectitem_tv_parklotname, item.getParkingLotName());
            // A holder last bound to a POI row has these views hidden.
            helper.setVisible(R.id.collectitem_tv_totalcounts,true).setVisible(R.id.collectitem_tv_freecounts,true)
                    .setVisible(R.id.collectitem_iv_border,true).setVisible(R.id.collectitem_tv_price,true)
                    .setVisible(R.id.collectitem_tv_fenge,true).setVisible(R.id.collectitem_tv_time,true)
                    .setVisible(R.id.collectitem_tv_zongchewei,true).setVisible(R.id.collectitem_tv_kongchewei,true);
            // Latitude and longitude arrive as strings, so a malformed value makes parseDouble
            // throw during binding.
            final LatLng itemData = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
            float distance = AMapUtils.calculateLineDistance(latLng, itemData);
            // Over 1000 m, the distance is shown in kilometres with one decimal and a k suffix:
            // 2345.6 m gives 2.3k. Otherwise it is shown in whole metres, truncated, so 987.9 m
            // shows 987.
            if (distance > 1000) {
                float tempdistance = distance / 1000;
                DecimalFormat fnum = new DecimalFormat("##0.0");
                String resultD = fnum.format(tempdistance);
                helper.setText(R.id.collectitem_tv_distance, resultD + "k");
            } else
                helper.setText(R.id.collectitem_tv_distance, ((int) distance) + "");
            helper.setText(R.id.collectitem_tv_totalcounts, item.getParkingLotPlaceQuantity() + "");
            helper.setText(R.id.collectitem_tv_freecounts, item.getTotalFreePlace() + "");
            final String passOID = item.getParkingLotOID();
            // Asynchronous; the reply is dropped if this holder has been rebound to another row by then.
            GetParkingLotCharges(helper, passOID);

        }else{
            helper.setVisible(R.id.collectitem_tv_totalcounts,false);
            helper.setVisible(R.id.collectitem_tv_freecounts,false);
            helper.setVisible(R.id.collectitem_iv_border,false);
            helper.setVisible(R.id.collectitem_tv_price,false);
            helper.setVisible(R.id.collectitem_tv_fenge,false);
            helper.setVisible(R.id.collectitem_tv_time,false);
            helper.setVisible(R.id.collectitem_tv_zongchewei,false);
            helper.setVisible(R.id.collectitem_tv_kongchewei,false);
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("AmpPoi",item.getAmapPOI());
            // getPosition is the holder's position at this moment. It is compared later to tell
            // whether the holder still shows this row.
            hashMap.put("Index",String.valueOf(helper.getPosition()));
            // Incremented on every bind, so rebinding a row on scroll adds more entries to both
            // lists.
            SearchedCount++;
            maps.add(hashMap);
            mainhelper.add(helper);
            // Each bind starts a new lookup, even for a POI ID that has already been looked up.
            LoadAmapData(item.getAmapPOI());
        }
    }

    private void LoadAmapData(String amapPOI) {
        // A new search object is made per call, with this adapter as its listener. The query is
        // null because only the lookup by ID is used.
        PoiSearch  poiSearch = new PoiSearch(context,null);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIIdAsyn(amapPOI);
    }

    private void GetParkingLotCharges(final BaseViewHolder helper, String passOID) {
        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingLotCharges";
        HashMap<String,Object> params = new HashMap<>();
        params.put("ParkingLotOID",passOID);
        // Captured at request time so the reply can check whether the holder has since moved to
        // another row.
        final int position = helper.getPosition();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ChargeStandBean resultBean = new Gson().fromJson(result, ChargeStandBean.class);
                // errorNo 1 means success, and -9999 means the login is no longer valid and sends
                // the user to log in. Any other value shows the server's error text in a toast.
                switch (resultBean.getErrorNo()) {
                    case "1":
                        if(helper.getPosition()!=position){
                            break;
                        }
                        List<ChargeStandBean.ChargeStand> ChargeStandList = resultBean.getResponseData();
                        // Only the first charge standard is shown: hours with a unit label, and
                        // the price cast to int, so 7.9 shows as 7. An empty list makes get(0)
                        // throw.
                        helper.setText(R.id.collectitem_tv_time, ChargeStandList.get(0).getParkingLotTime() + "小时");
                        helper.setText(R.id.collectitem_tv_price, "￥" + (int) ChargeStandList.get(0).getParkingLotChargesPrice());
                        break;
                    case "-9999":
                        ConfigParams.GotoLogin(context);
                        Log.d("CollectionActivity", "LOGIN_FAILURE");
                        break;
                    default:
                        Toast.makeText(context, resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                        Log.d("CollectionActivity", resultBean.getErrorInfo());
                        break;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Each failed row request shows its own toast, so several failures at once stack
                // up.
                Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                Log.d("CollectionActivity", "网络异常");
            }
        });
    }

    /**
     * Only lookups by ID are started in this adapter, so this keyword-search callback has nothing
     * to do.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // A failed lookup (network error or unknown ID) gives no item, so the row is left as it is.
        if(i!=1000){
            return;
        }
        // A holder is updated only if some recorded entry has both this POI ID and the holder's
        // current position. The nested loop runs holders times entries, and a holder matching
        // several duplicate entries is rewritten once per entry.
        for(BaseViewHolder item : mainhelper){
            for(HashMap<String,String> mapItem: maps){
                if(mapItem.get("AmpPoi").equals(poiItem.getPoiId()) && mapItem.get("Index").equals(String.valueOf(item.getPosition()))){
                    item.setText(R.id.collectitem_tv_parklotname,poiItem.getTitle());
                    final LatLng itemData = new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());
                    // Same formatting as in convert: above 1000 m, kilometres with one decimal and
                    // a k suffix; otherwise truncated whole metres.
                    float distance = AMapUtils.calculateLineDistance(latLng, itemData);
                    if (distance > 1000) {
                        float tempdistance = distance / 1000;
                        DecimalFormat fnum = new DecimalFormat("##0.0");
                        String resultD = fnum.format(tempdistance);
                        item.setText(R.id.collectitem_tv_distance, resultD + "k");
                    } else
                        item.setText(R.id.collectitem_tv_distance, ((int) distance) + "");
                }
            }
        }
    }
}
