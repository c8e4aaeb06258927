/*
 * Wraps android.util.Log and System.out so that one static flag gates every call. The int
 * overloads log String.valueOf of the value. Nothing in the class assigns isDebug after its
 * initializer, so as written every method logs.
 */
package com.pelrorio.corelib;

import android.util.Log;

import java.util.Date;

public class LoggerUtils {

    private static boolean isDebug = true;

    /**
     * Returns true whatever isDebug holds.
     */
    private static boolean getDebug() {
        return true;
    }


    /***
     * Logger for verbose logging
     * @param tag
     * @param msg
     */
    public static void V(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

    /***
     * Logger for debug logging
     * @param tag
     * @param msg
     */
    public static void D(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void I(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void W(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    public static void E(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void sout(String msg) {
        if (isDebug)
            System.out.println(msg);
    }

    /**
     * Prints the Date in its toString form.
     */
    public static void sout(Date msg) {
        if (isDebug)
            System.out.println(msg);
    }

    public static void V(String tag, int value) {
        if (isDebug)
            Log.v(tag, String.valueOf(value));
    }

    public static void D(String tag, int value) {
        if (isDebug)
            Log.d(tag, String.valueOf(value));
    }

    public static void I(String tag, int value) {
        if (isDebug)
            Log.i(tag, String.valueOf(value));
    }

    public static void W(String tag, int value) {
        if (isDebug)
            Log.w(tag, String.valueOf(value));
    }

    public static void E(String tag, int value) {
        if (isDebug)
            Log.e(tag, String.valueOf(value));
    }

    /**
     * Joins tag and value with " : ", e.g. sout("count", 3) prints count : 3.
     */
    public static void sout(String tag, int value) {
        if (isDebug)
            System.out.println(tag + " : " + value);
    }
}
