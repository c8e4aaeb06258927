/*
 * Defines type codes 1 and 2 and wraps any int in a final itemType; the constructor also accepts
 * other values.
 */
package com.pelrorio.corelib.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Type {
    public static final int TYPE_CORP = 1;
    public static final int TYPE_MERC = 2;


    public final int itemType;

        public Type(int type) {
            itemType = type;
        }
    @Retention(RetentionPolicy.SOURCE)

    private @interface ItemTypeDef {}

}
