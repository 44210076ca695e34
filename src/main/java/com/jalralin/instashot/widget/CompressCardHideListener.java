/*
 * Click listener that hides whichever view was clicked by setting it to GONE, so it also stops
 * taking layout space.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final class CompressCardHideListener implements View.OnClickListener {
   final CompressCardView compressCardView;

   CompressCardHideListener(CompressCardView compressCardView) {
      this.compressCardView = compressCardView;
   }

   @Override
   public final void onClick(View view) {
      view.setVisibility(View.GONE);
   }
}
