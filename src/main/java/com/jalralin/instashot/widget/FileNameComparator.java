/*
 * Orders StringPair entries by their first string, ignoring case, so "Music" and "music" compare
 * equal and "a" sorts before "B"; every element must be a StringPair.
 */
package com.jalralin.instashot.widget;

import com.jalralin.instashot.common.StringPair;

import java.util.Comparator;

final class FileNameComparator implements Comparator {
   final FolderSelector selector;

   FileNameComparator(FolderSelector selector) {
      this.selector = selector;
   }

   @Override
   public final int compare(Object first, Object second) {
      StringPair firstPair = (StringPair)first;
      StringPair secondPair = (StringPair)second;
      return firstPair.first.compareToIgnoreCase(secondPair.first);
   }
}
