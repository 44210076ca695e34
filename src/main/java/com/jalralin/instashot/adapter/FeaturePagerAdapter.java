/*
 * Turns a list of what's-new items into ViewPager pages, one inflated page per item showing its
 * picture and title. Pages are created on demand and added to the pager's container, then later
 * removed from it. Each page view is also the key object the pager tracks.
 */
package com.jalralin.instashot.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * One what's-new page per item: its picture and title.
 */
public final class FeaturePagerAdapter extends PagerAdapter {
    private final List<WhatsNewItem> items;

    public FeaturePagerAdapter(List<WhatsNewItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WhatsNewItem item = items.get(position);
        // Inflated without attaching, so the page is added to the container only once, by the
        // addView call below.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.whats_new_page_item, container, false);
        ((ImageView) page.findViewById(R.id.whats_new_image)).setImageResource(item.getIconRes());
        ((TextView) page.findViewById(R.id.whats_new_title)).setText(item.getTitle());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
