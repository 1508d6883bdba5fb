/*
 * Single-method callback that AssistView calls from onSizeChanged, without passing the sizes on.
 */
package com.elbebex.coop.utils;

public interface SizeChangeListener
{
    void onSizeChanged();

}
