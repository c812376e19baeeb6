package com.galdetix.lagmobile.model.API.auth;

/**
 * The envelope of the records API's session answers.
 */
public class ResponseWrapper<T> {

    /**
     * Null when the answer carries no data; callers check before use.
     */
    private T data;

    public T getData() {
        return data;
    }
}
