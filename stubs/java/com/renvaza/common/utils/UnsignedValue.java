/*
 * Part of the stand-in for the maker's SNMP library: the shared part of Counter, Gauge, Counter64
 * and TimeTicks, which are otherwise unrelated to each other.
 */
package com.renvaza.common.utils;

/**
 * A numeric SNMP value held as a long, printed as plain decimal text.
 */
public abstract class UnsignedValue {

    private final long value;

    protected UnsignedValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
