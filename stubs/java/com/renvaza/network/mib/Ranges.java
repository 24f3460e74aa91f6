/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.Ranges), which is not available.
 * It holds only the members the project calls and reads jsmiparser's SmiRange.
 */
package com.renvaza.network.mib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsmiparser.smi.SmiRange;

/**
 * The ranges of a syntax, e.g. INTEGER (1..10).
 */
public class Ranges {

    private final List<Range> ranges = new ArrayList<>();

    public Ranges(List<SmiRange> smiRanges) {
        for (SmiRange r : smiRanges) {
            ranges.add(new Range(r.getMinValue().longValue(), r.getMaxValue().longValue()));
        }
    }

    public boolean hasRanges() {
        return !ranges.isEmpty();
    }

    /**
     * @return the ranges, as Ranges.Range
     */
    public List<Range> getUnmodifiableRangeList() {
        return Collections.unmodifiableList(ranges);
    }

    /**
     * One range: its lower and upper bound.
     */
    public static class Range {

        private final long value;
        private final Long upperValue;

        Range(long value, long upperValue) {
            this.value = value;
            this.upperValue = upperValue;
        }

        /**
         * @return the lower bound
         */
        public long getValue() {
            return value;
        }

        /**
         * @return the upper bound
         */
        public Long getUpperValue() {
            return upperValue;
        }
    }
}
