package com.welmevan.hrmsattendence.models;

/**
 * statusCode has no getter; only error and err can be changed.
 */
public class LoginModel {
    private Long statusCode;
    private Boolean error;
    private String err;
    private LoginData data;

    /**
     * Returns the login data.
     */
    public final LoginData getData() {
        return this.data;
    }

    /**
     * Returns the error message.
     */
    public final String getMessage() {
        return this.err;
    }

    /**
     * Returns true if there is an error, false otherwise.
     */
    public final Boolean getError() {
        // Boxed Boolean, so this returns null until the flag is set, and unboxing it would throw.
        return this.error;
    }

    /**
     * Sets the error message.
     */
    public final void setErr(String err) {
        this.err = err;
    }

    /**
     * Sets the error flag to true.
     */
    public final void setError() {
        this.error = Boolean.TRUE;
    }
}
