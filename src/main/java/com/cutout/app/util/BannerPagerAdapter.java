package com.cutout.app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Shows each banner drawable as one page of the home screen's pager.
 */
public class BannerPagerAdapter extends PagerAdapter {

    public Context context;
    public List<Integer> bannerIds;

    public BannerPagerAdapter(Context context, List<Integer> bannerIds) {
        this.context = context;
        this.bannerIds = bannerIds;
    }

    @Override
    public int getCount() {
        return bannerIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(bannerIds.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
