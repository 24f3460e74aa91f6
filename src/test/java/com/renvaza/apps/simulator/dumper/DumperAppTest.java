/*
 * Runs DumperApp as a separate java process against a simulator agent started once for the class
 * and against a Net-SNMP snmpd, then checks its output and the dump files it writes. A walk is
 * checked by serving each written dump from a second agent and comparing SNMP4J walks. Bad options
 * are checked by the printed usage, and unreachable or wrongly authenticated agents by the timeout
 * message. The v3 test needs snmpd on the path.
 */
package com.renvaza.apps.simulator.dumper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.mp.SnmpConstants;

/**
 * DumperApp's headless mode, started as its users start it, against the simulator's agent and
 * Net-SNMP's snmpd.
 */
class DumperAppTest {

    /**
     * Static, so the agent's dump, the dumper's outputs and the snmpd files share one folder for
     * the whole class.
     */
    @TempDir
    static Path dir;
    static SnmpAgent agent;
    static int agentPort;

    @BeforeAll
    static void startAgent() throws Exception {
        String dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        agentPort = TestSupport.freePort();
        // One agent serves every test that needs the simulator; its port is picked free just
        // before the agent binds it.
        agent = startAgent(dump, agentPort);
    }

    @AfterAll
    static void stopAgent() {
        agent.stopAgent();
    }

    /**
     * Starts an agent on the given dump with traps off; it is also used to serve the dumps the
     * dumper writes.
     */
    static SnmpAgent startAgent(String dump, int port) throws Exception {
        SnmpAgentSettings s = new SnmpAgentSettings();
        s.setPort(port);
        s.setDumpFilepath(dump);
        s.getTrapSenderSettings().setEnabled(false);
        return TestSupport.startAgent(s);
    }

    /**
     * Runs DumperApp with the arguments and waits for it to end by itself.
     *
     * @return its exit code and output
     */
    static Object[] runDumper(String... args) throws Exception {
        // The main class comes first, so startJava passes the remaining values as program
        // arguments.
        List<String> command = new ArrayList<>(Arrays.asList(DumperApp.class.getName()));
        command.addAll(Arrays.asList(args));
        // A new output file for each run keeps one run's output apart from another's.
        File out = File.createTempFile("dumper", ".txt", dir.toFile());
        Process p = TestSupport.startJava(dir, out.toPath(), command.toArray(new String[0]));
        // Fails the test when the process is still running after 60 seconds.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), "DumperApp did not end by itself");
        // Index 0 holds the exit code, and index 1 holds the combined standard output and error
        // text.
        return new Object[]{p.exitValue(), Files.readString(out.toPath())};
    }

    @Test
    void walksV1AndV2cAndTheSavedDumpServesTheSameWalk() throws Exception {
        // The reference walk goes straight to the simulator with SNMP4J over v2c; writeDump stores
        // ten nodes, so ten variables are expected.
        List<String> original = TestSupport.snmpWalk(agentPort, SnmpConstants.version2c);
        assertEquals(10, original.size());
        String[][] versions = {{"v1", "walk1.xml"}, {"v2", "walk2.xml"}};
        for (String[] v : versions) {
            // Each version gets its own file, so the agent started below serves only that run's
            // dump.
            String path = dir.resolve(v[1]).toString();
            Object[] result = runDumper("-hostAddress", "127.0.0.1", "-portNo", String.valueOf(agentPort),
                    "-dumpFilePath", path, "-snmpVersion", v[0]);
            assertTrue(((String) result[1]).contains("End of MIB reached"), (String) result[1]);
            int port = TestSupport.freePort();
            // A second agent on a new free port serves the dump that was just written; an equal
            // walk list means every OID and value came through the dump unchanged.
            SnmpAgent served = startAgent(path, port);
            try {
                assertEquals(original, TestSupport.snmpWalk(port, SnmpConstants.version2c));
            } finally {
                // Stopped in finally, so the agent does not keep running when the assertion fails.
                served.stopAgent();
            }
        }
    }

    @Test
    void badOptionsAreRefusedWithTheUsage() throws Exception {
        // 327 is not a valid address octet, 70000 is above the 65535 UDP port limit, and the last
        // case has no -dumpFilePath.
        String[][] bad = {
            {"-hostAddress", "327.0.0.1", "-dumpFilePath", "x.xml"},
            {"-hostAddress", "127.0.0.1", "-dumpFilePath", "x.xml", "-portNo", "70000"},
            {"-hostAddress", "127.0.0.1"}};
        for (String[] args : bad) {
            Object[] result = runDumper(args);
            // Each refusal must print the usage text, and its host line is matched exactly as
            // written.
            assertTrue(((String) result[1]).contains("-hostAddress IP_ADDRES (NO default)"), (String) result[1]);
            // The dumper runs in dir, so a relative x.xml would be created there; a refused run
            // must not create it.
            assertFalse(new File(dir.toFile(), "x.xml").exists());
        }
    }

