/*
 * Turns clicks and long clicks on the rows of a RecyclerView into callbacks that receive the row's
 * adapter position. bind keeps one instance per RecyclerView in a view tag and registers a child
 * attach hook. The hook puts the shared click and long-click listeners on each row view as it
 * attaches. Those listeners map the tapped view back to its ViewHolder at tap time, so recycled
 * rows report their current position. Set the callbacks before rows attach, because the hook only
 * installs a listener whose callback is non-null at that moment.
 */
package com.jalralin.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Click and long-click callbacks by adapter position for the rows of a RecyclerView.
 */
public final class ItemClickSupport {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private final RecyclerView recyclerView;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getChildViewHolder resolves the tapped view to its holder; getAdapterPosition
                // can be RecyclerView.NO_POSITION while the adapter has pending updates, and that
                // value is passed on as is.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        }
    };

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The callback's result goes back to the view, so true consumes the long press and
                // false lets a normal click follow.
                return itemLongClickListener.onItemLongClick(holder.getAdapterPosition());
            }
            return false;
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (itemClickListener != null) {
                        view.setOnClickListener(clickListener);
                    }
                    if (itemLongClickListener != null) {
                        view.setOnLongClickListener(longClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // bind and unbind look up this tag; without it every bind call would register another
        // attach hook.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * One instance per RecyclerView, kept in its tag; a second call returns the same one.
     */
    public static ItemClickSupport bind(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    public static ItemClickSupport unbind(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support != null) {
            // unbind removes only the attach hook and the tag, and returns the old instance, or
            // null when none was bound.
            recyclerView.removeOnChildAttachStateChangeListener(support.attachListener);
            recyclerView.setTag(R.id.item_click_support, null);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        return this;
    }
}
