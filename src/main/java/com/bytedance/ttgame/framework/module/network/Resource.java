/*
 * Wraps a loaded value with its state, as NetworkOnlyBoundResource emits it: LOADING first, then
 * SUCCESS or ERROR.
 */
package com.bytedance.ttgame.framework.module.network;

/** A value being loaded, with its state and, on error, the message. */
public class Resource<T> {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;
    public final T data;
    public final String message;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * Only error sets message; success and loading leave it null, and error may still carry data.
     */
    public static <T> Resource<T> error(String message, T data) {
        return new Resource<>(Status.ERROR, data, message);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}
