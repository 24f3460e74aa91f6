/*
 * Starts MibSimAppl as a separate Java process and checks it through SNMP v1 GET requests and the
 * traps a TrapCollector receives. Before each test, writeConfiguration writes a dump and a
 * conf_lab.properties configuration into the temporary directory. That configuration points the
 * agent at a fresh free port and sends its traps to the collector. Tests drive the process either
 * through its standard input (console mode) or through -conf arguments (daemon mode). Its output
 * goes to out.txt, which the console test polls while running and searches at the end. The process
 * field holds the running child so stop can kill it whatever the test did.
 */
package com.renvaza.apps.simulator.mibsim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.TestSupport.Trap;
import com.renvaza.apps.simulator.TestSupport.TrapCollector;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;

/**
 * MibSimAppl's console and daemon modes, started as their users start them.
 */
class MibSimApplTest {

    @TempDir
    Path dir;
    TrapCollector receiver;
    int agentPort;
    Process process;

    @BeforeEach
    void writeConfiguration() throws Exception {
        receiver = new TrapCollector();
        String dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        // The port has to be chosen before addConfiguration, because the configuration file
        // records it and get() later queries that same port.
        agentPort = TestSupport.freePort();
        TestSupport.addConfiguration(dir, "lab", dump, agentPort, receiver.getPort());
    }

    @AfterEach
    void stop() {
        if (process != null) {
            process.destroyForcibly();
        }
        receiver.close();
    }

    /**
     * Builds the command as the main class name followed by the given arguments.
     * TestSupport.startJava receives the temporary directory and out.txt along with that command.
     */
    Process start(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(MibSimAppl.class.getName());
        command.addAll(Arrays.asList(args));
        return TestSupport.startJava(dir, dir.resolve("out.txt"), command.toArray(new String[0]));
    }

    String get(String oid) throws Exception {
        return TestSupport.snmpGet(agentPort, SnmpConstants.version1, oid);
    }

    /**
     * Waits up to 5 seconds for the next collected trap and fails the test if none arrives. The
     * cast assumes the agent sends v1 trap PDUs.
     */
    int nextGeneric() throws InterruptedException {
        Trap t = receiver.traps.poll(5, TimeUnit.SECONDS);
        assertNotNull(t, "no trap received");
        return ((PDUv1) t.pdu).getGenericTrap();
    }

    @Test
    void consoleRunsEveryCommandOfItsHelp() throws Exception {
        process = start("-console");
        Writer in = new OutputStreamWriter(process.getOutputStream());
        in.write("help\nload conf_lab.properties\nstart\n");
        in.flush();
        assertEquals("plain name", get("1.3.6.1.2.1.1.5.0"));
        // Starting the agent sends a cold start trap, and it is consumed here so that each later
        // poll lines up with one send command.
        assertEquals(PDUv1.COLDSTART, nextGeneric());
        // The six commands should yield five traps, because the last one has a malformed
        // enterprise OID and only produces the error message checked at the end.
        in.write("send cold start\nsend auth failed\nsend generic trap\nsend generic trap\n"
                + "send specific trap 1.3.6.1.4.1.9999.0 5\nsend specific trap 1.3.a 5\n");
        in.flush();
        assertEquals(PDUv1.COLDSTART, nextGeneric());
        assertEquals(PDUv1.AUTHENTICATIONFAILURE, nextGeneric());
        int first = nextGeneric();
        int second = nextGeneric();
        // The two "send generic trap" commands are accepted only if they arrive as cold start
        // followed by warm start, in that order.
        assertTrue(first == PDUv1.COLDSTART && second == PDUv1.WARMSTART, first + " " + second);
        Trap specific = receiver.traps.poll(5, TimeUnit.SECONDS);
        // The fifth trap comes from the well-formed specific command and must carry specific
        // number 5.
        assertEquals(5, ((PDUv1) specific.pdu).getSpecificTrap());
        in.write("stop\n");
        in.flush();
        // quit is refused until the agent has stopped
        String out = "";
        // Polls out.txt every 50 ms, at most 100 times (about 5 seconds), for the release message.
        // There is no assertion here: if the message never appears, quit is sent anyway and the
        // waitFor below decides.
        for (int i = 0; i < 100 && !out.contains("Agent successfully released."); i++) {
            Thread.sleep(50);
            out = Files.readString(dir.resolve("out.txt"));
        }
        in.write("quit\n");
        in.flush();
        // A console that ignored quit would still be running after 20 seconds, which fails the
        // test.
        assertTrue(process.waitFor(20, TimeUnit.SECONDS), "console did not quit");
        out = Files.readString(dir.resolve("out.txt"));
        assertTrue(out.contains("Avaliable commands"), out);
        assertTrue(out.contains("Config successfully loaded."), out);
        assertTrue(out.contains("Invalid send specific format."), out);
        assertTrue(out.contains("Agent successfully stopped."), out);
    }

    @Test
    void daemonRunsTheConfigurationGivenByStandardNameOtherNameOrPath() throws Exception {
        // The copy gives the daemon a configuration under a name outside the conf_<name> pattern.
        Files.copy(dir.resolve("conf_lab.properties"), dir.resolve("other.properties"));
        String[] names = {"conf_lab.properties", "other.properties", dir.resolve("conf_lab.properties").toString()};
        // The three names cover the standard name, another file name and an absolute path. All
        // three files hold the same agentPort, so each process is destroyed and awaited before the
        // next one is started.
        for (String name : names) {
            process = start("-conf", name);
            assertEquals("Test agent", get("1.3.6.1.2.1.1.1.0"), name);
            process.destroy();
            process.waitFor(10, TimeUnit.SECONDS);
        }
    }
}
