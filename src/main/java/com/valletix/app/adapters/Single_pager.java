/*
 * Supplies a ViewPager with one ImageView per file path. Each page's image is decoded from its
 * file when the pager creates the page, and the view is removed when the pager discards it. The
 * page object returned is the view itself, which is why isViewFromObject compares by identity.
 */
package com.valletix.app.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class Single_pager extends PagerAdapter {

    Context context;
    ArrayList<String> paths;

    public Single_pager(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The file is decoded at full size every time the page is created; a file BitmapFactory
        // cannot decode gives a null bitmap and an empty page.
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
