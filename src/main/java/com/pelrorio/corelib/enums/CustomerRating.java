/*
 * Defines item-type code 106 and wraps any int in a final itemType, without checking it against
 * that code.
 */
package com.pelrorio.corelib.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomerRating {
    public static final int CUSTOMER_RATING =106;
    public final int itemType;

    public CustomerRating(int type) {
        itemType = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ItemTypeDef {}

}
