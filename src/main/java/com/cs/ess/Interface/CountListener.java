/*
 * Callback with one no-argument method, signalling that some count has changed.
 */
package com.cs.ess.Interface;

public interface CountListener {
    void countChanged() ;
}
