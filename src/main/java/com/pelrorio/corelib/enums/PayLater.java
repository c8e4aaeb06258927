/*
 * Defines item-type codes 101 and 102 for store and area lists, and wraps any int, checked against
 * neither, in itemType.
 */
package com.pelrorio.corelib.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayLater {
    public static final int STORE_LIST =101;
    public static final int AREA_LIST =102;
    public final int itemType;

    public PayLater(int type) {
        itemType = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ItemTypeDef {}

}
