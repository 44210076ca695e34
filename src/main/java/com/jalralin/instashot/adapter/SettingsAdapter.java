/*
 * ListView adapter over the SettingItem list, built once when the adapter is created. Each item's
 * type picks a row layout and a matching holder class, and the holder is cached in the row's tag.
 * Type 4 rows reread the stored "video_codec" value on every bind. They also attach a switch
 * listener that asks this adapter to rebind all rows.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.instashot.adapter.SettingViewHolders.HeaderHolder;
import com.jalralin.instashot.adapter.SettingViewHolders.SwitchViewHolder;
import com.jalralin.instashot.adapter.SettingViewHolders.TitleDescDividerHolder;
import com.jalralin.instashot.adapter.SettingViewHolders.TitleDescHolder;
import com.jalralin.instashot.adapter.SettingViewHolders.TitleDividerHolder;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.track.ui.OffsetDrawable;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class SettingsAdapter extends BaseAdapter {

    protected Context context;
    protected List<SettingItem> settings;
    private View.OnClickListener clickListener = new SettingsClickListener(this);
    /**
     * Each holder field keeps the holder of the row of that type bound most recently. Note the
     * naming: titleDescHolder holds a TitleDescDividerHolder for type 6, and
     * titleDescDividerHolder holds a TitleDescHolder for type 7.
     */
    protected HeaderHolder headerHolder;
    protected TitleDescDividerHolder titleDescHolder;
    protected SwitchViewHolder switchHolder;
    protected TitleDescHolder titleDescDividerHolder;
    protected TitleDividerHolder itemHolder;

    public SettingsAdapter(Context context) {
        this.context = context;
        settings = SettingItem.createSettingItems(context);
    }

    @Override
    public int getCount() {
        return settings != null ? settings.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType value to be below this count. The types in use
        // go up to 7, so 8 covers 0 to 7.
        return AppPreferences.isDebugMode(context) ? 9 : 8;
    }

    @Override
    public int getItemViewType(int position) {
        return settings.get(position).getType();
    }

    public int getSettingIdAt(int position) {
         // Out-of-range positions return -1 instead of throwing.
         return position >= 0 && position < settings.size() ? settings.get(position).getSettingId() : -1;
    }

    @Override
    public Object getItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 is the general header in the createSettingItems list, so it cannot be
        // clicked.
        return position != 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SettingItem setting = settings.get(position);
        int type = getItemViewType(position);

        // Any type not listed below inflates the default layout.
        int res = R.layout.setting_default_item;
        if (type == 0) {
            res = R.layout.setting_header_item;
        } else if (type == 1) {
            res = R.layout.setting_default_item;
        } else if (type == 6) {
            res = R.layout.setting_save_path_item;
        } else if (type == 4) {
            res = R.layout.setting_sw_hw_switch_item;
        } else if (type == 7) {
            res = R.layout.setting_language_item;
        }

        View row = view;
        // ListView hands back only a view created for the same view type, so the tag cast in each
        // branch below matches the holder class.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(res, parent, false);
        }

        if (type == 0) {
            // headerHolder
            headerHolder = row.getTag() != null ? (HeaderHolder) row.getTag() : null;
            if (headerHolder == null) {
                headerHolder = new HeaderHolder();
                headerHolder.headerView = row.findViewById(R.id.setting_header_tv);
                row.setTag(headerHolder);
            }

            HeaderHolder holder = headerHolder;
            if (holder.headerView != null && setting != null) {
                holder.headerView.setText(setting.getTitle());
            }
        } else if (type == 1) {
            itemHolder = row.getTag() != null ? (TitleDividerHolder) row.getTag() :
                    null;
            if (itemHolder == null) {
                itemHolder = new TitleDividerHolder();
                itemHolder.titleView = row.findViewById(R.id.item_title);
                itemHolder.dividerView = row.findViewById(R.id.divide_line_thin);
                row.setTag(itemHolder);
            }
            TitleDividerHolder holder = itemHolder;
            if (setting != null && holder.titleView != null) {
                holder.titleView.setText(setting.getTitle());
                // Shows the new icon at the end of the title, offset by 30dp. The else branch
                // clears it, because a recycled row may still carry it.
                if (setting.getShowNewTag()) {
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, new
                                OffsetDrawable(holder.titleView.getContext().getResources().getDrawable(R.drawable.icon_new),
                                DimensionUtils.dpToPx(holder.titleView.getContext(), 30)), null);
                } else {
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        } else if (type == 6) {
            titleDescHolder = row.getTag() != null ? (TitleDescDividerHolder) row.getTag()
                    : null;
            if (titleDescHolder == null) {
                titleDescHolder = new TitleDescDividerHolder();
                titleDescHolder.titleView = row.findViewById(R.id.item_title);
                titleDescHolder.descriptionView = row.findViewById(R.id.item_description);
                titleDescHolder.dividerView = row.findViewById(R.id.divide_line_thin);
                row.setTag(titleDescHolder);
            }

            TitleDescDividerHolder holder = titleDescHolder;
            if (setting != null) {
                if (holder.titleView != null) {
                    holder.titleView.setText(setting.getTitle());
                }

                if (holder.descriptionView != null) {
                    holder.descriptionView.setText(setting.getDescription());
                }
            }
        } else if (type == 7) {
            titleDescDividerHolder = row.getTag() != null ? (TitleDescHolder) row.getTag() : null;
            if (titleDescDividerHolder == null) {
                titleDescDividerHolder = new TitleDescHolder();
                titleDescDividerHolder.titleView = row.findViewById(R.id.item_title);
                titleDescDividerHolder.descriptionView = row.findViewById(R.id.item_description);
                titleDescDividerHolder.dividerView = row.findViewById(R.id.divide_line_thin);
                row.setTag(titleDescDividerHolder);
            }

            TitleDescHolder holder = titleDescDividerHolder;
            if (setting != null) {
                if (holder.titleView != null) {
                    holder.titleView.setText(setting.getTitle());
                }

                if (holder.descriptionView != null) {
                    holder.descriptionView.setText(setting.getDescription());
                }
            }
        } else if (type == 4) {
            switchHolder = row.getTag() != null ? (SwitchViewHolder) row.getTag() : null;
            if (switchHolder == null) {
                switchHolder = new SwitchViewHolder();
                switchHolder.titleView = row.findViewById(R.id.item_title);
                switchHolder.descriptionView = row.findViewById(R.id.item_description);
                switchHolder.switchView = row.findViewById(R.id.list_item_switch);
                row.setTag(switchHolder);
            }

            SwitchViewHolder holder = switchHolder;
            if (setting != null) {
                if (holder.titleView != null) {
                    holder.titleView.setText(setting.getTitle());
                }

                if (holder.descriptionView != null) {
                    holder.descriptionView.setText(setting.getDescription());
                }
            }

            // Each bind reads the codec the codec dialog stored ("video_codec": 0 or none is the
            // hardware codec). It drives the switch state and replaces the description set just above.
            boolean isTurnOnHWCodec = AppPreferences.getPreferences(context).getInt("video_codec", 0) == 0;
            switchHolder.descriptionView.setText(isTurnOnHWCodec ? R.string.use_hw_codec_mode : R.string.use_sw_codec_mode);
            switchHolder.switchView.applyChecked(isTurnOnHWCodec);
            // A new listener is attached on each bind. Any change of checked state calls
            // notifyDataSetChanged, which rebinds this row and rereads "video_codec".
            switchHolder.switchView.setOnCheckedChangeListener(new SettingsSwitchListener(this));
        }

        return row;
    }
}
