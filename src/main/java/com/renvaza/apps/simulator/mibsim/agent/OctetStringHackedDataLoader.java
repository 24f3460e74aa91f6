/*
 * Adds one OCTET_STRING record under OID 1.3.2 to the given HackedData store. Its value is written
 * as space-separated two-character groups.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.apps.simulator.common.SnmpDataType;
import com.renvaza.apps.simulator.mibsim.agent.data.HackedData;

public class OctetStringHackedDataLoader implements HackedDataLoader {

    @Override
    public void loadData(HackedData aData) {
        String oid = "1.3.2";
        String val = "00 31 32 00 33 00";
        aData.addRecord(new MibNode(oid, val, SnmpDataType.OCTET_STRING, null, null));
    }
}
