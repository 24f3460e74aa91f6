/*
 * Stand-in for the maker's SNMP library (com.renvaza.common.utils.Gauge), which is not available.
 * It holds only the members the project calls.
 */
package com.renvaza.common.utils;

/**
 * An SNMP Gauge32 (Unsigned32) value.
 */
public class Gauge extends UnsignedValue {

    public Gauge(long value) {
        super(value);
    }
}
