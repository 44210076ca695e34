/*
 * Abstract item that owns an ordered list of child items and tracks one selected child by its
 * index. selectItem marks a child selected and clears the others, and getSelectedItem checks the
 * index against the list bounds. Deselecting the group also deselects every child, and release is
 * passed on to each child. Only selectedIndex carries a serialization key; the child list is
 * transient.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphicItemGroup<T extends GraphicItem> extends GraphicItem {
    @SerializedName("IG_1")
    protected int selectedIndex = -1;
    protected transient List<T> items = new ArrayList<>();

    public GraphicItemGroup(Context context) {
        super(context);
    }

    public void clearSelection() {
        this.selectedIndex = -1;
    }

    public final List<T> getItems() {
        return items;
    }

    /**
     * An index of -1, or one left stale after the list shrinks, returns null.
     */
    public final T getSelectedItem() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /**
     * Matches by identity (==), not equals, and skips null entries. If t is not in the list, every
     * other item is deselected and selectedIndex keeps its old value. The group's own selected
     * flag is set only when a match is found.
     */
    public final void selectItem(T t) {
        for (int i = 0; i < items.size(); i++) {
            final T item = items.get(i);
            if (item == null) {
                continue;
            }
            if (item == t) {
                selected = true;
                item.setSelected(true);
                selectedIndex = i;
            } else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public final void setSelected(boolean b) {
        super.setSelected(b);
        if (!b) {
            // The index becomes 0 rather than -1, so afterwards getSelectedItem returns the first
            // child if the list is not empty.
            selectedIndex = 0;
            for (T item : items) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Appends the given items in order, keeping duplicates; a null list is ignored.
     */
    public final void addItems(List<T> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
    }

    public final int indexOfItem(T t) {
        return items.indexOf(t);
    }

    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void release() {
        Logger.e("ItemGroup", "release");
        for (T item : items) {
            item.release();
        }
    }
}
