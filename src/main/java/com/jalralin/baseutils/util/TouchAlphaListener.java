/*
 * A touch listener that dims a view and all its descendants while they are pressed. On down, each
 * TextView's text colour gets alpha 0x33 (51 of 255, about 20%) and each ImageView gets alpha 51.
 * On up or cancel both go back to fully opaque. It returns false, so the touch still reaches the
 * view's own handling, such as clicks.
 */
package com.jalralin.baseutils.util;

import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        applyTouchAlpha(v, ev);

        return false;
    }

    private void applyTouchAlpha(View v, MotionEvent ev) {
        if (v instanceof ViewGroup) {
            // Children are handled before the view itself, so TextViews and ImageViews at any
            // depth are dimmed together.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                applyTouchAlpha(child, ev);
            }
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        if (action == MotionEvent.ACTION_DOWN) {
            if (v instanceof TextView) {
                // Only the alpha of the current colour changes and its RGB is kept. A colour that
                // had its own partial alpha therefore comes back fully opaque on release.
                int nowColor = ((TextView) v).getCurrentTextColor();
                ((TextView) v).setTextColor(Color.argb(0x33 , Color.red(nowColor),
                    Color.green(nowColor), Color.blue(nowColor)));
            } else if (v instanceof ImageView) {
                ((ImageView) v).setAlpha(51);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            if (v instanceof TextView) {
                int nowColor = ((TextView) v).getCurrentTextColor();
                ((TextView) v).setTextColor(Color.argb(0xFF , Color.red(nowColor),
                    Color.green(nowColor), Color.blue(nowColor)));
            } else if (v instanceof ImageView) {
                ((ImageView) v).setAlpha(255);
            }
        }
    }
}
