/*
 * Runs TrapsFilesGenerator as a separate Java process on a test MIB module, then checks that
 * MultipleTrapsFileParser validates the traps file it writes and reads back three traps with the
 * expected OIDs, specifics and sample values. STD_MIB_DIR lies outside the temporary folder, so
 * each folder and file the test creates there is recorded and deleted again before the result is
 * parsed.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.mibsim.agent.MultipleTrapsFileParser;
import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;
import com.renvaza.common.utils.Counter;
import com.renvaza.common.utils.TimeTicks;
import com.renvaza.network.snmp.VarBind;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TrapsFilesGenerator run as written, with the test MIBs where its constants point.
 */
class TrapsFilesGeneratorTest {

    /**
     * Relative to the working directory of the test run, so the test must start from the project
     * root.
     */
    static final Path MIBS = Paths.get("src/test/resources/mibs");
    static final Path STD_MIB_DIR = Paths.get("/data/mibdata");

    @TempDir
    Path dir;

    @Test
    void writesTheTrapsOfTheModuleAsATrapsFileThatTheParserReadsBack() throws Exception {
        // the file names the constants give, resolved on this machine
        Files.copy(MIBS.resolve("RENVAZA-HMWLANMGT-MIB.mib"), dir.resolve(TrapsFilesGenerator.MIB_FILE));
        // what this test puts there, folders first; a file that was there stays as it was
        List<Path> added = new ArrayList<>();
        // Walks up from STD_MIB_DIR to the first folder that exists, putting each missing one at
        // the front, so the list runs outermost first; when only /data exists, the list is just
        // [/data/mibdata].
        for (Path p = STD_MIB_DIR; !Files.exists(p); p = p.getParent()) {
            added.add(0, p);
        }
        Files.createDirectories(STD_MIB_DIR);
        for (String name : new String[]{"rfc2578.mib", "rfc1903.mib"}) {
            if (!Files.exists(STD_MIB_DIR.resolve(name))) {
                // Files.copy returns the target path, so only files this test created are
                // recorded, and a file that was already there is never deleted.
                added.add(Files.copy(MIBS.resolve(name), STD_MIB_DIR.resolve(name)));
            }
        }
        try {
            Process p = TestSupport.startJava(dir, dir.resolve("out.txt"), TrapsFilesGenerator.class.getName());
            // waitFor returns false if 60 seconds pass first; the exit code is not checked, only
            // the file the process leaves behind.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        } finally {
            // Reverse order deletes the files before the folder that holds them, and inner folders
            // before outer ones, because Files.delete throws on a folder that is not empty; being
            // in finally, this also runs when the process fails or times out.
            for (int i = added.size() - 1; i >= 0; i--) {
                Files.delete(added.get(i));
            }
        }
        String result = dir.resolve(TrapsFilesGenerator.RESULT_XML_LOCATION).toString();
        MultipleTrapsFileParser parser = new MultipleTrapsFileParser(result);
        // The parser reports validation problems as text, so an empty string means the file
        // passed.
        assertEquals("", parser.validateXML());
        List<TrapInfo> traps = parser.parseTrapsFile();
        assertEquals(3, traps.size());

        assertEquals("1.3.6.1.4.1.248.30.0", traps.get(0).getEnterpriseOid().toString());
        assertEquals(1, traps.get(0).getSpecific());
        List<VarBind> vars = traps.get(0).getVars();
        assertEquals("1.3.6.1.4.1.248.30.1.1", vars.get(0).getOid().toString());
        // the one value of INTEGER (14..14)
        assertEquals(14, vars.get(0).getValue());
        assertEquals("test", vars.get(1).getValue().toString());

        assertEquals(2, traps.get(1).getSpecific());
        // the one entry of INTEGER { up(1) }
        assertEquals(1, traps.get(1).getVars().get(0).getValue());
        assertEquals(3, traps.get(1).getVars().size());
        assertTrue(traps.get(1).getVars().get(1).getValue() instanceof Counter);
        assertTrue(traps.get(1).getVars().get(2).getValue() instanceof TimeTicks);

        assertEquals("1.3.6.1.4.1.248.30", traps.get(2).getEnterpriseOid().toString());
        assertEquals(7, traps.get(2).getSpecific());
        assertEquals("1.1.1.1", traps.get(2).getVars().get(0).getValueAsString());
        // a plain Integer32: no range of its own, so any sample value
        VarBind resets = traps.get(2).getVars().get(1);
        assertEquals("1.3.6.1.4.1.248.30.1.7", resets.getOid().toString());
        // The value itself is the failure message, so a failure shows which value came out
        // instead.
        assertTrue(resets.getValue() instanceof Integer, String.valueOf(resets.getValue()));
    }
}
