/*
 * Feeds a personal-info ListView. Each row pairs a fixed title, chosen by its position, with the
 * content text of the matching ItemBean. Row views are reused through a holder kept in the view
 * tag, so findViewById runs only when a view is first inflated.
 */
package com.selvovan.parkingappandroid.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.ItemBean;

import java.util.List;

public class PersonalInfoAdapter extends BaseAdapter {

    private List<ItemBean> mList;
    private LayoutInflater mInflater;

    public PersonalInfoAdapter(Context context, List<ItemBean> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size alone sets the row count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the row's XML layout parameters are not applied relative to the
            // list.
            convertView = mInflater.inflate(R.layout.personal_item_layout, null);
            viewHolder.iconBtn = (ImageButton) convertView.findViewById(R.id.person_item_imgbtn);
            viewHolder.title = (TextView) convertView.findViewById(R.id.person_item_tv1);
            viewHolder.content = (TextView) convertView.findViewById(R.id.person_item_tv2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemBean bean = mList.get(position);
        // The title comes from the position, not the bean, so the list order must match the title
        // order in returnStaticTitle.
        viewHolder.title.setText(returnStaticTitle(position));
        viewHolder.content.setText(bean.getItemContent());
        return convertView;
    }

    /**
     * Positions 0 to 4 map to avatar, user name, phone number, change password and email. Any
     * other position gets a generic label.
     */
    public String returnStaticTitle(int position) {
        String result;
        switch (position) {
            case 0:
                result = "头像";
                break;
            case 1:
                result = "用户名";
                break;
            case 2:
                result = "手机号";
                break;
            case 3:
                result = "修改密码";
                break;
            case 4:
                result = "邮箱";
                break;
            default:
                result = "标签";
                break;
        }
        return result;
    }

    class ViewHolder {
        public ImageButton iconBtn;
        public TextView title, content;
    }

}
