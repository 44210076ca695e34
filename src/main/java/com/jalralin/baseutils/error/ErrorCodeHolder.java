package com.jalralin.baseutils.error;

import java.util.concurrent.atomic.AtomicInteger;

/** Last decode error code: 768 I/O, 770 null pointer, 771 security. */
public final class ErrorCodeHolder {
    public static final AtomicInteger errorCode = new AtomicInteger(0);
}
