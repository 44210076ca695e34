/*
 * Adds item click callbacks to a RecyclerView, with one instance per view kept as a view tag. It
 * registers ItemAttachListener, which puts the shared ItemClickListener and ItemLongClickListener
 * on each child as it attaches. Those helpers read the package-private fields to reach the
 * callbacks and the RecyclerView.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * 给RecyclerView封装点击事件
 */
public final class ItemClickSupport {

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, int position);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick();
    }

    final RecyclerView recyclerView;
    View.OnClickListener clickListener;

    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    View.OnLongClickListener longClickListener;
    private RecyclerView.OnChildAttachStateChangeListener attachListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        clickListener = new ItemClickListener(this);
        longClickListener = new ItemLongClickListener(this);

        attachListener = new ItemAttachListener(this);

        this.recyclerView = recyclerView;
        // Stored as a tag so that of() finds this instance again instead of adding a second attach
        // listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Returns this for chaining. Rows already attached get the click listener only when they are
     * next attached.
     */
    public final ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public static ItemClickSupport of(RecyclerView recyclerView) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(recyclerView);
        }
        return itemClickSupport;
    }
}
