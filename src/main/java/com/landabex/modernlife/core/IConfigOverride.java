/*
 * Lets a config entry take an override value and report its key.
 */
package com.landabex.modernlife.core;

public interface IConfigOverride<T> {

    void setOverride(T override);

    String getKey();

}
