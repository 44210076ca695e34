/*
 * Holds one emoji as space separated hex code points for decodeUnicode.
 */
package com.jalralin.instashot.emoji;

class EmojiTextItem {
    public String unicode;
}
