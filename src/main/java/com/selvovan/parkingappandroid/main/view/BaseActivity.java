/*
 * Base screen that installs a shared toolbar layout, inflates the subclass layout from getLayoutId
 * into its content frame, and hands out the toolbar text views so subclasses can set titles.
 */
package com.selvovan.parkingappandroid.main.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovan.parkingappandroid.R;

//带标题栏的界面基类：标题栏下方放入子类的布局
public abstract class BaseActivity extends AppCompatActivity {

    private TextView mToolbarTitle;
    private TextView mToolbarSubTitle;
    private TextView mLeftText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Attached here inside super.onCreate, so a subclass can call findViewById for its own
        // views right after super.onCreate; getLayoutId runs before the subclass body, so it must
        // not rely on fields the subclass sets later.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_fl_content), true);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_tv_title);
        mToolbarSubTitle = (TextView) findViewById(R.id.toolbar_tv_right);
        mLeftText = (TextView) findViewById(R.id.toolbar_tv_left);
        ImageView back = (ImageView) findViewById(R.id.toolbar_iv_back);
        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Both the left text and the back icon close the screen with the same listener.
        mLeftText.setOnClickListener(finishListener);
        back.setOnClickListener(finishListener);
        // Only the icon's visibility depends on isShowBacking; the left text stays clickable.
        back.setVisibility(isShowBacking() ? View.VISIBLE : View.GONE);
    }

    protected abstract int getLayoutId();

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView getSubTitle() {
        return mToolbarSubTitle;
    }

    public TextView getLeftText() {
        return mLeftText;
    }

    //是否显示返回图标
    protected boolean isShowBacking() {
        return false;
    }
}
