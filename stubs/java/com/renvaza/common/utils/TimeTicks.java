/*
 * Stand-in for the maker's SNMP library (com.renvaza.common.utils.TimeTicks), which is not available.
 * It holds only the members the project calls.
 */
package com.renvaza.common.utils;

/**
 * An SNMP TimeTicks value, in hundredths of a second.
 */
public class TimeTicks extends UnsignedValue {

    public TimeTicks(long value) {
        super(value);
    }
}
