/*
 * Closes the floating action menu when any view other than the add-video button is clicked; a
 * click on that button leaves the menu open.
 */
package com.jalralin.instashot.widget;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

import videoeditor.videomaker.videostars.starvideos.R;

final class FloatingMenuClickListener implements View.OnClickListener {
   final FloatingActionMenu menu;

   FloatingMenuClickListener(FloatingActionMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      if(view.getId() != R.id.btn_add_video) {
         this.menu.close(true);
      }

   }
}
