/*
 * Shows a list of title and subtitle rows in a PopupWindow anchored to a view. toggle builds the
 * window, list and adapter on first use, and afterwards switches between showing and dismissing
 * it; the key listeners and PopupLayoutListener reach back into it through package-private fields.
 * While rows are bound, the adapter widens menuWidth to fit the widest row. Once the list has laid
 * out, PopupLayoutListener freezes that width through widthFixed and reopens the window at it. Row
 * taps go to the OnMenuItemSelectedListener, and an optional ItemBindListener can restyle each row
 * after its texts are set.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalralin.utils.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ListPopupMenu {
    // Where to display this menu once it pops up
    View anchorView;
    // A listener waiting on button presses
    OnMenuItemSelectedListener listener;
    // Context object
    Context context;
    // root menu view
    View menuView;
    // Menu list holder
    ListView listView;
    /**
     * Created lazily by the first toggle call; toggle treats null here as the sign that none of
     * the views exist yet.
     */
    PopupWindow popupWindow;
    /**
     * Widest row seen so far, in pixels, grown by the adapter and used both as the popup width and
     * as the left shift of the drop-down.
     */
    int menuWidth;
    /**
     * Set once the list has laid out; after that, binding rows no longer changes menuWidth.
     */
    boolean widthFixed;
    /**
     * Optional; when null, rows show only their title and subtitle.
     */
    private ItemBindListener itemBinder;
    private PopupMenuAdapter adapter;
    private boolean useDropDown;
    /**
     * Indexed in step with titles, so it must hold at least as many entries as titles.
     */
    private String[] subtitles;
    private String[] titles;
    private int itemLayoutId;
    private int menuLayoutId;

    public ListPopupMenu(final Context context, final View anchorView,
                         final OnMenuItemSelectedListener listener, final ItemBindListener itemBinder, final String[] titles,
                         final String[] subtitles) {
        this.context = context;
        this.anchorView = anchorView;
        this.listener = listener;
        this.itemBinder = itemBinder;
        useDropDown = true;
        itemLayoutId = R.layout.menu_list_item;
        menuLayoutId = R.layout.menu_list;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    /**
     * Opens the menu when it is hidden and dismisses it when it is showing, which is why the key
     * listeners close it with toggle(0). In left-to-right layouts xOff is the x position, relative
     * to the anchor's left edge and in pixels, where the menu's right edge should land.
     */
    public final void toggle(final int xOff) {
        try {
            // Only the first call builds the views; later calls reuse the same window, list and
            // adapter.
            if (popupWindow == null) {
                menuView = LayoutInflater.from(context).inflate(menuLayoutId, null);
                listView = (ListView) menuView.findViewById(R.id.listView);
                adapter = new PopupMenuAdapter(context);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new PopupItemClickListener(this));
                listView.setOnKeyListener(new PopupBackKeyListener(this));
                menuView.setFocusableInTouchMode(true);
                menuView.setOnKeyListener(new PopupMenuKeyListener(this));
                popupWindow = new PopupWindow(context);
                popupWindow.setContentView(menuView);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window sizes to its content
                // until PopupLayoutListener sets a fixed width.
                popupWindow.setHeight(-2);
                popupWindow.setWidth(-2);
                // Being focusable lets the menu view receive the back and menu key events that its
                // key listeners handle.
                popupWindow.setFocusable(true);
                popupWindow.setInputMethodMode(1);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                // The transparent background, together with outside-touchable, lets a tap outside
                // the window dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
            // A toggle while the menu is open only dismisses it, and the views and adapter are
            // kept for the next open.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            if (useDropDown) {
                // Registered before showing, so the width can be corrected after the list's first
                // layout pass has bound and measured its rows.
                listView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this, xOff));
                // view can flip its direction
                if (anchorView.getLayoutDirection() == 0) {
                    // Left-to-right: shifting left by menuWidth puts the menu's right edge xOff
                    // pixels right of the anchor's left edge; for example, xOff 300 and menuWidth
                    // 260 give an x offset of 40.
                    popupWindow.showAsDropDown(anchorView, xOff - menuWidth, 0);
                } else {
                    // Right-to-left: a fixed 20dp shift to the left, independent of xOff and
                    // menuWidth.
                    popupWindow.showAsDropDown(anchorView, -AppUtils.dpToPx(context, 20.0F), 0);
                }
            } else {
                Resources resources = context.getResources();
                int margin = (int) TypedValue.applyDimension(1, 10.0f, resources.getDisplayMetrics());
                int[] position = new int[2];
                anchorView.getLocationOnScreen(position);
                popupWindow.showAtLocation(anchorView, 85,
                    margin,
                    resources.getDisplayMetrics().heightPixels - position[1] + margin);
            }
        } catch (Exception ex) {
            // Any failure while building or showing is only printed, so the call returns with the
            // menu not shown.
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Requires an earlier toggle call, since the adapter only exists once the window has been
     * built; the new array must be at least as long as titles.
     */
    public final void setSubtitles(String[] subtitleData) {
        subtitles = subtitleData;
        adapter.notifyDataSetChanged();
    }

    public interface ItemBindListener {
        void bindItem(MenuItemViewHolder holder, int position);
    }

    public interface OnMenuItemSelectedListener {
        void onItemSelected(final int index);
    }

    public static final class MenuItemViewHolder {
        public TextView subtitleView;
        public TextView titleView;
    }

    private final class PopupMenuAdapter extends BaseAdapter {
        MenuItemViewHolder holder;
        private LayoutInflater inflater;

        public PopupMenuAdapter(final Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return titles.length;
        }

        @Override
        public final Object getItem(final int index) {
            return null;
        }

        @Override
        public final long getItemId(final int index) {
            return 0L;
        }

        /**
         * Reuses the holder stored as the row's tag, so findViewById runs once per inflated row;
         * holder is an adapter field, so it always refers to the last row bound.
         */
        @Override
        public final View getView(final int index, View convertView, final ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutId, null);
            }
            if (convertView.getTag() != null) {
                holder = (MenuItemViewHolder) convertView.getTag();
            } else {
                holder = new MenuItemViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.popupmenu_content);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.popupmenu_video_size);
                convertView.setTag(holder);
            }
            holder.titleView.setText(titles[index]);
            holder.subtitleView.setText(subtitles[index]);
            // The binder runs after the default texts are set, so it can override them.
            if (ListPopupMenu.this.itemBinder != null) {
                ListPopupMenu.this.itemBinder.bindItem(holder, index);
            }
            // Row width is the two text views' measured widths plus 30dp of padding; for example,
            // 120 px and 80 px at density 2 give 120 + 80 + 60 = 260.
            final int n2 = holder.titleView.getMeasuredWidth() + holder.subtitleView.getMeasuredWidth() + AppUtils.dpToPx(ListPopupMenu.this.context, 30.0F);
            // menuWidth only grows, and only until widthFixed is set, so rebinding rows later
            // while scrolling leaves the width of an open menu unchanged.
            if (!widthFixed) {
                menuWidth = (menuWidth > n2) ? menuWidth : n2;
            }
            return convertView;
        }
    }
}
