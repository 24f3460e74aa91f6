/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.MibAttribute), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.mib;

import com.renvaza.common.utils.Oid;

/**
 * A definition with an object identifier.
 */
public class MibAttribute implements Attribute {

    private final String name;
    private final Oid objectId;

    public MibAttribute(String name, Oid objectId) {
        this.name = name;
        this.objectId = objectId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the OID; for a TRAP-TYPE, enterprise.specific
     */
    public Oid getObjectId() {
        return objectId;
    }

    /**
     * @return the last arc of the OID; for a TRAP-TYPE, the specific trap number
     */
    public long getSubId() {
        return objectId.getNodeAt(objectId.getSize() - 1);
    }
}
