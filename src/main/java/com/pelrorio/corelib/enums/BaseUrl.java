/*
 * Holds two fixed base-address constants and wraps any single address string in a final baseUrl
 * field.
 */
package com.pelrorio.corelib.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseUrl {


    public static final String URL="https://api-one.example/";
    public static final String mDev1 ="https://api-two.example/";

    public final String baseUrl;

    public BaseUrl(String url) {
        baseUrl = url;
    }
    @Retention(RetentionPolicy.SOURCE)

    private @interface ItemTypeDef {}

}
