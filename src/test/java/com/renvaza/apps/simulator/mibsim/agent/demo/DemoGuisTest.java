/*
 * Launches the Swing demo programs through their main methods inside the test JVM and drives them
 * with SwingDriver. It waits for a window by title, clicks buttons by label, and reads tables on
 * the event dispatch thread. The demos report progress by printing, so captureOutput redirects
 * System.out into a buffer before each test and waitForPrinted polls that buffer. The
 * demo.agentAddress property set once for the class points the demos at the loopback address. Some
 * tests query or start an agent on port 161 itself rather than on a free port.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import static com.renvaza.apps.simulator.SwingDriver.button;
import static com.renvaza.apps.simulator.SwingDriver.click;
import static com.renvaza.apps.simulator.SwingDriver.findAll;
import static com.renvaza.apps.simulator.SwingDriver.onEdt;
import static com.renvaza.apps.simulator.SwingDriver.waitForWindow;
import static com.renvaza.apps.simulator.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.dumper.demo.DumperDemoGuiExample;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.gui.TrapVarBindGui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.PDU;
import org.snmp4j.mp.SnmpConstants;

/**
 * The demo programs with a window, started through their main methods under a display.
 */
class DemoGuisTest {

    @TempDir
    Path dir;
    /**
     * The buffer keeps everything printed during the test, so searches and counts over printed()
     * include lines printed by earlier steps.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    PrintStream stdout;

    @BeforeAll
    static void pointTheDemosAtThisMachine() {
        System.setProperty("demo.agentAddress", "127.0.0.1");
    }

    @BeforeEach
    void captureOutput() {
        stdout = System.out;
        // Autoflush makes each println reach the buffer as soon as it is printed.
        System.setOut(new PrintStream(output, true));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
    }

    String printed() {
        return output.toString();
    }

    /**
     * Runs the demo's main on the calling thread, then waits for a JFrame whose title equals the
     * given one.
     */
    static JFrame frame(String title, Runnable main) throws Exception {
        main.run();
        JFrame frame = waitForWindow(JFrame.class, f -> title.equals(f.getTitle()));
        return frame;
    }

    static void close(JFrame frame) throws Exception {
        // Disposing the frame runs on the event dispatch thread, like every other change to Swing
        // components here.
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /**
     * Checks the condition every 50 ms, at most 200 times (about 10 seconds). The final assertion
     * shows the whole captured output if the condition still fails.
     */
    void waitForPrinted(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call(), printed());
    }

    @Test
    void requestsServerAnswersGetsAndTheClientsPrintTheirResponses() throws Exception {
        JFrame server = frame("SNMP Requests Channel Demo", () -> SnmpRequestsServerGUI.main(new String[0]));
        click(button(server.getContentPane(), "START server"));
        // The server's start message has to appear before the GET, or the request could reach a
        // port that is not yet bound.
        waitForPrinted(() -> printed().contains("server started..."));
        PDU response = TestSupport.snmpGetPdu(161, SnmpConstants.version2c, "1.3.6.1.2.1.1.5.0");
        assertEquals(1, response.size());
        assertEquals("test get", response.get(0).getVariable().toString());

        JFrame clients = frame("SNMP Client Demo", () -> SnmpClientDemo.main(new String[0]));
        click(button(clients.getContentPane(), "START client"));
        waitForPrinted(() -> printed().contains("exit from client"));
        // The single client's reply is identified by its printed OID and value.
        assertTrue(printed().contains("package received by singleClient: GET RESPONSE; (oid: 1.3.6.1.4.1.248.1.0.19;val: test get;)"),
                printed());
        // five clients at once: each reply carries the asking client's own OID
        click(button(clients.getContentPane(), "START clients"));
        // split with limit -1 keeps trailing empty pieces, so 7 pieces means the marker was
        // printed 6 times: once by the single client and once by each of the five clients.
        waitForPrinted(() -> printed().split("exit from client", -1).length == 7);
        // Captures the client number and the digit after 1.3.6.1.4.1.248.1. in each reply line.
        // Every pair must match, and 100 such replies are expected across the five clients.
        Matcher m = Pattern.compile("received by client (\\d): GET RESPONSE; \\(oid: 1\\.3\\.6\\.1\\.4\\.1\\.248\\.1\\.(\\d)\\.")
                .matcher(printed());
        int replies = 0;
        for (; m.find(); replies++) {
            assertEquals(m.group(1), m.group(2), m.group());
        }
        assertEquals(100, replies);
        close(clients);
        click(button(server.getContentPane(), "STOP server"));
        waitForPrinted(() -> printed().contains("server stopped..."));
        close(server);
    }

