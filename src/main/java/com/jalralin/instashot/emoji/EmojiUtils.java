/*
 * Holds the category tables shared by the pager and the mapper, and the decoder that turns a
 * stored code string into displayable text.
 */
package com.jalralin.instashot.emoji;

import videoeditor.videomaker.videostars.starvideos.R;

public final class EmojiUtils {
  /**
   * Entry i is the asset for pager page i + 1.
   */
  public static final String[] emojiFiles =
      new String[] {
          "emoji_people.json",
          "emoji_gesture.json",
          "emoji_animal_natural.json",
          "emoji_food_drink.json",
          "emoji_activity.json",
          "emoji_travel.json",
          "emoji_objects.json",
          "emoji_symbols_flags.json"
      };

  /**
   * Entry 0 is the recent page, so this array is one longer than emojiFiles and its length is the
   * pager count.
   */
  public static final int[] emojiIcons =
      new int[] {
          R.drawable.ic_recent,
          R.drawable.ic_people,
          R.drawable.ic_gesture,
          R.drawable.ic_animal_nature,
          R.drawable.ic_food_drink,
          R.drawable.ic_activity,
          R.drawable.ic_travel,
          R.drawable.ic_objects,
          R.drawable.ic_symbol_flags
      };

  /** Turns space separated hex code points into a string. */
  public static String decodeUnicode(String codes) {
    StringBuilder emojiCode = new StringBuilder();
    String[] codeSplits = codes.split(" ");
    for (int i = 0; i < codeSplits.length; i++) {
      // Each token is read as base 16, so "41 42" gives the result "AB". An empty input, a double
      // space or a non-hex token throws NumberFormatException.
      int code = Integer.parseInt(codeSplits[i], 16);
      emojiCode.append(Character.toChars(code));
    }
    return emojiCode.toString();
  }
}
