/*
 * Appends encoded frames to name.h264 and one 24-byte record per frame to name.h, holding the
 * timestamp, size, flags and the frame's byte offset in the media file. Both files are opened in
 * append mode, so a writer on existing files continues them. Offsets start at the current media
 * length, and a non-empty header file counts as already holding frames. With mediaDisabled only
 * records are written, though offsets still advance.
 */
package com.jalralin.instashot.encoder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class EncodedFrameFileWriter {
    private long bytesWritten = 0;
    private long lastTimestamp = 0;
    private boolean hasFrames = false;
    private boolean mediaDisabled = false;
    private FileOutputStream mediaStream;
    private DataOutputStream headerStream;

    public EncodedFrameFileWriter(String str, boolean mediaDisabled) throws FileNotFoundException {
        File file = new File(str + ".h264");
        this.hasFrames = new File(str + ".h").length() > 0;
        this.mediaDisabled = mediaDisabled;
        this.bytesWritten = file.length();
        if (!this.mediaDisabled) {
            this.mediaStream = new FileOutputStream(file, true);
        }
        this.headerStream = new DataOutputStream(new FileOutputStream(new File(str + ".h"), true));
    }

    public final boolean writeFrame(long timestamp, byte[] data, int offset, int size, int flags) throws IOException {
        // Invalid arguments return false and write nothing; for example, offset 10 and size 20
        // need data at least 30 bytes long.
        if (this.headerStream == null || data == null || offset < 0 || size <= 0 || data.length < offset + size) {
            return false;
        }
        // A codec config frame is only stored when nothing has been written yet
        if (flags == 2 && this.hasFrames) {
            // Skipped frames still report success.
            return true;
        }
        this.headerStream.writeLong(timestamp);
        this.headerStream.writeInt(size);
        this.headerStream.writeInt(flags);
        // Example: frames of 100 and 50 bytes written to a new file get offsets 0 and 100, leaving
        // bytesWritten at 150.
        this.headerStream.writeLong(this.bytesWritten);
        if (!this.mediaDisabled) {
            if (this.mediaStream == null) {
                return false;
            }
            this.mediaStream.write(data, offset, size);
        }
        this.bytesWritten += size;
        this.lastTimestamp = timestamp;
        this.hasFrames = true;
        return true;
    }

    public final void close() {
        if (this.headerStream != null) {
            try {
                this.headerStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (this.mediaStream != null) {
            try {
                this.mediaStream.close();
            } catch (IOException e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }
    }
}
