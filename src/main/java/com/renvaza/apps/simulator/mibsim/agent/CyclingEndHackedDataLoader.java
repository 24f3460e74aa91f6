/*
 * Fills a HackedData store with a fixed set of records under the 1.3 prefix, one for each of
 * several SNMP value types. It adds integer, octet string, object identifier, IP address, counter
 * and gauge values, then time ticks. Each value is passed as text together with its SnmpDataType.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.apps.simulator.common.SnmpDataType;
import com.renvaza.apps.simulator.mibsim.agent.data.HackedData;

public class CyclingEndHackedDataLoader implements HackedDataLoader {

    @Override
    public void loadData(HackedData aData) {
        String oid1 = "1.3.1"; //integer
        String val1 = "7";
        String oid2 = "1.3.2"; //octetstring
        String val2 = "4141424344";
        String oid3 = "1.3.3"; //oid
        String val3 = "1.7.5";
        String oid4 = "1.3.4"; //ipaddress
        String val4 = "10.20.30.40";
        String oid5 = "1.3.5"; //counter
        String val5 = "156";
        String oid6 = "1.3.6"; //gauge
        String val6 = "440";

        String oid7 = "1.3.7"; //timeticks
        String val7 = "156000";
        // oid8, oid9 and oid10 repeat oid7 ("1.3.7") with the same value. The store therefore gets
        // four records with one key, and how many of them remain depends on HackedData.addRecord.
        String oid8 = "1.3.7"; //timeticks
        String val8 = "156000";
        String oid9 = "1.3.7"; //timeticks
        String val9 = "156000";
        String oid10 = "1.3.7"; //timeticks
        String val10 = "156000";

        // Every record leaves the last two MibNode constructor arguments null; only the OID, value
        // text and type are set.
        aData.addRecord(new MibNode(oid1, val1, SnmpDataType.INTEGER, null, null));
        aData.addRecord(new MibNode(oid2, val2, SnmpDataType.OCTET_STRING, null, null));
        aData.addRecord(new MibNode(oid3, val3, SnmpDataType.OBJECT_IDENTIFIER, null, null));
        aData.addRecord(new MibNode(oid4, val4, SnmpDataType.IP_ADDRESS, null, null));
        aData.addRecord(new MibNode(oid5, val5, SnmpDataType.COUNTER, null, null));
        aData.addRecord(new MibNode(oid6, val6, SnmpDataType.GAUGE, null, null));

        aData.addRecord(new MibNode(oid7, val7, SnmpDataType.TIME_TICKS, null, null));
        aData.addRecord(new MibNode(oid8, val8, SnmpDataType.TIME_TICKS, null, null));
        aData.addRecord(new MibNode(oid9, val9, SnmpDataType.TIME_TICKS, null, null));
        aData.addRecord(new MibNode(oid10, val10, SnmpDataType.TIME_TICKS, null, null));

    }
}
