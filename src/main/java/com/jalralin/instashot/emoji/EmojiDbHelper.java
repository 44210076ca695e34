/*
 * Opens the emoji.db SQLite file at schema version 1. On first creation it makes the emoji_history
 * table, whose autoincrement _id orders entries by insertion and whose unicode column holds an
 * emoji's hex code string.
 */
package com.jalralin.instashot.emoji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EmojiDbHelper extends SQLiteOpenHelper {

    public EmojiDbHelper(Context context) {
        this(context, "emoji.db");
    }

    private EmojiDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
            + "emoji_history"
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT"
            + ", "
            + "unicode text"
            + ")");
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
