/*
 * Confirms the folder currently shown in the folder selector. It checks free space, proves the
 * folder is writable by creating and deleting a probe file, and then returns the folder's absolute
 * path under the "file" extra with result code 2 before finishing. Each failure shows a toast and
 * keeps the selector open.
 */
package com.jalralin.instashot.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalralin.baseutils.util.StorageUtils;
import com.jalralin.utils.AppUtils;

import java.io.File;

import videoeditor.videomaker.videostars.starvideos.R;

final class FolderSelectorSaveListener implements View.OnClickListener {
   final FolderSelector selector;

   FolderSelectorSaveListener(FolderSelector selector) {
      this.selector = selector;
   }

   @Override
   public final void onClick(View view) {
      File testFile = new File(this.selector.currentFolder.getAbsolutePath(), "test.xml");
      // 10485760 bytes is 10 MiB; a folder with that much free space or less counts as full, and
      // nothing is returned.
      if(StorageUtils.getAvailableSpace(this.selector.currentFolder.getAbsolutePath()) <= 10485760L) {
         AppUtils.showToast(this.selector, this.selector.getString(R.string.sd_card_full_tip));
      } else {
         // Make sure the folder is writable before returning it
         try {
            // createNewFile returns false rather than throwing when test.xml already exists, so
            // only an exception counts as an unwritable folder.
            testFile.createNewFile();
         } catch (Exception e) {
            // A partly created probe file is removed before the error toast, so a failed check
            // leaves nothing behind.
            if(testFile.exists()) {
               testFile.delete();
            }

            e.printStackTrace();
            AppUtils.showToast(this.selector, this.selector.getString(R.string.folder_cannot_write));
            return;
         }

         testFile.delete();
         if(this.selector.isSelectMode) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("file", this.selector.currentFolder.getAbsolutePath());
            intent.putExtras(bundle);
            this.selector.setResult(2, intent);
            this.selector.finish();
         } else {
            Intent resultIntent = new Intent();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("file", this.selector.currentFolder.getAbsolutePath());
            resultIntent.putExtras(resultBundle);
            this.selector.setResult(2, resultIntent);
            this.selector.finish();
         }
      }

   }
}
