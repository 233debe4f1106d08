/*
 * Single-value cache contract: get, put, clear, and isValid to gate reads.
 */
package com.fenterel.totoro.data.cache;

public interface Cache<T> {

    T get();

    void put(T t);

    void clear();

    boolean isValid();
}
