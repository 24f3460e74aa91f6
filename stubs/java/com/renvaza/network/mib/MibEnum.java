/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.MibEnum), which is not
 * available. It holds only the members the project calls and reads jsmiparser's SmiNamedNumber.
 */
package com.renvaza.network.mib;

import java.util.ArrayList;
import java.util.List;

import org.jsmiparser.smi.SmiNamedNumber;

/**
 * The named numbers of an enumerated INTEGER, in declaration order.
 */
public class MibEnum {

    private final List<Entry> entries = new ArrayList<>();

    public MibEnum(List<SmiNamedNumber> namedNumbers) {
        for (SmiNamedNumber n : namedNumbers) {
            entries.add(new Entry(n.getValue().intValue()));
        }
    }

    /**
     * @return the entries, as MibEnum.Entry
     */
    public List<Entry> getEnumList() {
        return entries;
    }

    /**
     * One named number.
     */
    public static class Entry {

        private final int intValue;

        Entry(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
