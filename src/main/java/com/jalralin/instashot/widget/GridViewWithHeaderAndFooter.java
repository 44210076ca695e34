/*
 * Wraps any adapter given to setAdapter in an inner adapter that adds cells after the wrapped
 * adapter's items. First come invisible cells that fill the last item row, then one full row per
 * footer. In each footer row the first cell is the footer, inside a frame that measures to the
 * grid's whole inner width, and the other cells are invisible fillers of the same height. The
 * inner adapter reads the footerViews list of this class and listens to the wrapped adapter, so
 * both changes there and addFooterView make the grid recount.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows footer views as full-width rows after the items. Adapter positions past
 * the wrapped adapter's count are the empty cells that close the last row, then the footer rows.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Holds the FullWidthLayout containers, not the caller's views; entry i is shown in footer row
     * i.
     */
    private final List<View> footerViews = new ArrayList<>();
    private FooterAdapter footerAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        // The container ignores the column width the grid offers, so the footer can span the row.
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        footerViews.add(container);
        // With no adapter set yet, the footer only waits in the list and is counted once
        // setAdapter builds the wrapper.
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old wrapper's observer stops the previous adapter from notifying this
        // grid after it is replaced.
        if (footerAdapter != null) {
            footerAdapter.adapter.unregisterDataSetObserver(footerAdapter.observer);
        }
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    private int getColumnCount() {
        // getNumColumns returns AUTO_FIT (-1) before the grid has been laid out; the floor of 1
        // keeps the divisions below from using zero or a negative count.
        return Math.max(1, getNumColumns());
    }

    /**
     * Measures to the grid's full inner width, so a footer spans all columns.
     */
    private final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Inner width is the grid's measured width minus its horizontal padding, e.g. 1080 -
            // 24 - 24 = 1032, applied as an exact width.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private final class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /**
         * Last view returned for a real item, whose height sizes the padding cells.
         */
        private View itemView;
        /**
         * Kept in a field so setAdapter can unregister it later.
         */
        private final DataSetObserver observer;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            adapter.registerDataSetObserver(observer);
        }

        private int paddedCount() {
            int columns = getColumnCount();
            // Rounds the item count up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 =
            // 9, so positions 7 and 8 are empty cells; 0 items give 0.
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // With 7 items, 3 columns and 2 footers the grid sees 9 + 2 * 3 = 15 positions.
            return paddedCount() + footerViews.size() * getColumnCount();
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Padding and footer cells are disabled by isEnabled, so not all items are enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Ignored view types are not recycled, so footers and filler views are never passed
            // back as convertView to the wrapped adapter.
            return position < adapter.getCount() ? adapter.getItemViewType(position) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return itemView = adapter.getView(position, convertView, parent);
            }
            int padded = paddedCount();
            if (position >= padded) {
                // Example: padded count 9, 3 columns, position 13 gives index 4, row 1 and column
                // 1, which is a filler for the second footer.
                int index = position - padded;
                int row = index / getColumnCount();
                View footer = footerViews.get(row);
                if (index % getColumnCount() == 0) {
                    return footer;
                }
                // the other cells of a footer row only give the row its height
                View filler = new View(parent.getContext());
                // Uses the footer's measured height, or before its first measure the height in its
                // layout params, or 0 when it has none.
                filler.setMinimumHeight(footer.getMeasuredHeight() > 0 ? footer.getMeasuredHeight()
                        : footer.getLayoutParams() != null ? footer.getLayoutParams().height : 0);
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            // an empty cell is as high as the items before it in its row, which the grid has just
            // measured, so the next row starts below the row and not inside it
            View empty = new View(parent.getContext());
            // Before any real item view has been made the empty cell has no minimum height.
            empty.setMinimumHeight(itemView != null ? itemView.getMeasuredHeight() : 0);
            empty.setVisibility(INVISIBLE);
            return empty;
        }
    }
}
