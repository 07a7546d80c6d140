/*
 * Shares one mutable static Context, which the tests expect to be the Application itself.
 */
package com.nordedex.skse_raw;

import android.content.Context;

/**
 * Holds the context of the analytics session, which MainActivity hands on in onCreate.
 */
public class AnalyticXBridge {
    public static Context sessionContext;
}