    @Test
    void multiThreadedDatagramDemoServesItsClients() throws Exception {
        JFrame demo = frame("Multi Threaded Datagram Channel Demo",
                () -> MultiThreadedDatagramChanelDemo.main(new String[0]));
        click(button(demo.getContentPane(), "START server"));
        click(button(demo.getContentPane(), "START clients"));
        waitForPrinted(() -> printed().contains("Quote of the Moment received by client 4"));
        click(button(demo.getContentPane(), "STOP clients"));
        click(button(demo.getContentPane(), "STOP server"));
        close(demo);
    }

    @Test
    void multiAgentDemoStartsAndStopsAgentsOfTwoConfigurations() throws Exception {
        String dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        int[] ports = {TestSupport.freePort(), TestSupport.freePort()};
        TestSupport.addConfiguration(dir, "one", dump, ports[0], TestSupport.freePort());
        TestSupport.addConfiguration(dir, "two", dump, ports[1], TestSupport.freePort());
        // a configuration that cannot be read is left out of the table
        Files.createDirectory(dir.resolve("conf_broken.properties"));
        String userDir = System.getProperty("user.dir");
        // The demo finds its configurations through user.dir, which is restored in the finally
        // block even if the test fails.
        System.setProperty("user.dir", dir.toString());
        try {
            JFrame demo = frame("Multi Agent simulator", () -> MultiAgentDemoGui.main(new String[0]));
            JTable table = findAll(demo.getContentPane(), JTable.class, t -> true).get(0);
            assertEquals(2, (int) onEdt(table::getRowCount));
            for (int row = 0; row < 2; row++) {
                int r = row;
                // Selecting the row and clicking run in one event-thread task, so Start acts on
                // the row just selected.
                onEdt(() -> {
                    table.setRowSelectionInterval(r, r);
                    button(demo.getContentPane(), "Start").doClick();
                    return null;
                });
                // Column 3 holds the agent state as text, and it changes to "running" once the
                // agent has started.
                waitUntil(() -> "running".equals(table.getValueAt(r, 3)));
            }
            // Both agents, started from different configurations, answer on their own ports with
            // the dump's value.
            for (int port : ports) {
                assertEquals("plain name", TestSupport.snmpGet(port, SnmpConstants.version1, "1.3.6.1.2.1.1.5.0"));
            }
            for (int row = 0; row < 2; row++) {
                int r = row;
                onEdt(() -> {
                    table.setRowSelectionInterval(r, r);
                    button(demo.getContentPane(), "Stop").doClick();
                    return null;
                });
                waitUntil(() -> "stopped".equals(table.getValueAt(r, 3)));
            }
            close(demo);
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }

    @Test
    void dumperDemoGuiExampleWalksTheAgentAndSaves() throws Exception {
        String dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        SnmpAgentSettings s = new SnmpAgentSettings();
        s.setPort(161);
        s.setDumpFilepath(dump);
        // With trap sending disabled, this agent only answers requests.
        s.getTrapSenderSettings().setEnabled(false);
        SnmpAgent agent = TestSupport.startAgent(s);
        // This is the file the dumper demo writes when Save is clicked; it is deleted in the
        // finally block.
        File saved = new File("d:\\asdf.xml");
        try {
            JFrame demo = frame("Dumper demo", () -> DumperDemoGuiExample.main(new String[0]));
            JTable table = findAll(demo.getContentPane(), JTable.class, t -> true).get(0);
            click(button(demo.getContentPane(), "Configure"));
            click(button(demo.getContentPane(), "Start"));
            // Waits for ten rows, the number of entries the walk of this dump produces.
            waitUntil(() -> table.getRowCount() == 10);
            click(button(demo.getContentPane(), "Save"));
            waitUntil(saved::isFile);
            assertTrue(Files.readString(saved.toPath()).contains("oid=\"1.3.6.1.2.1.1.5.0\""));
            close(demo);
        } finally {
            saved.delete();
            agent.stopAgent();
        }
    }

    @Test
    void trapVarBindGuiOpensOnItsOwn() throws Exception {
        TrapVarBindGui.main(new String[0]);
        // The dialog opened by main is found by its class instead of by a frame title.
        TrapVarBindGui dialog = waitForWindow(TrapVarBindGui.class);
        assertEquals("Var binds", dialog.getTitle());
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }
}
