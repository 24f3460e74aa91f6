/*
 * Stand-in for the maker's SNMP library (com.renvaza.common.utils.Oid), which is not available.
 * It holds only the members the project calls and hands the work to SNMP4J's OID.
 */
package com.renvaza.common.utils;

import org.snmp4j.smi.OID;

/**
 * An immutable SNMP object identifier, ordered in SNMP lexicographic order.
 */
public class Oid implements Comparable<Oid> {

    private final OID oid;

    /**
     * @param dotted dotted decimal text, a leading dot allowed; invalid text throws an unchecked
     * exception
     */
    public Oid(String dotted) {
        oid = new OID(dotted);
    }

    public Oid(int[] arcs) {
        oid = new OID(arcs);
    }

    /**
     * @param arcs unsigned 32 bit arcs held as long
     */
    public Oid(long[] arcs) {
        int[] values = new int[arcs.length];
        for (int i = 0; i < arcs.length; i++) {
            values[i] = (int) arcs[i];
        }
        oid = new OID(values);
    }

    /**
     * @return the number of arcs
     */
    public int getSize() {
        return oid.size();
    }

    /**
     * @param i 0-based arc index
     * @return the arc read as an unsigned value
     */
    public long getNodeAt(int i) {
        return oid.getUnsigned(i);
    }

    /**
     * @return the arcs in [begin, endExclusive)
     */
    public Oid subOid(int begin, int endExclusive) {
        return new Oid(oid.subOID(begin, endExclusive).getValue());
    }

    @Override
    public int compareTo(Oid other) {
        return oid.compareTo(other.oid);
    }

    /**
     * @return dotted decimal text with no leading dot
     */
    @Override
    public String toString() {
        return oid.toDottedString();
    }
}
