/*
 * Fixes the view holder type of the quick adapter base to XBaseViewHolder, passing layout id 0.
 */
package com.jalralin.instashot.adapter.base;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class XBaseAdapter<T> extends BaseQuickAdapter<T, XBaseViewHolder> {
    protected XBaseAdapter() {
        super(0);
    }
}
