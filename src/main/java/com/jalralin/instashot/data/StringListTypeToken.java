/*
 * Captures the List<String> type so Gson can deserialize string lists.
 */
package com.jalralin.instashot.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListTypeToken extends TypeToken<List<String>> {
}
