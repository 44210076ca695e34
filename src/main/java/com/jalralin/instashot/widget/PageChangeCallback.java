/*
 * Gives ViewPager.OnPageChangeListener a type in the widget package; it adds no methods of its
 * own.
 */
package com.jalralin.instashot.widget;

import android.support.v4.view.ViewPager;

public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
}
