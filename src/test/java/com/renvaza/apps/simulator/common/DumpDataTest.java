/*
 * Writes the shared ten-node dump with MibTree into a temporary folder, loads it back with
 * StaticSimulatorData, and checks the node count, several typed values, the sysObjectID and
 * GETNEXT order, so the saving and loading sides must agree on one file format.
 */
package com.renvaza.apps.simulator.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.mibsim.agent.data.StaticSimulatorData;
import com.renvaza.common.utils.Oid;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A dump saved by MibTree and read back by StaticSimulatorData.
 */
class DumpDataTest {

    @TempDir
    Path dir;

    @Test
    void savedDumpLoadsWithTheSameNodesAndValues() throws Exception {
        String path = new File(dir.toFile(), "dump.xml").getPath();
        TestSupport.writeDump(path);
        StaticSimulatorData data = new StaticSimulatorData();
        data.loadData(path);

        assertEquals(10, data.size());
        assertEquals("Test agent", data.get(new Oid("1.3.6.1.2.1.1.1.0")).getValue().toString());
        assertEquals("plain name", data.get(new Oid(".1.3.6.1.2.1.1.5.0")).getValue().toString());
        // Compared as an Integer object, so the INTEGER node must load as a number rather than as
        // text.
        assertEquals(-2, data.get(new Oid("1.3.6.1.2.1.2.1.0")).getValue());
        // 123456789012 is beyond the int range, so this value is compared as text.
        assertEquals("123456789012", data.get(new Oid("1.3.6.1.2.1.31.1.1.1.6.1")).getValue().toString());
        assertEquals(TestSupport.SYS_OBJECT_ID, data.getSysObjectId().toString());
        // next in SNMP order: 1.3.6.1.2.1.2.2.1.10.2 < 1.3.6.1.2.1.4...
        assertEquals("1.3.6.1.2.1.4.20.1.1.127.0.0.1",
                data.getNext(new Oid("1.3.6.1.2.1.2.2.1.10.2")).getOidAsString());
        // The last node in SNMP order has no successor.
        assertNull(data.getNext(new Oid("1.3.6.1.2.1.31.1.1.1.15.1")));
    }
}
