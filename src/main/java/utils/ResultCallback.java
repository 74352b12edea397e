/*
 * Single-method callback that hands one result of type T back to the caller.
 */
package utils;

public interface ResultCallback<T> {
    void onResult(T data);
}
