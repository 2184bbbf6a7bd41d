/*
 * Numbers the two data-binding variables, which DataBinderMapperImpl maps back to their names.
 */
package com.vallanex.sst;

public class BR {
    public static final int _all = 0;
    public static final int fragment = 1;

    public BR() {
    }
}
