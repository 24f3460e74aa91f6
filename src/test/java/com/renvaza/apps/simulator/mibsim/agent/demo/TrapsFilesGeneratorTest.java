package com.renvaza.apps.simulator.mibsim.agent.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.common.SnmpDataType;
import com.renvaza.apps.simulator.mibsim.agent.MultipleTrapsFileParser;
import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;
import com.renvaza.network.mib.MIBUtils;
import com.renvaza.network.mib.Mib;
import com.renvaza.network.snmp.VarBind;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TrapsFilesGenerator run as written, with the test MIBs where its constants point, and the MIB
 * syntaxes it maps to agent data types.
 */
class TrapsFilesGeneratorTest {

    static final Path MIBS = Paths.get("src/test/resources/mibs");
    static final Path STD_MIB_DIR = Paths.get("/data/mibdata");

    @TempDir
    Path dir;

    @Test
    void writesTheTrapsOfTheModuleAsATrapsFileThatTheParserReadsBack() throws Exception {
        // the file names the constants give, resolved on this machine
        Files.copy(MIBS.resolve("RENVAZA-HMWLANMGT-MIB.mib"), dir.resolve(TrapsFilesGenerator.MIB_FILE));
        Files.createDirectories(STD_MIB_DIR);
        String[] std = {"rfc2578.mib", "rfc1903.mib"};
        for (String name : std) {
            Files.copy(MIBS.resolve(name), STD_MIB_DIR.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
        try {
            Process p = TestSupport.startJava(dir, dir.resolve("out.txt"), TrapsFilesGenerator.class.getName());
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        } finally {
            for (String name : std) {
                Files.deleteIfExists(STD_MIB_DIR.resolve(name));
            }
        }
        String result = dir.resolve(TrapsFilesGenerator.RESULT_XML_LOCATION).toString();
        MultipleTrapsFileParser parser = new MultipleTrapsFileParser(result);
        assertEquals("", parser.validateXML());
        List<TrapInfo> traps = parser.parseTrapsFile();
        assertEquals(3, traps.size());

        assertEquals("1.3.6.1.4.1.248.30.0", traps.get(0).getEnterpriseOid().toString());
        assertEquals(1, traps.get(0).getSpecific());
        List<VarBind> vars = traps.get(0).getVars();
        assertEquals("1.3.6.1.4.1.248.30.1.1", vars.get(0).getOid().toString());
        int channel = (Integer) vars.get(0).getValue();
        assertTrue(channel >= 1 && channel < 14, "outside INTEGER (1..14): " + channel);
        assertEquals("test", vars.get(1).getValue().toString());

        assertEquals(2, traps.get(1).getSpecific());
        int state = (Integer) traps.get(1).getVars().get(0).getValue();
        assertTrue(state == 1 || state == 2, "not an enum value: " + state);
        assertEquals(3, traps.get(1).getVars().size());

        assertEquals("1.3.6.1.4.1.248.30", traps.get(2).getEnterpriseOid().toString());
        assertEquals(7, traps.get(2).getSpecific());
        assertEquals("1.1.1.1", traps.get(2).getVars().get(0).getValueAsString());
        // a plain Integer32: no range of its own, so any sample value
        VarBind resets = traps.get(2).getVars().get(1);
        assertEquals("1.3.6.1.4.1.248.30.1.7", resets.getOid().toString());
        assertTrue(resets.getValue() instanceof Integer, String.valueOf(resets.getValue()));
    }

    @Test
    void objectSyntaxesMapToAgentDataTypes() throws Exception {
        MIBUtils.loadMIBs(new String[]{"RENVAZA-HMWLANMGT-MIB.mib", "missing.mib", "rfc1903.mib", "rfc2578.mib"},
                MIBS.toAbsolutePath() + File.separator);
        String[][] expected = {
            {"hmWlanChannel", "INTEGER"}, {"hmWlanState", "INTEGER"}, {"hmWlanName", "OCTET STRING"},
            {"hmWlanFrames", "COUNTER"}, {"hmWlanPeer", "IP ADDRESS"}, {"hmWlanUpTime", "TIME TICKS"}};
        for (String[] e : expected) {
            assertEquals(e[1], SnmpDataType.getSNMPDataType(Mib.getMib().getObjectType(e[0]).getSyntax()).toString(),
                    e[0]);
        }
    }
}
