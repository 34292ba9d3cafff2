package com.tellera.liangpingou.model;

/**
 * Implemented by table items that tell whether their row is clickable.
 */
public interface Checkable {
    boolean isClickable();
}
