/*
 * Builds a synthetic SNMP dump containing seven blocks of twenty leaf nodes, one block per SNMP
 * data type, and writes it as an XML file. main creates a builder and calls build. build fills one
 * MibTree, built with a fixed address string, block by block. It derives each block's subtree by
 * rewriting one component of the previous block's prefix, then saves the tree to the path from
 * getDumpFileName.
 */
package com.renvaza.apps.simulator.dumper.demo;

import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.apps.simulator.common.SnmpDataType;

import java.io.File;

public class DummyDumpFileBuilder {
    private static final String OID_PREFIX = "1.2.5.101.6.1";

    /**
     * Each count is the number of leaves in its block; the loop index becomes the last OID
     * component, so a block covers indices 0 to count-1.
     */
    private static final int INTEGERS_NO = 20;
    private static final int OCTET_STRINGS_NO = 20;
    private static final int OBJECTS_IDS_NO = 20;
    private static final int IP_ADDR_NO = 20;
    private static final int COUNTERS_NO = 20;
    private static final int GAUGES_NO = 20;
    private static final int TIME_TICKS_NO = 20;
    
    private static final String FILE_NAME = "dummyDump.xml";

    public static void main(String[] args) throws Exception {
        DummyDumpFileBuilder builder = new DummyDumpFileBuilder();
        builder.build();
    }

    public void build() throws Exception {
        
        MibTree tree = new MibTree("10.20.10.203");
        String crtOid = OID_PREFIX;
        
        for(int i=0; i<INTEGERS_NO; i++){
            // For example, i = 7 in the first block gives "1.2.5.101.6.1.7".
            String oid = crtOid + "." + i;
            // The values are 0, 10, ..., 190.
            String value = Integer.toString(i * 10);
            tree.addOrUpdateNode(oid, value, SnmpDataType.INTEGER, null, null);
        }
        
        // Each replace works on the prefix left by the previous block, so the steps must stay in
        // this order. "101" occurs only once in the prefix, so this gives "1.2.5.102.6.1".
        crtOid = crtOid.replace("101", "102");
        for(int i=0; i<OCTET_STRINGS_NO; i++){
            String oid = crtOid + "." + i;
            String value = "String test no: " + i;
            tree.addOrUpdateNode(oid, value, SnmpDataType.OCTET_STRING, null, null);
        }
        
        
        crtOid = crtOid.replace("102", "103");
        for(int i=0; i<OBJECTS_IDS_NO; i++){
            String oid = crtOid + "." + i;
            String value = "1.2.34.56.5." + i;
            tree.addOrUpdateNode(oid, value, SnmpDataType.OBJECT_IDENTIFIER, null, null);
        }
        
        crtOid = crtOid.replace("103", "104");
        for(int i=0; i<IP_ADDR_NO; i++){
            String oid = crtOid + "." + i;
            String value = "10.20.20." + i;
            tree.addOrUpdateNode(oid, value, SnmpDataType.IP_ADDRESS, null, null);
        }
        
        crtOid = crtOid.replace("104", "105");
        for(int i=0; i<COUNTERS_NO; i++){
            String oid = crtOid + "." + i;
            // This equals i * 11, so i = 3 gives "33".
            String value = Integer.toString(i * 10 + i);
            tree.addOrUpdateNode(oid, value, SnmpDataType.COUNTER, null, null);
        }
        
        // The chain jumps from 105 to 108, so no block is created under 106 or 107.
        crtOid = crtOid.replace("105", "108");
        for(int i=0; i<GAUGES_NO; i++){
            String oid = crtOid + "." + i;
            // This equals i * 90, so i = 5 gives "450".
            String value = Integer.toString(i * 100 - 10 * i);
            tree.addOrUpdateNode(oid, value, SnmpDataType.GAUGE, null, null);
        }
        
        crtOid = crtOid.replace("108", "109");
        for(int i=0; i<TIME_TICKS_NO; i++){
            String oid = crtOid + "." + i;
            // This equals i * 10542, so i = 19 gives "200298".
            String value = Integer.toString(i * 10000 + 542 * i);
            tree.addOrUpdateNode(oid, value, SnmpDataType.TIME_TICKS, null, null);
        }
        
        tree.saveTree(getDumpFileName());
    }
    
    public static String getDumpFileName() {
        // The path depends on the JVM's working directory. For example, with user.dir "/work/proj"
        // on a "/" separator system, it resolves to "/work/proj/res/dummyDump.xml".
        String projectPath = System.getProperty("user.dir");
        String pathSeparator = File.separator;
        StringBuilder sb = new StringBuilder(projectPath);
        sb.append(pathSeparator).append("res").append(pathSeparator).append(FILE_NAME);
        return sb.toString();
    }
}
