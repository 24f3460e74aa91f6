/*
 * Holds MIB nodes in a TreeMap sorted by Oid.compareTo, so lookups can be exact or "next after".
 * get returns the node stored at exactly that OID. getNext returns the first node whose OID sorts
 * strictly after the given one, which is what an SNMP GET-NEXT walk needs. loadData parses a dump
 * file through MibTree and then stores each node with addRecord. Later records with an equal OID
 * replace earlier ones.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.apps.simulator.mibsim.agent.data.BaseData;
import com.renvaza.apps.simulator.mibsim.agent.data.LoadableData;
import com.renvaza.common.utils.Oid;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

public class MibData implements BaseData, LoadableData {

    private TreeMap<Oid, MibNode> dataContainer = null;
    private final static Logger LOGGER = Logger.getLogger(MibData.class.getName());

    public MibData() {
        dataContainer = new TreeMap<Oid, MibNode>(new OidsComparator());
    }

    @Override
    public MibNode get(Oid aOid) {
        return dataContainer.get(aOid);
    }

    @Override
    public MibNode getNext(Oid aOid) {
        // higherEntry is strictly greater, so the requested OID need not exist itself, and asking
        // past the last key gives null instead of wrapping around.
        Map.Entry<Oid, MibNode> result = dataContainer.higherEntry(aOid);
        if (result == null) {
            return null;
        } else {
            return result.getValue();
        }
    }

    @Override
    public void loadData(String aDataFilePath) throws Exception {
        
                // Parsing finishes before anything is stored, so a file that fails to parse throws
                // before this call adds any record.
                List<MibNode> tempData = loadDumpData(aDataFilePath);
                populateDumpData(tempData);
        
    }

    @Override
    public void addRecord(MibNode aNode) {
        Oid oid = aNode.getOid();
        // put replaces any node already stored under an equal Oid, so the last record for an OID
        // wins.
        dataContainer.put(oid, aNode);
    }

    @Override
    public int size() {
        return dataContainer.size();
    }

    public Set<Oid> keySet() {
        // The returned set is the map's live view, in sorted OID order; it reflects later
        // addRecord calls.
        return dataContainer.keySet();
    }

    private void populateDumpData(List<MibNode> aDumpData) {
        for (MibNode crt : aDumpData) {
            addRecord(crt);
        }
    }

    private List<MibNode> loadDumpData(String aDumpFilePath) throws Exception {

        MibTree parser = new MibTree(" ");
        parser.addNodes(aDumpFilePath);

        List<MibNode> result = parser.getNodes();
        return result;
    }

    @Override
    public Oid getSysObjectId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
     /**
      * Delegates to Oid.compareTo, so the map's ordering and key equality follow Oid's natural
      * order.
      */
     class OidsComparator implements Comparator<Oid> {

        @Override
        public int compare(Oid oid1, Oid oid2) {
            return oid1.compareTo(oid2);
        }
    }
}
