/*
 * Unchecked exception carrying an integer error code. For code 5 the message is "Error occurred:
 * 5", or "Error occurred: 5 /errMsg:disk" when the text "disk" is given.
 */
package com.jalralin.instashot;

public final class VideoErrorException extends RuntimeException {
    private String errorMessage = "";
    private int errorCode;

    public VideoErrorException(int i) {
        super("Error occurred: " + i);
        errorCode = i;
    }

    public VideoErrorException(int i, String str) {
        super("Error occurred: " + i + " /errMsg:" + str);
        errorCode = i;
        errorMessage = str;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
