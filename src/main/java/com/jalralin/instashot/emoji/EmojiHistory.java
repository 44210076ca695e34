/*
 * Keeps the recently used emojis in the emoji_history table. addHistory first removes an existing
 * row for the same code, or trims the oldest rows when the table is full, and then inserts the
 * code as a new row. getHistory reads the rows back newest first by descending _id. Each call
 * opens its own writable database through EmojiDbHelper and closes it before returning.
 */
package com.jalralin.instashot.emoji;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public final class EmojiHistory {

  private static SQLiteDatabase openDatabase(Context context) {
    return new EmojiDbHelper(context).getWritableDatabase();
  }

  public static boolean addHistory(Context context, String unicode) {
    SQLiteDatabase database = openDatabase(context);
    Cursor cursor = null;
    try {
      cursor = database.rawQuery("select * from emoji_history where unicode=?", new String[]{unicode});
      if (cursor.moveToNext()) {
        // remove the old entry so the emoji is re-inserted as the newest
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        // Only the matching row is deleted, because overflow 0 gives the range id..id.
        trimHistory(database, id, 0);
      } else {
        Cursor historyCursor = null;
        try {
          historyCursor = database.query("emoji_history", null, null, null, null, null, null);
          // keep the history below 70 entries by dropping the oldest ones
          int overflow = historyCursor.getCount() - 70;
          // With 70 rows overflow is 0, so one row goes and the insert below leaves 70 again. With
          // 72 rows overflow is 2 and ids first..first+2 are deleted, starting from the first row
          // the query returns. Below 70 rows overflow is negative and nothing is removed.
          if (historyCursor.moveToFirst() && overflow >= 0) {
            int id = historyCursor.getInt(historyCursor.getColumnIndex("_id"));
            trimHistory(database, id, overflow);
          }
        } catch (Exception e2) {
          ThrowableExtension.printStackTrace(e2);
        } finally {
          if(historyCursor!=null)historyCursor.close();
        }
      }
    } catch (Exception e1) {
      ThrowableExtension.printStackTrace(e1);
    } finally {
      if(cursor!=null)cursor.close();
    }
    // This runs even when the lookup or trim above threw, so the code is still recorded.
    ContentValues values = new ContentValues();
    values.put("unicode", unicode);
    long result = database.insert("emoji_history", null, values);
    database.close();
    // insert returns -1 on failure, which becomes false.
    return result != -1;
  }

  private static void trimHistory(SQLiteDatabase database, int id, int overflow) {
    database.delete(
        "emoji_history",
        "_id>=? and _id<=?",
        new String[]{String.valueOf(id), String.valueOf(id + overflow)});
  }

  public static List<EmojiTextItem> getHistory(Context context) {
    SQLiteDatabase database = openDatabase(context);
    Cursor cursor = database.query("emoji_history", null, null, null, null, null, "_id desc");
    List<EmojiTextItem> data = new ArrayList<>();
    while (cursor.moveToNext()) {
      EmojiTextItem item = new EmojiTextItem();
      item.unicode = cursor.getString(cursor.getColumnIndex("unicode"));
      data.add(item);
    }
    cursor.close();
    database.close();
    return data;
  }
}
