/*
 * Runs the console demo programs in separate Java processes through TestSupport.startJava. Each
 * process gets the temporary directory and an output file, which waitForOutput polls. agent()
 * starts an in-process SnmpAgent with a single loopback destination; a trapPort of 0 or less turns
 * trap sending off. Demos that read fixed relative paths under res have those files or directories
 * created in the temporary directory first. Agents started in a test are stopped in finally
 * blocks, and processes are either awaited with a timeout or destroyed.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.TestSupport.TrapCollector;
import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapDestination;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.mp.SnmpConstants;

/**
 * The demo programs without a window, started as their users start them.
 */
class DemosTest {

    @TempDir
    Path dir;

    /**
     * Rereads the whole file every 50 ms, at most 200 times (about 10 seconds), until it contains
     * the text. It then asserts on the content and returns it so callers can check more.
     */
    String waitForOutput(Path out, String text) throws Exception {
        String content = "";
        for (int i = 0; i < 200 && !content.contains(text); i++) {
            Thread.sleep(50);
            content = Files.readString(out);
        }
        assertTrue(content.contains(text), content);
        return content;
    }

    SnmpAgent agent(String dump, int port, boolean v2Traps, int trapPort) throws Exception {
        SnmpAgentSettings s = new SnmpAgentSettings();
        s.setPort(port);
        s.setDumpFilepath(dump);
        s.getTrapSenderSettings().setPort(TestSupport.freePort());
        s.getTrapSenderSettings().setTrapV2Format(v2Traps);
        // The destination is added either way, but with trapPort 0 the sender is disabled, so the
        // agent never sends to it.
        s.getTrapSenderSettings().setEnabled(trapPort > 0);
        s.getTrapSenderSettings().addTrapDestination(
                new TrapDestination(InetAddress.getByName("127.0.0.1"), trapPort, "public", true));
        return TestSupport.startAgent(s);
    }

    @Test
    void dummyTrapReceiverPrintsV1AndV2cTrapsAndCountsThemOnQ() throws Exception {
        String dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        int port = TestSupport.freePort();
        Path out = dir.resolve("receiver.txt");
        // The receiver takes its listening port as its only argument. Its prompt is awaited before
        // the agents start, so traps they send on startup are not missed.
        Process receiver = TestSupport.startJava(dir, out, DummyTrapReceiver.class.getName(), String.valueOf(port));
        waitForOutput(out, "For closing the receiver");
        SnmpAgent v1 = agent(dump, TestSupport.freePort(), false, port);
        SnmpAgent v2 = agent(dump, TestSupport.freePort(), true, port);
        try {
            // One agent sends v1 traps and the other v2 traps, to the same port, and the receiver
            // prints a different line for each version.
            waitForOutput(out, "> v1 > from port :" + port);
            waitForOutput(out, "> v2 from port :" + port);
        } finally {
            v1.stopAgent();
            v2.stopAgent();
        }
        Writer in = new OutputStreamWriter(receiver.getOutputStream());
        // Entering q makes the receiver print its per-port count and exit. Two traps are expected,
        // one from each agent.
        in.write("q\n");
        in.flush();
        assertTrue(receiver.waitFor(10, TimeUnit.SECONDS));
        assertTrue(Files.readString(out).contains("port : " + port + " -->> 2 received traps"));
    }

    @Test
    void simpleSnmpClientWalksTheAgentTheSettingPointsAt() throws Exception {
        String dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        // The agent listens on 161 and the client is given only the loopback address through
        // -Ddemo.agentAddress.
        SnmpAgent agent = agent(dump, 161, false, 0);
        Path out = dir.resolve("client.txt");
        Process client = TestSupport.startJava(dir, out, "-Ddemo.agentAddress=127.0.0.1",
                SimpleSnmpClient.class.getName());
        try {
            // Waiting for this line means the walk has got as far as the last OID of the dump.
            String walk = waitForOutput(out, "oid: 1.3.6.1.2.1.31.1.1.1.15.1;val: 100;");
            assertTrue(walk.contains("package received by : (oid: 1.3.6.1.2.1.1.5.0;val: plain name;"), walk);
        } finally {
            client.destroy();
            agent.stopAgent();
        }
    }

