/*
 * Defines item-type code 104 and wraps any int in a final itemType, without checking it against
 * that code.
 */
package com.pelrorio.corelib.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PerformanceGraph {
    public static final int PERFORMANCE_LIST =104;
    public final int itemType;

    public PerformanceGraph(int type) {
        itemType = type;
    }


    @Retention(RetentionPolicy.SOURCE)
    private @interface ItemTypeDef {}

}
