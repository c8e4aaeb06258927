/*
 * Defines item-type code 105 and wraps any int in a final itemType, without checking it against
 * that code.
 */
package com.pelrorio.corelib.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomerInfo {
    public static final int CUSTOMER_LIST =105;
    public final int itemType;

    public CustomerInfo(int type) {
        itemType = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ItemTypeDef {}

}