    @Test
    void nothingListeningEndsWithRequestTimeout() throws Exception {
        // Nothing listens on a port that was just free, and -retriesNo 1 with -timeOutNo 1 keeps
        // the wait low.
        Object[] result = runDumper("-hostAddress", "127.0.0.1", "-portNo", String.valueOf(TestSupport.freePort()),
                "-dumpFilePath", dir.resolve("none.xml").toString(), "-retriesNo", "1", "-timeOutNo", "1");
        assertTrue(((String) result[1]).contains("Dump result: Request timeout"), (String) result[1]);
    }

    @Test
    void walksAnSnmpV3AgentWithAuthenticationAndPrivacy() throws Exception {
        int port = TestSupport.freePort();
        Path conf = dir.resolve("snmpd.conf");
        // Sets up two read-only v3 users that require privacy, one with MD5 and DES and one with
        // SHA and AES. Both are limited to a view of the .1.3.6.1.2.1.1 subtree.
        Files.writeString(conf, "agentAddress udp:127.0.0.1:" + port + "\n"
                + "createUser md5user MD5 md5password DES despassword\n"
                + "createUser shauser SHA shapassword AES aespassword\n"
                + "view sys included .1.3.6.1.2.1.1\n"
                + "rouser md5user priv -V sys\n"
                + "rouser shauser priv -V sys\n");
        // Net-SNMP keeps its persistent state in SNMP_PERSISTENT_DIR, which is set below to this
        // temporary folder.
        Files.createDirectories(dir.resolve("persist"));
        // -f keeps snmpd in the foreground so destroy reaches it, -Lo logs to standard output, -C
        // with -c reads only this configuration, and -M /dev/null gives it no MIB folder.
        ProcessBuilder pb = new ProcessBuilder("snmpd", "-f", "-Lo", "-C", "-c", conf.toString(), "-M", "/dev/null")
                .redirectErrorStream(true).redirectOutput(dir.resolve("snmpd.log").toFile());
        pb.environment().put("SNMP_PERSISTENT_DIR", dir.resolve("persist").toString());
        Process snmpd = pb.start();
        try {
            String[][] users = {
                {"-userName", "md5user", "-password", "md5password", "-authentication", "md5",
                    "-encription", "-desPassword", "despassword"},
                {"-userName", "shauser", "-password", "shapassword", "-authentication", "sha",
                    "-encription", "-aesPassword", "aespassword"}};
            for (String[] user : users) {
                // user[1] is the user name, so each user gets its own dump file.
                Path out = dir.resolve(user[1] + ".xml");
                List<String> args = new ArrayList<>(Arrays.asList("-hostAddress", "127.0.0.1", "-portNo",
                        String.valueOf(port), "-dumpFilePath", out.toString(), "-snmpVersion", "v3",
                        "-timeOutNo", "1", "-startOid", "1.3.6.1.2.1.1"));
                args.addAll(Arrays.asList(user));
                Object[] result = runDumper(args.toArray(new String[0]));
                assertTrue(((String) result[1]).contains("End of MIB reached"), (String) result[1]);
                // The written dump is read back with MibTree; more than three nodes, with the
                // subtree's first OID first, show that the authenticated and encrypted requests
                // were answered.
                MibTree tree = new MibTree("");
                tree.addNodes(out.toString());
                List<MibNode> nodes = tree.getNodes();
                assertTrue(nodes.size() > 3);
                assertEquals("1.3.6.1.2.1.1.1.0", nodes.get(0).getOidAsString());
            }
            // The same user with a wrong password and no retries; this run is expected to end with
            // the timeout message instead of a walk.
            Object[] wrong = runDumper("-hostAddress", "127.0.0.1", "-portNo", String.valueOf(port),
                    "-dumpFilePath", dir.resolve("wrong.xml").toString(), "-snmpVersion", "v3",
                    "-retriesNo", "0", "-timeOutNo", "1", "-userName", "md5user", "-password", "wrongpassword",
                    "-authentication", "md5");
            assertTrue(((String) wrong[1]).contains("Dump result: Request timeout"), (String) wrong[1]);
        } finally {
            // Destroys snmpd and waits up to ten seconds for it to exit.
            snmpd.destroy();
            snmpd.waitFor(10, TimeUnit.SECONDS);
        }
    }
}
