/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

/**
 * Stand-in for the location SDK's error of a result: its code (0 for none) and message.
 */
public class AMapLocException {

    private final int errorCode;
    private final String errorMessage;

    AMapLocException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
