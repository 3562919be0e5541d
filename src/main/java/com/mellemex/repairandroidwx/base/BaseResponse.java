package com.mellemex.repairandroidwx.base;

/**
 * Common reply of the server: a code ("200" on success) and a message. Each entity adds its data.
 */
public class BaseResponse {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
