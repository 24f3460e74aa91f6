/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.Syntax), which is not available.
 * It holds only the members the project calls and reads jsmiparser's SmiType.
 */
package com.renvaza.network.mib;

import java.util.Arrays;
import java.util.List;

import org.jsmiparser.smi.SmiPrimitiveType;
import org.jsmiparser.smi.SmiType;

/**
 * The syntax of an OBJECT-TYPE: its base ASN.1 encoding after textual conventions are resolved,
 * its value ranges and its named numbers.
 */
public class Syntax {

    /**
     * The modules that define the base types, such as Integer32 (-2147483648..2147483647).
     */
    private static final List<String> SMI_MODULES = Arrays.asList("SNMPv2-SMI", "RFC1155-SMI", "RFC1065-SMI");

    private final SmiType type;

    public Syntax(SmiType type) {
        this.type = type;
    }

    private boolean is(SmiPrimitiveType... encodings) {
        for (SmiPrimitiveType encoding : encodings) {
            if (type.getPrimitiveType() == encoding) {
                return true;
            }
        }
        return false;
    }

    public boolean isEncodedAsCounter() {
        return is(SmiPrimitiveType.COUNTER_32);
    }

    public boolean isEncodedAsCounter64() {
        return is(SmiPrimitiveType.COUNTER_64);
    }

    public boolean isEncodedAsGauge() {
        return is(SmiPrimitiveType.GAUGE_32, SmiPrimitiveType.UNSIGNED_32);
    }

    public boolean isEncodedAsInteger() {
        return is(SmiPrimitiveType.INTEGER, SmiPrimitiveType.INTEGER_32, SmiPrimitiveType.ENUM);
    }

    public boolean isEncodedAsIpAddress() {
        return is(SmiPrimitiveType.IP_ADDRESS);
    }

    public boolean isEncodedAsObjectIdentifier() {
        return is(SmiPrimitiveType.OBJECT_IDENTIFIER);
    }

    public boolean isEncodedAsOctetString() {
        return is(SmiPrimitiveType.OCTET_STRING, SmiPrimitiveType.BITS);
    }

    public boolean isEncodedAsTimeTicks() {
        return is(SmiPrimitiveType.TIME_TICKS);
    }

    /**
     * @return the value ranges of the type or of the type it refines, short of the base types that
     *         the SMI modules define (Integer32 has none of its own), or null
     */
    public Ranges getSize() {
        for (SmiType t = type; t != null && !SMI_MODULES.contains(t.getModule().getId()); t = t.getBaseType()) {
            if (t.getRangeConstraints() != null) {
                return new Ranges(t.getRangeConstraints());
            }
        }
        return null;
    }

    /**
     * @return the named numbers of an enumerated INTEGER, or null
     */
    public MibEnum getEnum() {
        for (SmiType t = type; t != null; t = t.getBaseType()) {
            if (t.getEnumValues() != null) {
                return new MibEnum(t.getEnumValues());
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return type.getId() != null ? type.getId() : String.valueOf(type.getPrimitiveType());
    }
}
