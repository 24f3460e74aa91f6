/*
 * Read contract for an OID-keyed node store: exact and next lookup, appending, counting,
 * sysObjectID.
 */
package com.renvaza.apps.simulator.mibsim.agent.data;

import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.common.utils.Oid;

public interface BaseData {
    MibNode get(Oid aOid);
    MibNode getNext(Oid aOid);

    void addRecord(MibNode aNode);

    int size();

    Oid getSysObjectId();
}
