/*
 * Describes one filter parsed from JSON: its id, name, color, list item type, product id and the
 * FilterProperty that rendering reads. clone gives each copy its own FilterProperty, so changing
 * one copy's property leaves the other untouched.
 */
package com.jalralin.instashot.filter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 滤镜信息
 */
public final class FilterInfo implements MultiItemEntity, Cloneable {

    private int id;
    private String name;
    private int color;
    private int itemType;

    /**
     * Assigned in the constructor (and its own copy in clone), so getFilterProperty never returns null.
     */
    private FilterProperty filterProperty;
    private String productId;

    public FilterInfo() {
        filterProperty = new FilterProperty();
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Passes the value to FilterProperty.setFilterId; FilterParser calls it with the JSON id.
     */
    public final void setIntensity(int intensity) {
        filterProperty.setFilterId(intensity);
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Item type that multi-type list adapters use to pick a row layout; it stays 0 unless the JSON
     * supplies itemType.
     */
    @Override
    public final int getItemType() {
        return itemType;
    }

    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final FilterProperty getFilterProperty() {
        return filterProperty;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the property is cloned separately. The other
        // fields are primitives or immutable Strings.
        FilterInfo copy = (FilterInfo) super.clone();
        copy.filterProperty = (FilterProperty) filterProperty.clone();
        return copy;
    }

    @Override
    public final String toString() {
        return "FilterInfo{" +
                "name='" + name + '\'' +
                ", mFilterProperty=" + filterProperty +
                '}';
    }
}