    @Test
    void datagramDemosRunAndEnd() throws Exception {
        Files.createDirectories(dir.resolve("res"));
        // The demo reads this two-line file from res, and each line must come back to its client.
        Files.writeString(dir.resolve("res/dump1.txt"), "first quote\nsecond quote\n");
        Path out = dir.resolve("simple.txt");
        assertTrue(TestSupport.startJava(dir, out, SimpleDatagramChannelDemo.class.getName())
                .waitFor(30, TimeUnit.SECONDS));
        String quotes = Files.readString(out);
        assertTrue(quotes.contains("received by : first quote") && quotes.contains("received by : second quote")
                && quotes.contains("exit from client"), quotes);

        out = dir.resolve("receiver.txt");
        assertTrue(TestSupport.startJava(dir, out, DummyReceiverExample.class.getName())
                .waitFor(30, TimeUnit.SECONDS));
        // The receiver demo ends on its own, and its output must contain this exact text.
        assertTrue(Files.readString(out).contains("6  .6"), Files.readString(out));
    }

    @Test
    void dummyDumpIsServedByTheAgentAndConvertedToBothTextFormats() throws Exception {
        Files.createDirectories(dir.resolve("res"));
        // The builder writes res/dummyDump.xml relative to the process working directory, which is
        // why res is created first.
        assertTrue(TestSupport.startJava(dir, dir.resolve("builder.txt"),
                "com.renvaza.apps.simulator.dumper.demo.DummyDumpFileBuilder").waitFor(30, TimeUnit.SECONDS));
        Path dump = dir.resolve("res/dummyDump.xml");
        // The node count read by MibTree is the expected size for both the agent walk and the two
        // converter outputs.
        MibTree tree = new MibTree("");
        tree.addNodes(dump.toString());
        int nodes = tree.getNodes().size();
        assertTrue(nodes > 100);

        int port = TestSupport.freePort();
        SnmpAgent agent = agent(dump.toString(), port, false, 0);
        try {
            // The walk returns one "oid = value" line per var binding, so its size equals the
            // number of dump nodes.
            List<String> walk = TestSupport.snmpWalk(port, SnmpConstants.version2c);
            assertEquals(nodes, walk.size());
            assertTrue(walk.contains("1.2.5.101.6.1.1 = 10"), walk.toString());
        } finally {
            agent.stopAgent();
        }

        // The converter is given the dump path and writes two files with one line per node. One is
        // in snmp4j.agent.cfg.value form with typed values, the other in oid;TYPE;value form.
        assertTrue(TestSupport.startJava(dir, dir.resolve("converter.txt"),
                "com.renvaza.apps.simulator.mibsim.agent.data.SimDataConverter", dump.toString())
                .waitFor(30, TimeUnit.SECONDS));
        List<String> agentFormat = Files.readAllLines(dir.resolve("c:\\converted.txt"));
        List<String> textFormat = Files.readAllLines(dir.resolve("c:\\convertedHiF.txt"));
        assertEquals(nodes, agentFormat.size());
        assertEquals(nodes, textFormat.size());
        assertTrue(agentFormat.contains("snmp4j.agent.cfg.value.1.2.5.101.6.1.1={i}10"));
        assertTrue(textFormat.contains("1.2.5.101.6.1.1;INTEGER;10"));
    }

    @Test
    void mibDumperConsoleDemoWalksTheAgentTheSettingPointsAtAndSaves() throws Exception {
        String dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        SnmpAgent agent = agent(dump, 161, false, 0);
        try {
            assertTrue(TestSupport.startJava(dir, dir.resolve("demo.txt"), "-Ddemo.agentAddress=127.0.0.1",
                    "com.renvaza.apps.simulator.dumper.demo.MibDumperConsoleDemo").waitFor(30, TimeUnit.SECONDS));
        } finally {
            agent.stopAgent();
        }
        String saved = Files.readString(dir.resolve("D:\\asd.xml"));
        // Splitting on oid="1 gives one more piece than there are matches, so 10 saved entries
        // give 11 pieces.
        assertEquals(10, saved.split("oid=\"1").length - 1, saved);
    }

    @Test
    void trapFloodGeneratorSendsItsTrapsToTheDestination() throws Exception {
        Files.createDirectories(dir.resolve("res"));
        TestSupport.writeDump(dir.resolve("res/dump.xml").toString());
        // try-with-resources closes the collector after the ten traps, even when an assertion
        // fails.
        try (TrapCollector receiver = new TrapCollector()) {
            // The generator gets the count 10 and one destination, written as a specification
            // string with the collector's port. It must finish within 60 seconds, after which each
            // of the ten traps must arrive within 5 seconds.
            Process flood = TestSupport.startJava(dir, dir.resolve("flood.txt"), TrapFloodGenerator.class.getName(),
                    "10", "destination:address=127.0.0.1;port=" + receiver.getPort() + ";state=true;password=public");
            assertTrue(flood.waitFor(60, TimeUnit.SECONDS));
            for (int i = 0; i < 10; i++) {
                assertTrue(receiver.traps.poll(5, TimeUnit.SECONDS) != null, "trap " + i);
            }
        }
    }
}
