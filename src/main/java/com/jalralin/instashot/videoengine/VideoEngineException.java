/*
 * Checked exception for engine failures that keeps a numeric code and an optional message; the
 * Exception message embeds both, e.g. code 3 with "seek" gives "Error occurred: 3 /errMsg:seek".
 */
package com.jalralin.instashot.videoengine;

public final class VideoEngineException extends Exception {
    private int errorCode;
    /**
     * Keeps its initial value when the one-argument constructor is used.
     */
    private String errorMessage = "";

    public VideoEngineException(int errCode) {
        super("Error occurred: " + errCode);
        this.errorCode = errCode;
    }

    public VideoEngineException(int errCode, String errMsg) {
        super("Error occurred: " + errCode + " /errMsg:" + errMsg);
        this.errorCode = errCode;
        this.errorMessage = errMsg;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }
}
