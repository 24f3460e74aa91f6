/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.TrapType), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.mib;

import com.renvaza.common.utils.Oid;

import java.util.List;

/**
 * An SMIv1 TRAP-TYPE; its OID is enterprise.specific.
 */
public class TrapType extends MibNotification {

    public TrapType(String name, Oid objectId, List<String> objects, String description) {
        super(name, objectId, objects, description);
    }

    /**
     * @return the descriptors of its VARIABLES, in order
     */
    public List<String> getVariableList() {
        return objects;
    }
}
