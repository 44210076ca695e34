/*
 * Checks a pair of recorded files for consistency: raw frame data in name.h264 and fixed-size
 * frame records in name.h. It also reads the timestamp of the last record. Both files are opened
 * read-write, which creates them empty if they are absent. validate reads records from the current
 * file position, and readLastTimestamp moves that position near the end, so validate must be
 * called first; close releases both files.
 */
package com.jalralin.instashot.encoder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class EncodedFileChecker {
    private RandomAccessFile mediaFile;
    private RandomAccessFile headerFile;

    public EncodedFileChecker(String str) throws FileNotFoundException {
        this.mediaFile = new RandomAccessFile(str + ".h264", "rw");
        this.headerFile = new RandomAccessFile(str + ".h", "rw");
    }

    public final void validate() throws IOException, Exception {
        long expectedLength = 0;
        long length = this.mediaFile.length();
        if (length <= 0) {
            throw new Exception("media file length is 0");
        }
        if (this.headerFile.length() <= 0) {
            throw new Exception("header file length is 0");
        }
        // Each 24-byte header record: timestamp (8), frame size (4), flags (4), offset (8)
        while (true) {
            try {
                // skipBytes returns a short count at the end instead of throwing, so the loop ends
                // when readInt reaches end of file.
                this.headerFile.skipBytes(8);
                // Sums the frame sizes of all records; for example, records of sizes 1200 and 800
                // give 2000, which must equal the media file length.
                expectedLength += this.headerFile.readInt();
                this.headerFile.skipBytes(12);
            } catch (EOFException unused) {
                if (expectedLength != length) {
                    throw new Exception("fileLength is invalid, expected length: " + expectedLength + ", actual length:" + length);
                }
                return;
            }
        }
    }

    public final long readLastTimestamp() {
        try {
            if (this.headerFile.length() >= 24) {
                // The timestamp is the first field of the last record. A file shorter than one
                // record gives 0, and so does a read error.
                this.headerFile.seek(this.headerFile.length() - 24);
                return this.headerFile.readLong();
            }
            return 0L;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 0L;
        }
    }

    public final void close() {
        if (this.mediaFile != null) {
            try {
                this.mediaFile.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (this.headerFile != null) {
            try {
                this.headerFile.close();
            } catch (IOException e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }
    }
}
