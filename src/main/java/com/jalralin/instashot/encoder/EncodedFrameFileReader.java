/*
 * Reads back frames recorded by EncodedFrameFileWriter, one per readNextFrame call. Each call
 * takes a header record from name.h and the frame bytes from name.h264, in order. After a call
 * that returns 0, the getters expose that frame's timestamp, size, flags and bytes, and the caller
 * must call close when done.
 */
package com.jalralin.instashot.encoder;

import android.util.Log;

import com.jalralin.instashot.videoengine.Logger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class EncodedFrameFileReader {
    private DataInputStream headerStream;
    /**
     * Reused across frames and only grown, so it can be longer than frameSize. Use getFrameSize
     * for the valid length, and copy the bytes before the next read if they must be kept.
     */
    private byte[] frameData;
    private long timestamp;
    private int frameSize;
    private int flags;
    private FileInputStream mediaStream;

    public final int getFlags() {
        return this.flags;
    }

    public final byte[] getFrameData() {
        return this.frameData;
    }

    public final int getFrameSize() {
        return this.frameSize;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public EncodedFrameFileReader(String str) throws FileNotFoundException {
        this.mediaStream = new FileInputStream(new File(str + ".h264"));
        this.headerStream = new DataInputStream(new FileInputStream(new File(str + ".h")));
    }

    // Returns 0 on success, 1 at end of file, 3 on a short read, 4 on an I/O error
    public final int readNextFrame() {
        try {
            this.timestamp = this.headerStream.readLong();
            this.frameSize = this.headerStream.readInt();
            this.flags = this.headerStream.readInt();
            // The stored media offset is skipped; frame bytes are read in sequence from the media
            // stream instead.
            this.headerStream.skipBytes(8);
            int size = this.frameSize;
            if (this.frameData == null || this.frameData.length < size) {
                this.frameData = new byte[size];
            }
            // A read that returns fewer than frameSize bytes, including one at the end of the
            // media file, gives 3.
            if (this.mediaStream.read(this.frameData, 0, this.frameSize) != this.frameSize) {
                return 3;
            }
            Log.e("", "encodedTimestamp = " + this.timestamp + ", flags=" + this.flags);
            return 0;
        } catch (EOFException unused) {
            return 1;
        } catch (IOException e) {
            Logger.error("EncodedFrameFileReader", "IOException:" + e.getMessage());
            ThrowableExtension.printStackTrace(e);
            return 4;
        }
    }

    public final void close() {
        try {
            this.headerStream.close();
            this.mediaStream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
