package com.tellera.liangpingou.model;

/**
 * Implemented by items whose checked state can be queried.
 */
public interface Checkable {
    boolean isChecked();
}
