/*
 * Write contract: change a node's value by OID and report whether anything changed.
 */
package com.renvaza.apps.simulator.mibsim.agent.data;

import com.renvaza.common.utils.Oid;

public interface ChangeableData {
    boolean set(Oid aOid, String aValue);
    boolean isChanged();
}
