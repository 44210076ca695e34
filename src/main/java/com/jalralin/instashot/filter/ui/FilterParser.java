/*
 * Turns a JSON array of filter objects into FilterInfo instances. Each known key is read only when
 * present, so absent keys leave FilterInfo's defaults.
 */
package com.jalralin.instashot.filter.ui;

import android.graphics.Color;

import com.jalralin.instashot.filter.entity.FilterInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterParser {

    /**
     * Returns null for an empty array or for text that is not a JSON array. If an element fails,
     * the list built so far is returned; a non-object at index 2 yields the filters from indexes 0
     * and 1.
     */
    public static List<FilterInfo> parseFilters(String json) {
        List<FilterInfo> filters = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                filters = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    FilterInfo filter = parseFilter(jsonArray.getJSONObject(i));
                    if (filter != null)
                        filters.add(filter);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return filters;
    }

    private static FilterInfo parseFilter(JSONObject item) {
        if (item == null) {
            return null;
        }

        FilterInfo filterInfo = new FilterInfo();
        try {
            if (item.has("id")) {
                filterInfo.setId(item.getInt("id"));
                // The same JSON id also becomes the property's filter id through setIntensity.
                filterInfo.setIntensity(item.getInt("id"));
            }
            if (item.has("itemType")) {
                filterInfo.setItemType(item.getInt("itemType"));
            }
            if (item.has("name")) {
                filterInfo.setName(item.getString("name"));
            }
            if (item.has("color")) {
                filterInfo.setColor(Color.parseColor(item.getString("color")));
            }
            if (item.has("lookupImageName")) {
                filterInfo.getFilterProperty().setLookupImageName(item.getString("lookupImageName"));
            }

            // The key is matched case-sensitively as "productID".
            if (item.has("productID")) {
                filterInfo.setProductId(item.getString("productID"));
            }
        } catch (JSONException e) {
            // A value of the wrong type stops parsing this object. Keys read before it keep their
            // values, and later ones are skipped.
            ThrowableExtension.printStackTrace(e);
        }

        return filterInfo;
    }
}
