/*
 * Holds one custom permission name as a constant, nested under a permission class.
 */
package com.beltatix.care;

public final class Manifest {
    public static final class permission {
        public static final String care = "getui.permission.GetuiService.com.njzx.care";
    }
}
