package com.jalralin.instashot.widget;

import android.graphics.Bitmap;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.graphicproc.graphicsitems.BaseAsyncTask;
import com.jalralin.instashot.thumbnail.ThumbnailUtils;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

/**
 * Grabs the seek bar's thumbnails in the background, one frame per thumb time, each cut to the
 * thumb size, and redraws the bar after each one.
 */
final class ThumbnailLoadTask extends BaseAsyncTask<Void, Integer, Boolean> {
    final VideoTimeSeekBar seekBar;

    ThumbnailLoadTask(VideoTimeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        IjkThumbnailGrab grab = new IjkThumbnailGrab();
        seekBar.thumbnailGrab = grab;
        try {
            if (grab.setDataSource(seekBar.filePath) < 0) {
                return false;
            }
            for (int i = 0; i < seekBar.thumbCount && !isCancelled(); i++) {
                Bitmap frame = grab.getFrameAtTime(seekBar.getThumbTime(i), seekBar.thumbWidth, seekBar.thumbHeight, 0);
                Bitmap thumb = ThumbnailUtils.cropToFit(frame, seekBar.thumbWidth, seekBar.thumbHeight);
                if (thumb != frame && ImageUtils.isBitmapValid(frame)) {
                    frame.recycle();
                }
                if (thumb != null) {
                    seekBar.putThumbnail(i, thumb);
                    seekBar.postInvalidate();
                    publishProgress(i);
                }
            }
            return true;
        } finally {
            grab.release();
            seekBar.thumbnailGrab = null;
        }
    }

    /** Each thumbnail that arrives tells the position listener, which hides its loading bar. */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (seekBar.positionListener != null) {
            seekBar.positionListener.onPositionChanged(progress[0]);
        }
    }
}
