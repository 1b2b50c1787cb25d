/*
 * Parking-space reservation screen: the lot and vehicle ids come from the launching intent, the
 * lot's floors load first and become one button each, and the first floor's spaces load
 * automatically. Tapping a space whose status equals ConfigParams.PARK_EMPTY asks for confirmation
 * and then posts the reservation, and success closes the screen. All three requests send the
 * WorkID and UserOID stored in the "logininfo" preferences, show the loading dialog until the
 * reply, and treat ErrorNo "1" as success, "-9999" as a lost login that opens the login screen,
 * and anything else as an error whose text is toasted.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.ParkingLotFloorBean;
import com.selvovan.parkingappandroid.main.model.PlaceStatusBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

//停车场预览：按楼层显示车位状态，为选择的车辆预约空闲车位
public class LotPositionActivity extends BaseActivity {

    /**
     * Holds one Button per floor, rebuilt on each floor-list reply.
     */
    private LinearLayout ll_floors;
    private ListView lv_places;
    private TextView tv_nodata;
    private Loading_view mLoading_view;
    private SharedPreferences sp;
    private String ParkingLotOID;
    private String VehicleOID;
    /**
     * The current floor's spaces in row order; the list click uses its position as an index here,
     * so it must be replaced before the adapter that shows it.
     */
    private List<PlaceStatusBean.ParkingLotPlace> places = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("预约车位");
        // Values are read with an empty-string default, so a missing login sends empty ids.
        sp = getSharedPreferences("logininfo", MODE_PRIVATE);
        ParkingLotOID = getIntent().getStringExtra("ParkingLotOID");
        VehicleOID = getIntent().getStringExtra("VehicleOID");
        // Created before LoadFloors, which shows it.
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        ll_floors = (LinearLayout) findViewById(R.id.lotpos_ll_floors);
        lv_places = (ListView) findViewById(R.id.lotpos_lv_places);
        tv_nodata = (TextView) findViewById(R.id.lotpos_tv_nodata);
        // Registered before any data arrives; with no rows there is nothing to click until
        // LoadPlaces fills the list.
        lv_places.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlaceStatusBean.ParkingLotPlace place = places.get(position);
                // Calling equals on the constant means a null status counts as not free and gets
                // the toast.
                if (ConfigParams.PARK_EMPTY.equals(place.getPlaceStatus())) {
                    ConfirmReserve(place);
                } else {
                    Toast.makeText(getApplicationContext(), "该车位不可预约", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Starts the chain: floors first, then the first floor's spaces.
        LoadFloors();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lotposition;
    }

    private void LoadFloors() {
        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingLotFloorList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("ParkingLotOID", ParkingLotOID);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Dismissed before parsing, so the dialog closes even if Gson or a null ErrorNo
                // throws, which NetRequest then only logs.
                mLoading_view.dismiss();
                ParkingLotFloorBean resultBean = new Gson().fromJson(result, ParkingLotFloorBean.class);
                if (resultBean.getErrorNo().equals("1")) {
                    // Cleared first so a repeated call does not duplicate buttons.
                    ll_floors.removeAllViews();
                    // Each listener captures its own final floor, so a button loads that floor's
                    // spaces; the label shows the floor ID while the request uses the floor OID.
                    for (final ParkingLotFloorBean.ParkingLotFloor floor : resultBean.getResponseData()) {
                        Button btn = new Button(LotPositionActivity.this);
                        btn.setText(floor.getParkingLotFloorID());
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadPlaces(floor.getParkingLotFloorOID());
                            }
                        });
                        ll_floors.addView(btn);
                    }
                    // An empty floor list never calls LoadPlaces, so the no-data text is shown
                    // here instead.
                    if (resultBean.getResponseData().size() > 0) {
                        LoadPlaces(resultBean.getResponseData().get(0).getParkingLotFloorOID());
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                } else if (resultBean.getErrorNo().equals("-9999")) {
                    ConfigParams.GotoLogin(getApplicationContext());
                } else {
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                // Reached for transport errors and for non-2xx replies alike, since NetRequest
                // turns both into failures.
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void LoadPlaces(String floorOID) {
        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingLotPlaceStatus";
        HashMap<String, Object> params = new HashMap<>();
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("ParkingLotOID", ParkingLotOID);
        // Same session and lot fields as LoadFloors plus the floor to list.
        params.put("ParkingLotFloorOID", floorOID);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                PlaceStatusBean resultBean = new Gson().fromJson(result, PlaceStatusBean.class);
                if (resultBean.getErrorNo().equals("1")) {
                    // Swapped in before the adapter is set, keeping click positions and rows
                    // aligned.
                    places = resultBean.getResponseData();
                    List<HashMap<String, String>> rows = new ArrayList<>();
                    for (PlaceStatusBean.ParkingLotPlace place : places) {
                        HashMap<String, String> row = new HashMap<>();
                        // Row text is the place number with the garage in brackets, e.g. place
                        // "A01" in garage "2" shows "A01（车库2）".
                        row.put("place", place.getPlaceNumber() + "（车库" + place.getGarageNumber() + "）");
                        row.put("status", place.getPlaceStatusName());
                        rows.add(row);
                    }
                    // SimpleAdapter maps "place" and "status" to the two item TextViews by array
                    // position.
                    lv_places.setAdapter(new SimpleAdapter(LotPositionActivity.this, rows, R.layout.lotposition_item,
                            new String[]{"place", "status"}, new int[]{R.id.lotitem_tv_place, R.id.lotitem_tv_status}));
                    // Hidden again when a floor has spaces, so switching away from an empty floor
                    // clears the message.
                    tv_nodata.setVisibility(places.size() == 0 ? View.VISIBLE : View.GONE);
                } else if (resultBean.getErrorNo().equals("-9999")) {
                    ConfigParams.GotoLogin(getApplicationContext());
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

    private void ConfirmReserve(final PlaceStatusBean.ParkingLotPlace place) {
        // The cancel button has no listener and only closes the dialog; Reserve runs only on
        // confirm.
        new AlertDialog.Builder(this)
                .setTitle("确认预约车位" + place.getPlaceNumber() + "吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Reserve(place);
                    }
                }).show();
    }

    /**
     * Posts the chosen place and the vehicle from the intent; on success it toasts and finishes,
     * returning to the previous screen.
     */
    private void Reserve(PlaceStatusBean.ParkingLotPlace place) {
        String url = "http://parking.example:8234/ParkingMobileClient/ReserveParkingLotPlace";
        HashMap<String, Object> params = new HashMap<>();
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("ParkingLotOID", ParkingLotOID);
        params.put("ParkingLotPlaceOID", place.getParkingLotPlaceOID());
        params.put("VehicleOID", VehicleOID);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                BaseResponseBean resultBean = new Gson().fromJson(result, BaseResponseBean.class);
                if (resultBean.getErrorNo().equals("1")) {
                    Toast.makeText(getApplicationContext(), "预约成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (resultBean.getErrorNo().equals("-9999")) {
                    ConfigParams.GotoLogin(getApplicationContext());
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
}
