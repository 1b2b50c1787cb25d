// Stand-in for ImageSelector's gallery screen: lists the jpg/png files in the app's external pictures dir and
// cache dir; tapping one returns RESULT_OK with its path in the string-list extra "result".
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ISListActivity extends Activity {
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        root.addView(title);
        final List<File> images = findImages();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView image = new ImageView(getContext());
                row.addView(image, new LinearLayout.LayoutParams(160, 160));
                TextView name = new TextView(getContext());
                name.setText(getItem(position).getName());
                row.addView(name);
                ImageLoader loader = ISNav.getInstance().getImageLoader();
                if (loader != null) {
                    loader.displayImage(getContext(), getItem(position).getAbsolutePath(), image);
                }
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> result = new ArrayList<>();
            result.add(images.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
            finish();
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private List<File> findImages() {
        List<File> images = new ArrayList<>();
        // Only these two app folders are scanned, unlike ImageSelector, which lists the device's
        // images from the media store. Each folder's files are sorted by path, and the pictures
        // folder comes before the cache folder, whose files are also offered.
        for (File dir : new File[]{getExternalFilesDir(Environment.DIRECTORY_PICTURES), getCacheDir()}) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    images.add(f);
                }
            }
        }
        return images;
    }
}
