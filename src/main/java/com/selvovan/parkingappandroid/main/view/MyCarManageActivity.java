/*
 * Shows the signed-in user's vehicles in a swipeable list, where a row tap opens the vehicle for
 * editing, the add controls open the same editor empty, and a right swipe offers delete after a
 * confirmation dialog. getDataList posts the user and work ids stored in the "logininfo"
 * preferences and replaces mDataList, which the adapter, the row click and the delete menu all
 * index by adapter position. DeleteCarInfoAction removes the entry at the swiped position once the
 * server confirms. The receiver registered in onCreate and unregistered in onDestroy hides the
 * empty-state prompt and reloads the list when an "action.refreshCarInfoList" broadcast arrives.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.CarBaseAdapter;
import com.selvovan.parkingappandroid.main.adapter.CarListAdapter;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.CarListBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class MyCarManageActivity extends BaseActivity implements View.OnClickListener {

    protected SwipeMenuRecyclerView mRecyclerView;
    protected CarBaseAdapter mAdapter;
    /**
     * Vehicles from the last successful load; it is replaced as a whole on each load, not merged,
     * and the positions passed to the swipe and click listeners index into it, so it has to match
     * what the adapter shows.
     */
    protected List<CarListBean.CarData> mDataList;
    private Loading_view mLoading_view;
    private Intent mIntent;
    private TextView tv_addDesc;
    private Button btn_addCar;
    /**
     * Opened in onCreate and read by DeleteCarInfoAction; getDataList opens its own local handle
     * to the same "logininfo" file.
     */
    private SharedPreferences sp;


    // 广播接收者
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refreshCarInfoList")) {
                // The prompt is hidden before reloading because only the empty-result branch of
                // getDataList makes it visible again.
                btn_addCar.setVisibility(View.GONE);
                tv_addDesc.setVisibility(View.GONE);
                getDataList();
                mAdapter.notifyDataSetChanged(mDataList);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshCarInfoList");
        // Registration here pairs with unregisterReceiver in onDestroy, so the receiver stays
        // active for the whole activity lifetime, not only while it is in the foreground.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        sp = getSharedPreferences("logininfo", MODE_PRIVATE);
        initView();
    }

    private void initView() {
        getToolbarTitle().setText("我的车辆");
        getSubTitle().setText("添加");
        getSubTitle().setVisibility(View.VISIBLE);
        getSubTitle().setOnClickListener(this);
        // Created before getDataList runs, since getDataList calls show on it straight away.
        mLoading_view = new Loading_view(MyCarManageActivity.this, R.style.CustomDialog);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.carmanage_rv);

        getDataList();  //加载车辆信息

        // createAdapter is protected so a subclass can supply another CarBaseAdapter; by default
        // it is a CarListAdapter.
        mAdapter = createAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(mSwipeItemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        tv_addDesc = (TextView) findViewById(R.id.mycarmanage_tv_desc);
        btn_addCar = (Button) findViewById(R.id.mycarmanage_btn_addcar);

        btn_addCar.setOnClickListener(this);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycarmanage;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁广播
        unregisterReceiver(mRefreshBroadcastReceiver);

    }

    //菜单创建器，在Item要创建菜单的时候调用。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The dp_72 dimension resource is converted to pixels, which is the unit setWidth
            // takes.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_72);

            SwipeMenuItem deleteItem = new SwipeMenuItem(MyCarManageActivity.this)
                    .setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the right menu gets an item, so each row offers a single delete action when
            // swiped.
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so the row slides back before the confirmation dialog
            // appears.
            menuBridge.closeMenu(); // 关闭被点击的菜单
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) { //右侧菜单
                // The vehicle is read at swipe time and captured for the dialog, so the confirm
                // button deletes this vehicle's OID and passes the same position to be removed on
                // success.
                final CarListBean.CarData model = mDataList.get(adapterPosition);

                AlertDialog.Builder builder = new AlertDialog.Builder(MyCarManageActivity.this);
                builder.setTitle("确认删除吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteCarInfoAction(model.getVehicleOID(), adapterPosition);


                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                // getButton is called after show, once the dialog's button views exist, so the
                // recolouring has to follow show.
                Button btnPos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button btnNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btnPos.setTextColor(getResources().getColor(R.color.black));
                btnNeg.setTextColor(getResources().getColor(R.color.grey));


            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) { //左侧菜单
                // The creator above adds no left menu items, so this branch only shows the row and
                // menu positions as a toast.
                Toast.makeText(MyCarManageActivity.this, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    //RecyclerView的Item的点击事件。
    private SwipeItemClickListener mSwipeItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // A row tap passes the vehicle's VehicleOID to the editor; the add button and toolbar
            // subtitle start the same activity without that extra.
            CarListBean.CarData model = mDataList.get(position);
            mIntent = new Intent(MyCarManageActivity.this, EditCarInfoActivity.class);
            mIntent.putExtra("VehicleOID", model.getVehicleOID());
            startActivity(mIntent);
        }
    };


    @Override
    public void onClick(View view) {
        // Both handled ids start EditCarInfoActivity with no VehicleOID extra.
        switch (view.getId()) {
            case R.id.mycarmanage_btn_addcar:
                mIntent = new Intent(MyCarManageActivity.this, EditCarInfoActivity.class);
                startActivity(mIntent);
                break;
            case R.id.toolbar_tv_right:
                mIntent = new Intent(MyCarManageActivity.this, EditCarInfoActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    protected CarBaseAdapter createAdapter() {
        return new CarListAdapter(this);
    }

    protected void getDataList() {
        //加载车辆信息
        SharedPreferences sp = getSharedPreferences("logininfo", MODE_PRIVATE);

        String url = "http://parking.example:8234/ParkingMobileClient/GetMyVehicles";
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Missing stored ids are sent as empty strings; the preference key is "WorkId" while the
        // request field is "WorkID".
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("WorkID", sp.getString("WorkId", ""));
        // Shown before the request; each callback branch dismisses it.
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Gson gson = new Gson();
                CarListBean resultBean = gson.fromJson(result, CarListBean.class);
                // This endpoint signals success with ErrorNo "1"; the message list endpoint uses
                // "0".
                if (resultBean.getErrorNo().equals("1")) {
                    List<CarListBean.CarData> carlist = resultBean.getResponseDataList();
                    // An empty result clears the adapter, shows the add prompt and returns early,
                    // skipping the shared dismiss below; a non-empty result leaves the prompt's
                    // visibility unchanged.
                    if (carlist.size() == 0) {
                        mDataList = carlist;
                        mAdapter.notifyDataSetChanged(mDataList);
                        btn_addCar.setVisibility(View.VISIBLE);
                        tv_addDesc.setVisibility(View.VISIBLE);
                        mLoading_view.dismiss();
                        return;
                    }
                    mDataList = carlist;
                    mAdapter.notifyDataSetChanged(mDataList);
                } else {
                    Toast.makeText(getApplicationContext(), "加载车辆信息失败:" + resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                    // "-9999" sends the user to login through ConfigParams.GotoLogin; the dialog
                    // is dismissed first, and the dismiss after this block runs again.
                    if (resultBean.getErrorNo().equals("-9999")) {
                        mLoading_view.dismiss();
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
                mLoading_view.dismiss();

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                // On network failure only a toast is shown; mDataList and the list on screen stay
                // as they were.
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();
            }
        });
    }

    private void DeleteCarInfoAction(String VehicleOID, final int position) {

        String url = "http://parking.example:8234/ParkingMobileClient/DeleteMyVehicleInfo";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("VehicleOID", VehicleOID);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Gson gson = new Gson();
                BaseResponseBean resultBean = gson.fromJson(result, BaseResponseBean.class);
                // Success here is decided by ResponseData being equal to true, not by ErrorNo.
                if (resultBean.getResponseData().equals(true)) {
                    // Removes by the position captured at swipe time: swiping position 1 of [A, B,
                    // C] removes B, and the adapter is handed the shortened list [A, C].
                    mDataList.remove(position);
                    mAdapter.notifyDataSetChanged(mDataList);
                } else {
                    Toast.makeText(getApplicationContext(), "删除失败:" + resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    if (resultBean.getErrorNo().equals("-9999")) {
                        mLoading_view.dismiss();
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
                mLoading_view.dismiss();


            }

            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();


            }
        });

    }


}
