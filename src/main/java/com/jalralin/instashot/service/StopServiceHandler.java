/*
 * Handles the completion message that LogFileReader posts. On what = 0, it removes the file whose
 * path the message carries (nothing is removed if the path is null) and then stops the LogService
 * in either case.
 */
package com.jalralin.instashot.service;

import android.os.Handler;
import android.os.Message;

import com.jalralin.utils.MediaFileFactory;

final class StopServiceHandler extends Handler {
    final LogService service;

    StopServiceHandler(LogService service) {
        this.service = service;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (message.obj != null) {
                    String filePath = (String) message.obj;
                    MediaFileFactory.removeFile(filePath);
                }
                service.stopSelf();
                break;
            default:
                break;
        }
    }
}
