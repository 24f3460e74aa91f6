/*
 * Stand-in for the maker's SNMP library (com.renvaza.common.utils.Counter), which is not available.
 * It holds only the members the project calls.
 */
package com.renvaza.common.utils;

/**
 * An SNMP Counter32 value.
 */
public class Counter extends UnsignedValue {

    public Counter(long value) {
        super(value);
    }
}
