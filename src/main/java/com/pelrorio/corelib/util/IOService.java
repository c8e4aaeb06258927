/*
 * Loads the native library native-lib when the class is first initialised and hands out one lazily
 * created instance.
 */
package com.pelrorio.corelib.util;

public class IOService {
    private static  IOService mIOService;

    static {
        System.loadLibrary("native-lib");
    }

    private IOService()
    {

    }

    public static IOService getInstance()
    {
        if(mIOService == null)
            mIOService = new IOService();

        return mIOService;
    }
}
