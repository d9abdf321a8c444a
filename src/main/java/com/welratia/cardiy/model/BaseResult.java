package com.welratia.cardiy.model;

/**
 * Common part of every reply of the server: error (0 when the call succeeded, see
 * ResponseStatus) and a message to show when it did not.
 */
public class BaseResult {

    private int error;
    private String message;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
