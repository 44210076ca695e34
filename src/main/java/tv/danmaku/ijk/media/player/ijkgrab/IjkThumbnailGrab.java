/*
 * Wraps a native frame grabber. The constructor runs IjkMediaPlayer.loadLibrariesOnce, then
 * native_setup. Callers pass a path to setDataSource, read frames as Bitmaps with getFrameAtTime
 * or getFrameAtTime2, and call release when done.
 */
package tv.danmaku.ijk.media.player.ijkgrab;

import android.graphics.Bitmap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkThumbnailGrab
{

    static void loadLibrary(String LibName)
            throws UnsatisfiedLinkError, SecurityException {
        System.loadLibrary(LibName);
    }

    private long mNativeThumbnailGraber;

    public IjkThumbnailGrab()
    {
        // The load must finish before native_setup can call into the library. Locking on the
        // IjkMediaPlayer class serializes it with any other code that holds the same lock.
        synchronized(IjkMediaPlayer.class) {
            IjkMediaPlayer.loadLibrariesOnce();
        }
        native_setup();
    }
    public void release() {
        _release();
    }

    private native void native_setup();
    private native void native_finalize();
    private native void _release();
    public native int setDataSource(String path);
    public native Bitmap getFrameAtTime(long timestamp, int tmOption, int width, int height);
    public native Bitmap getFrameAtTime2(long timestamp, int width, int height);
}
