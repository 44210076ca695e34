/*
 * Builds the list of filters offered to the user. The raw filters_packs resource is read as one
 * JSON string, and FilterParser turns it into FilterInfo objects. loadFilters then drops every
 * entry whose name is not in the list stored in AppPreferences. The surviving entries keep their
 * JSON order.
 */
package com.jalralin.instashot.filter;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.filter.entity.FilterInfo;
import com.jalralin.instashot.filter.ui.FilterParser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * 滤镜加载器
 */
public final class FilterLoader {

    /**
     * Joins the resource's lines with no separator and stops at the first empty line, so anything
     * after a blank line is never read. Returns null when opening or reading fails.
     */
    private static String readRawFilters(Context context) {
        BufferedReader reader = null;
        try {
            InputStreamReader streamReader = new InputStreamReader(context.getResources().openRawResource(R.raw.filters_packs));
            reader = new BufferedReader(streamReader);

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) break;
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return null;
    }

    public static List<FilterInfo> loadFilters(Context context) {
        List<FilterInfo> filters = FilterParser.parseFilters(readRawFilters(context));

        // 移除不在可用滤镜列表中的滤镜
        List<String> oldFilters = AppPreferences.getVideoFilterList(context);
        // Iterator.remove deletes entries during the walk without a
        // ConcurrentModificationException. For example, parsed names A, B, C with a stored list of
        // [A, C] leave A and C.
        Iterator<FilterInfo> iterator = filters.iterator();
        while (iterator.hasNext()) {
            if (!oldFilters.contains(iterator.next().getName())) {
                iterator.remove();
            }
        }
        return filters;
    }
}
