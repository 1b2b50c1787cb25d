/*
 * A debug menu in which each button opens one screen of the app. initView binds the eleven buttons
 * to this activity as their click listener, and onClick maps each button id to a plain intent with
 * no extras.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvovan.parkingappandroid.R;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_index;
    private Button btn_login;
    private Button btn_regist;
    private Button btn_changephone;
    private Button btn_pcenter;
    private Button btn_changepwd;
    private Button btn_pcinfo;
    private Button btn_mycarmanage;
    private Button btn_mywallet;
    private Button btn_splash;
    private Button btn_setpic;
    private TextView tv_testContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Buttons are only found and wired here; the toolbar gets a test title and "设置" as its right
     * text.
     */
    private void initView(){
        btn_changephone=(Button)findViewById(R.id.jump_btn_changephone);
        btn_index=(Button)findViewById(R.id.jump_btn_index);
        btn_login=(Button)findViewById(R.id.jump_btn_login);
        btn_pcenter=(Button)findViewById(R.id.jump_btn_pcenter);
        btn_pcinfo=(Button)findViewById(R.id.jump_btn_pcinfo);
        btn_regist=(Button)findViewById(R.id.jump_btn_regist);
        btn_setpic=(Button)findViewById(R.id.jump_btn_setpic);
        btn_changepwd=(Button)findViewById(R.id.jump_btn_changepwd);
        btn_mycarmanage=(Button)findViewById(R.id.jump_btn_mycarmanage);
        btn_mywallet=(Button)findViewById(R.id.jump_btn_mywallet);
        btn_splash=(Button)findViewById(R.id.jump_btn_splash);

        btn_changephone.setOnClickListener(this);
        btn_index.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_pcenter.setOnClickListener(this);
        btn_pcinfo.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        btn_setpic.setOnClickListener(this);
        btn_changepwd.setOnClickListener(this);
        btn_mycarmanage.setOnClickListener(this);
        btn_mywallet.setOnClickListener(this);
        btn_splash.setOnClickListener(this);

        getToolbarTitle().setText("测试跳转");
        getSubTitle().setText("设置");
        // The left toolbar text is hidden on this page.
        getLeftText().setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test_jump_page;
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    public void onClick(View view)
    {
        // Clicks are matched by view id; any id not listed falls through the switch and is
        // ignored.
        switch(view.getId()){
            case  R.id.jump_btn_changephone:
                 startActivity(new Intent(TestActivity.this,ChangePhoneActivity.class));
                 break;
            case  R.id.jump_btn_index:
                  startActivity(new Intent(TestActivity.this,IndexActivity.class));
                  break;
            case  R.id.jump_btn_login:
                 startActivity(new Intent(TestActivity.this,LoginActivity.class));
                 break;
            case  R.id.jump_btn_pcenter:
                  startActivity(new Intent(TestActivity.this,PersonalCenterActivity.class));
                  break;
            case  R.id.jump_btn_pcinfo:
                  startActivity(new Intent(TestActivity.this,PersonalInfoActivity.class));
                 break;
            case  R.id.jump_btn_regist:
                  startActivity(new Intent(TestActivity.this,RegistActivity.class));
                  break;
            case  R.id.jump_btn_setpic:
                  // With no extras SetPicActivity runs in head-image mode, and since it is started
                  // with startActivity rather than for a result, whatever it passes to setResult
                  // is discarded.
                  startActivity(new Intent(TestActivity.this,SetPicActivity.class));
                 break;
            case  R.id.jump_btn_changepwd:
                  startActivity(new Intent(TestActivity.this,ChangePasswordActivity.class));
                  break;
            case  R.id.jump_btn_mycarmanage:
                 startActivity(new Intent(TestActivity.this,MyCarManageActivity.class));
                 break;
            case  R.id.jump_btn_mywallet:
                  startActivity(new Intent(TestActivity.this,MyWalletActivity.class));
                  break;
            case  R.id.jump_btn_splash:
                  // Reopening the splash runs its login check again; the splash finishes itself
                  // after it jumps on.
                  startActivity(new Intent(TestActivity.this,SplashActivity.class));
                  break;
        }
    }
}
