/*
 * Defines item-type code 103 and wraps any int in a final itemType, without checking it against
 * that code.
 */
package com.pelrorio.corelib.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SaleCounter {
    public static final int SALE_LIST =103;
    public final int itemType;

    public SaleCounter(int type) {
        itemType = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ItemTypeDef {}

}
