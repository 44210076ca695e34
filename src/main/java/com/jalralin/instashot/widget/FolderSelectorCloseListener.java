/*
 * Finishes the folder selector on click, closing it without setting any result here.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final class FolderSelectorCloseListener implements View.OnClickListener {
   final FolderSelector selector;

   FolderSelectorCloseListener(FolderSelector selector) {
      this.selector = selector;
   }

   @Override
   public final void onClick(View view) {
      this.selector.finish();
   }
}
