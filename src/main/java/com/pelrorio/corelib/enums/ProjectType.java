/*
 * Defines project type 1, which RequestParameters.Builder.build() checks before requiring a
 * terminal id and FCM token, and wraps any int.
 */
package com.pelrorio.corelib.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProjectType {
    public static final int YONO_SBI =1;
    public final int itemType;

    public ProjectType(int type) {
        itemType = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ItemTypeDef {}

}
