package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's fork of gpuimage's GPUImageNativeLibrary: the fork's native pixel-copy
 * calls (copyBitmapData, replaceBitmapData, releaseBitmapData) are not served, so they keep the
 * pixels in Java buffers behind an int handle. The served library's own natives are declared as
 * they are there. This class replaces the served one on the class path.
 */
public class GPUImageNativeLibrary {
    private static final Map<Integer, ByteBuffer> BUFFERS = new HashMap<>();
    private static int nextHandle = 0;

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);

    public static native void YUVtoARBG(byte[] yuv, int width, int height, int[] out);

    public static native void adjustBitmap(Bitmap bitmap);

    /** Copies the bitmap's pixels into a new buffer and returns its handle. */
    public static synchronized int copyBitmapData(Bitmap bitmap, int byteCount) {
        ByteBuffer buffer = ByteBuffer.allocate(byteCount);
        bitmap.copyPixelsToBuffer(buffer);
        int handle = nextHandle++;
        BUFFERS.put(handle, buffer);
        return handle;
    }

    /** Writes the pixels kept under the handle back into the bitmap. */
    public static synchronized void replaceBitmapData(Bitmap bitmap, int handle, int byteCount) {
        ByteBuffer buffer = BUFFERS.get(handle);
        if (buffer != null && buffer.capacity() >= byteCount) {
            buffer.rewind();
            bitmap.copyPixelsFromBuffer(buffer);
        }
    }

    public static synchronized void releaseBitmapData(int handle) {
        BUFFERS.remove(handle);
    }
}
