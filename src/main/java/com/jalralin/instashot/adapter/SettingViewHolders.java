/*
 * Plain field holders that SettingsAdapter caches in each row's tag, so a recycled row skips
 * findViewById. In the adapter, TitleDescDividerHolder serves the type 6 rows and TitleDescHolder
 * the type 7 rows. Both have the same fields.
 */
package com.jalralin.instashot.adapter;

import android.view.View;
import android.widget.TextView;

import com.jalralin.instashot.widget.SwitchCompatFix;

public final class SettingViewHolders {
    public static final class TitleDividerHolder {

        public TextView titleView;
        public View dividerView;
    }

    public static final class TitleDescDividerHolder {

        public TextView titleView;
        public TextView descriptionView;
        public View dividerView;
    }

    public static final class TitleDescHolder {

        public TextView titleView;
        public TextView descriptionView;
        public View dividerView;
    }

    public static final class HeaderHolder {

        public TextView headerView;
    }

    public static final class SwitchViewHolder {

        public TextView titleView;
        public TextView descriptionView;
        /**
         * The adapter sets this directly from the stored codec choice on each bind.
         */
        public SwitchCompatFix switchView;
    }
}
