/*
 * Turns an ImageSource into GL textures on demand: getTextureAt maps a time to a frame index,
 * finds or builds the file path for that frame, loads it through the BitmapLoader given to
 * setBitmapLoader, uploads it as a mipmapped texture and caches the texture name in textureIds.
 * Later calls for the same frame return the cached name. setBitmapLoader must be called first or
 * every lookup returns -1, and calls must come from a thread with a current GL context.
 */
package com.jalralin.instashot.videoengine;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.jalralin.baseutils.util.Logger;

import java.io.File;

public final class WatermarkClip extends ImageSource {
    private BitmapLoader bitmapLoader;

    public interface BitmapLoader {
        Bitmap load(String path);
    }

    /**
     * Arrays are assigned, not copied, so when the source already has textureIds, textures cached
     * here are visible through the source as well.
     */
    public WatermarkClip(ImageSource imageSource) {
        this.path = imageSource.path;
        this.frameCount = imageSource.frameCount;
        this.startTime = imageSource.startTime;
        this.frameDuration = imageSource.frameDuration;
        this.transform = imageSource.transform;
        this.textureIds = imageSource.textureIds;
    }

    public final int getTextureAt(long time) {
        if (this.bitmapLoader == null) {
            Logger.e("Watermark", "getTextureId failed: mCallback == null");
            return -1;
        }
        long start = this.startTime;
        long count = (long) this.frameCount;
        // Frames advance every 70000 time units and loop over frameCount
        int index = count != 0 ? (int) (((time - start) / 70000) % count) : 0;
        // A time before startTime makes the quotient negative and Java's remainder keeps that
        // sign, so such times fall back to frame 0. Example: startTime 0, frameCount 10, time
        // 1,500,000 gives 21 % 10, frame 1.
        if (index < 0 || index >= this.frameCount) {
            index = 0;
        }
        // -1 marks a frame not yet uploaded; with frameCount 0 the array stays null and the check
        // below returns -1.
        if (this.textureIds == null && this.frameCount > 0) {
            this.textureIds = new int[this.frameCount];
            for (int n = 0; n < this.textureIds.length; n++) {
                this.textureIds[n] = -1;
            }
        }
        if (this.textureIds == null || index < 0 || index >= this.textureIds.length) {
            return -1;
        }
        int textureId = this.textureIds[index];
        if (textureId != -1) {
            return textureId;
        }
        // One frame uses path itself; otherwise frames are numbered files in the same folder, e.g.
        // path /wm/1.png with index 1 gives /wm/2.png, and the number is held within 1 to
        // frameCount.
        String framePath = this.frameCount <= 1 ? this.path : this.path.substring(0, this.path.lastIndexOf(File.separator)) + File.separator + Math.min(Math.max(index + 1, 1), this.frameCount) + ".png";
        // A null bitmap returns -1 and leaves the slot at -1, so the next call for this frame
        // tries to load it again.
        if (this.bitmapLoader.load(framePath) == null) {
            return -1;
        }
        Bitmap bitmap = this.bitmapLoader.load(framePath);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textures[0]);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glGenerateMipmap(3553);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9987.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindTexture(3553, 0);
        // Once stored, later calls for this frame return at the cache check without loading again.
        this.textureIds[index] = textures[0];
        return this.textureIds[index];
    }

    public final void setBitmapLoader(BitmapLoader loader) {
        this.bitmapLoader = loader;
    }
}
