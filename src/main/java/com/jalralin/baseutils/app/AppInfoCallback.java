package com.jalralin.baseutils.app;

import android.content.Context;

import java.util.List;

/** App facts the base utilities ask the application for. */
public interface AppInfoCallback {
    String getUuid();

    String getSavePath();

    String getAppTag();

    String getSupportEmail();

    String getDeviceInfo();

    List<String> getSupportAccounts();

    String getLogServerUrl();

    boolean isLogWriteEnabled();

    boolean isGrainFilterBlocked();

    Context getContext();
}
