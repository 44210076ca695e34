/*
 * Horizontal RecyclerView strip of video editing tools. The constructor builds the tool list,
 * leaving out Filter when CloudConfig does not support it and Emoji below API 19, then sizes the
 * items so that all of them fit or the strip ends on a half-shown item. onMenuItemClick turns a
 * tapped position into a log line, an Analytics event and a MenuClickEvent carrying the tool's
 * type, posted on the default EventBus. isLastItemVisible and isLastItemCompletelyVisible report
 * whether the end of the strip is on screen.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.MenuClickEvent;
import com.jalralin.instashot.adapter.VideoToolsMenuAdapter;
import com.jalralin.instashot.adapter.VideoToolsMenuItem;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.CloudConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoToolsMenuLayout extends RecyclerView {
    private LinearLayoutManager layoutManager;
    private Context context;
    VideoToolsMenuAdapter adapter;

    /**
     * Width in pixels that the constructor picked for each item; in the first sizing case it is
     * only recorded here and not passed to the adapter.
     */
    private int itemWidth;

    // Logs the tapped tool and posts its type as an event (-1 for unknown types).
    static void onMenuItemClick(VideoToolsMenuLayout layout, int position) {
        // position indexes the adapter's data list, so it must be in range; a null entry posts
        // nothing.
        VideoToolsMenuItem item = (VideoToolsMenuItem) layout.adapter.getData().get(position);
        if (item != null) {
            int toolType;
            // Known types keep their own number as toolType and log a tester line plus an
            // Analytics event under VideoEdit/Edit.
            switch (item.getType()) {
                case 3:
                    toolType = 3;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891\u6ee4\u955c\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Filter");
                    break;
                case 6:
                    toolType = 6;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Text\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Text");
                    break;
                case 9:
                    toolType = 9;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Crop\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Crop");
                    break;
                case 10:
                    toolType = 10;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Cut\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Cut");
                    break;
                case 13:
                    toolType = 13;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891\u97f3\u4e50\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Music");
                    break;
                case 16:
                    toolType = 16;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Canvas\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Canvas");
                    break;
                case 18:
                    toolType = 18;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891\u53d8\u901f\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Speed");
                    break;
                case 19:
                    // The first tap on Emoji stores new_feature_add_emoji as false, and later taps
                    // write the same value again.
                    AppPreferences.getPreferences(layout.getContext()).edit()
                            .putBoolean("new_feature_add_emoji", false).apply();
                    toolType = 19;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Emoji\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Emoji");
                    break;
                case 21:
                    toolType = 21;
                    Logger.e("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Q&A\u83dc\u5355\u6309\u94ae");
                    Analytics.logEvent(layout.getContext(), "VideoEdit", "Edit", "Q&A");
                    break;
                default:
                    toolType = -1;
                    break;
            }
            // Posted for unknown types too, so subscribers must be prepared for -1.
            MenuClickEvent event = new MenuClickEvent(toolType);
            EventBus.getDefault().post(event);
        }
    }

    public VideoToolsMenuLayout(Context context) {
        this(context, null);
    }

    public VideoToolsMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoToolsMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // Horizontal and not reversed, so items run left to right in list order.
        layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        // The order below is the display order, and the type numbers given here are the ones
        // onMenuItemClick switches on.
        List<VideoToolsMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new VideoToolsMenuItem(10, R.drawable.icon_trim, R.string.cut));
        menuItems.add(new VideoToolsMenuItem(13, R.drawable.icon_music, R.string.music));
        // Filter and Emoji are conditional, so the list holds seven to nine items.
        if (CloudConfig.isFilterSupported(this.context)) {
            menuItems.add(new VideoToolsMenuItem(3, R.drawable.icon_filter, R.string.filter));
        }
        menuItems.add(new VideoToolsMenuItem(6, R.drawable.ic_text, R.string.text));
        if (Build.VERSION.SDK_INT >= 19) {
            menuItems.add(new VideoToolsMenuItem(19, R.drawable.icon_emoji, R.string.emoji));
        }
        menuItems.add(new VideoToolsMenuItem(18, R.drawable.icon_speed, R.string.speed));
        menuItems.add(new VideoToolsMenuItem(9,
                R.drawable.icon_crop, R.string.crop));
        menuItems.add(new VideoToolsMenuItem(16, R.drawable.icon_background, R.string.background));
        menuItems.add(new VideoToolsMenuItem(21, R.drawable.icon_qa, R.string.setting_q_and_a_title));

        adapter = new VideoToolsMenuAdapter(menuItems);
        setAdapter(adapter);

        int screenWidth = AppUtils.getScreenWidth(context);
        int itemCount = menuItems.size();

        // Preferred item width is 70dp, for example 210 px at density 3.
        int itemWidth = AppUtils.dpToPx(context, 70.0F);
        // number of whole items that fit in the screen width (integer division)
        float counts = screenWidth / itemWidth;
        // Every item fits at 70dp, so that width is kept; for example, 7 items on a 1620 px screen
        // with 210 px items give counts 7.
        if (itemCount <= counts) {
            this.itemWidth = itemWidth;
        } else if (counts <= itemCount && itemCount <= counts + 1) {
            // Reached only when exactly one item more than fits, so the screen is split evenly and
            // all items show; for example, 8 items with counts 7 on 1620 px get 202 px each.
            this.itemWidth = screenWidth / itemCount;
            adapter.setItemWidth(this.itemWidth);
        } else {
            // Two or more extra items: items are sized so that counts plus a half span the screen,
            // leaving the last visible item half shown; for example, 1080 px with 210 px items
            // (counts 5) and 9 items gives 1080 / 5.5 = 196 px.
            this.itemWidth = (int) (screenWidth / (counts + 0.5f));
            adapter.setItemWidth(this.itemWidth);
        }

        new VideoToolsMenuClickListener(this, this);
    }

    public final int getItemWidth() {
        return itemWidth;
    }

    /**
     * True when the last adapter position is at least partly on screen; before the first layout
     * findLastVisibleItemPosition gives -1, so this returns false.
     */
    public final boolean isLastItemVisible() {
        return layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    /**
     * Stricter check: the last item must lie fully inside the strip, so a half-shown last item
     * from the third sizing case gives false.
     */
    public final boolean isLastItemCompletelyVisible() {
        return layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
    }
}
