/*
 * TypeToken subclass capturing List<TextItem>, so TextConfig can pass Gson the full generic list
 * type.
 */
package com.jalralin.workspace.profile;

import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TextListType extends TypeToken<List<TextItem>> {
    final TextConfig owner;

    TextListType(TextConfig config) {
        owner = config;
    }
}
