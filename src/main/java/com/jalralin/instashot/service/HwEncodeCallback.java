/*
 * Turns hardware encoder callbacks into messages on the owning handler's queue, so result and
 * progress handling run on that handler's thread and not on the encoder's. A result becomes a
 * 20483 (done) message whose arg1 is positive for success, 0 for code 5120 and the negated code
 * for any other failure. Each progress value becomes a 20481 message. It remembers the last
 * progress so it can report failures that happened before any progress arrived.
 */
package com.jalralin.instashot.service;

import android.os.Message;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.CrashReporter2;
import com.jalralin.instashot.encode.EncodeCallback;

final class HwEncodeCallback implements EncodeCallback {
    final HwVideoServiceHandler owner;
    /**
     * Starts at -1, meaning no progress has been received yet.
     */
    private int savingProgress;

    HwEncodeCallback(HwVideoServiceHandler service) {
        owner = service;
        savingProgress = -1;
    }

    @Override
    public final void onEncodeStart() {
        Message message = owner.handler.obtainMessage(12290);
        message.arg1 = 0;
        message.arg2 = 0;
        Logger.e("HWVideoServiceHandler", "EncodeStart");
    }

    @Override
    public final void onEncodeResult(int result) {
        Logger.e("HWVideoServiceHandler", "processEncodeResult=" + result);
        // The default branch handles only codes without their own case. 5120 and 5383 still reach
        // their own cases, and 5383 produces no message at all.
        switch (result) {
            case 0:
                Message message = owner.handler.obtainMessage(20483);
                message.arg1 = 1;
                owner.handler.sendMessage(message);
                break;
            default:
                Logger.e("HWVideoServiceHandler", "mSavingProgress=" + savingProgress);
                message = Message.obtain(owner.handler, 20483);
                // Negating makes the code negative, for example 4871 becomes -4871, which
                // handleConvertingDone treats as a retryable failure.
                message.arg1 = -result;
                // This is true both when there was no progress (-1) and when progress was exactly
                // 0.
                if (savingProgress <= 0) {
                    CrashReporter2.reportException(owner.context, new Exception("Failed with progress 0"), false, false);
                }
                owner.handler.sendMessage(message);
                break;
            case 5120:
                message = owner.handler.obtainMessage(20483);
                message.arg1 = 0;
                owner.handler.sendMessage(message);
                break;
            case 5383:
                break;
        }
    }

    @Override
    public final void onEncodeProgress(int progress) {
        // Values above 100 are clamped to 100, so the notification bar never overflows. Values
        // below zero are passed through unchanged.
        if (progress >= 100) {
            progress = 100;
        }

        savingProgress = progress;
        Message message = owner.handler.obtainMessage(20481);
        message.arg1 = 1;
        // The scaling leaves the value about the same: 57 → 0.57 → 57.0 → 57.
        message.arg2 = (int) (progress * 1.0f / 100.0f * 100);
        owner.handler.sendMessage(message);
    }
}
