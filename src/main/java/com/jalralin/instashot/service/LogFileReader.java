/*
 * Runs off the main thread to read one log file into memory and pass it to
 * CrashReporter2.reportLog, which receives the deleteSource flag. When it finishes, it posts a
 * what = 0 message to the LogService handler. The message carries the file path on success and
 * null on any failure, and the handler then stops the service.
 */
package com.jalralin.instashot.service;

import android.os.Message;

import com.jalralin.baseutils.util.CrashReporter2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;

final class LogFileReader implements Runnable {
    final String filePath;
    final boolean deleteSource;
    final LogService service;

    LogFileReader(LogService service, String filePath, boolean deleteSource) {
        this.service = service;
        this.filePath = filePath;
        this.deleteSource = deleteSource;
    }

    public final void run() {
        try {
            File file = new File(filePath);
            FileInputStream input = new FileInputStream(file);
            // A first pass reads the whole file only to count its bytes, so the second pass can
            // allocate an array of exactly that size.
            byte[] buffer = new byte[8196];
            int readCount = 0;
            try {
                while (true) {
                    int bytesRead = input.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    readCount += bytesRead;
                }
            } finally {
                input.close();
            }
            file = new File(filePath);
            input = new FileInputStream(file);
            try {
                byte[] logData = new byte[readCount];
                // Relies on this single read filling the array, which is sized from the first
                // pass.
                input.read(logData);
                CrashReporter2.reportLog(service, logData, deleteSource);
            } finally {
                input.close();
            }
            Message message = Message.obtain();
            message.obj = filePath;
            message.what = 0;
            service.handler.sendMessage(message);
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
            // A null path tells the handler to stop the service without removing any file.
            Message message = Message.obtain();
            message.obj = null;
            message.what = 0;
            service.handler.sendMessage(message);
        }
    }
}
