/*
 * Supplies new T objects; creation may fail with reflection errors.
 */
package com.app.imaging;

public interface InstanceFactory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
