/*
 * Stand-in for the maker's SNMP library (com.renvaza.common.utils.Counter64), which is not available.
 * It holds only the members the project calls.
 */
package com.renvaza.common.utils;

/**
 * An SNMP Counter64 value.
 */
public class Counter64 extends UnsignedValue {

    public Counter64(long value) {
        super(value);
    }
}
