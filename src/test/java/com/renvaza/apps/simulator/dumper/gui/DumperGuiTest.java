/*
 * Drives the dumper's Swing window through SwingDriver against a simulator agent that delays its
 * answers. The tests cover a walk stopped early, a walk run to the end, saving the table to XML,
 * settings that must stay selected when the dialog reopens, and the -rootdir mode that writes its
 * files and closes itself. The tests run in the order set by their Order annotations. Each test
 * disposes its window, because waitForWindow returns the first showing window of the class.
 */
package com.renvaza.apps.simulator.dumper.gui;

import static com.renvaza.apps.simulator.SwingDriver.button;
import static com.renvaza.apps.simulator.SwingDriver.chooseFile;
import static com.renvaza.apps.simulator.SwingDriver.click;
import static com.renvaza.apps.simulator.SwingDriver.dismissMessage;
import static com.renvaza.apps.simulator.SwingDriver.findAll;
import static com.renvaza.apps.simulator.SwingDriver.onEdt;
import static com.renvaza.apps.simulator.SwingDriver.waitForWindow;
import static com.renvaza.apps.simulator.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.dumper.DumperApp;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dumper's window under a display, then the -rootdir wizard (DumperApp keeps its mode in
 * static fields, so the wizard runs last).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DumperGuiTest {

    @TempDir
    static Path dir;
    static SnmpAgent agent;
    static int agentPort;

    @BeforeAll
    static void startSlowAgent() throws Exception {
        String dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        agentPort = TestSupport.freePort();
        SnmpAgentSettings s = new SnmpAgentSettings();
        s.setPort(agentPort);
        s.setDumpFilepath(dump);
        // Delays of up to 150 ms per answer make a ten-node walk slow enough for Stop to land
        // after two rows but before the tenth.
        s.setDelayEnabled(true);
        s.setMaxDelayMs(150);
        s.getTrapSenderSettings().setEnabled(false);
        agent = TestSupport.startAgent(s);
    }

    @AfterAll
    static void stopAgent() {
        agent.stopAgent();
    }

    /**
     * Types the agent address, and its port through the Config dialog.
     */
    static void configure(DumperGui gui) throws Exception {
        // The first text field in the window is taken as the host address field.
        onEdt(() -> {
            findAll(gui.getContentPane(), JTextField.class, f -> true).get(0).setText("127.0.0.1");
            return null;
        });
        // click queues the press on the event thread, so the modal Config dialog it opens does not
        // block this thread.
        click(button(gui.getContentPane(), "Config"));
        DumperSettingsGui settings = waitForWindow(DumperSettingsGui.class);
        // The port field is found as the one still showing the default 161.
        JTextField port = findAll(settings.getContentPane(), JTextField.class, f -> "161".equals(f.getText())).get(0);
        onEdt(() -> {
            // 70000 is above the highest UDP port, so Apply must refuse it with a message.
            port.setText("70000");
            return null;
        });
        click(button(settings.getContentPane(), "Apply"));
        // The message text, trailing newline included, must match exactly.
        assertEquals("Port is not valid!\n", dismissMessage());
        onEdt(() -> {
            port.setText(String.valueOf(agentPort));
            return null;
        });
        click(button(settings.getContentPane(), "Apply"));
        // A valid port closes the dialog, and this wait confirms that before the caller goes on.
        waitUntil(() -> !settings.isShowing());
    }

    @Test
    @Order(1)
    void walksShowsDetailsLiveStopsAndSaves() throws Exception {
        DumperApp.main(new String[0]);
        DumperGui gui = waitForWindow(DumperGui.class);
        configure(gui);
        JTable table = findAll(gui.getContentPane(), JTable.class, t -> true).get(0);

        click(button(gui.getContentPane(), "Start"));
        // Waiting for two rows makes Stop land while the walk is still running.
        waitUntil(() -> table.getRowCount() >= 2);
        click(button(gui.getContentPane(), "Stop"));
        assertTrue(dismissMessage().startsWith("Walk canceled"));
        // Fewer than ten rows shows the walk stopped before reaching the end of the dump's ten
        // nodes.
        assertTrue(table.getRowCount() < 10);

        click(button(gui.getContentPane(), "Start"));
        // The second Start walks to the end, and its closing message reports all ten OIDs.
        String end = dismissMessage();
        assertTrue(end.startsWith("End of MIB reached") && end.contains("Received oids number: 10"), end);
        // Table reads go through onEdt, because Swing components are read on the event thread.
        assertEquals(10, (int) onEdt(table::getRowCount));
        assertEquals("1.3.6.1.2.1.1.1.0", onEdt(() -> table.getValueAt(0, 0)));

        Path saved = dir.resolve("saved.xml");
        click(button(gui.getContentPane(), "Save"));
        chooseFile(saved.toFile());
        assertEquals("The file was successfully written.", dismissMessage());
        // The saved XML must hold the last node with its value as attributes.
        assertTrue(Files.readString(saved).contains("oid=\"1.3.6.1.2.1.31.1.1.1.15.1\" value=\"100\""));
        // Disposing the window leaves no showing DumperGui for the next test's waitForWindow to
        // pick up.
        onEdt(() -> {
            gui.dispose();
            return null;
        });
    }

    @Test
    @Order(2)
    void reopenedSettingsShowTheStoredV3Choices() throws Exception {
        DumperApp.main(new String[0]);
        DumperGui gui = waitForWindow(DumperGui.class);
        onEdt(() -> {
            findAll(gui.getContentPane(), JTextField.class, f -> true).get(0).setText("127.0.0.1");
            return null;
        });
        click(button(gui.getContentPane(), "Config"));
        DumperSettingsGui settings = waitForWindow(DumperSettingsGui.class);
        onEdt(() -> {
            // The first combo box is taken as the version selector; doClick runs synchronously
            // here, on the event thread inside onEdt.
            findAll(settings.getContentPane(), JComboBox.class, b -> true).get(0).setSelectedItem("V3");
            button(settings.getContentPane(), "MD5").doClick();
            return null;
        });
        click(button(settings.getContentPane(), "Apply"));
        waitUntil(() -> !settings.isShowing());

        click(button(gui.getContentPane(), "Config"));
        DumperSettingsGui again = waitForWindow(DumperSettingsGui.class);
        // After Apply and reopening, MD5 and No encryption must still be selected, and SHA must
        // not be.
        assertTrue(onEdt(() -> button(again.getContentPane(), "MD5").isSelected()
                && button(again.getContentPane(), "No encryption").isSelected()
                && !button(again.getContentPane(), "SHA").isSelected()));
        // Cancel closes the dialog, and the window is then disposed as in the first test.
        click(button(again.getContentPane(), "Cancel"));
        waitUntil(() -> !again.isShowing());
        onEdt(() -> {
            gui.dispose();
            return null;
        });
    }

    @Test
    @Order(3)
    void wizardWritesDumpAndDataIntoItsFolderAndCloses() throws Exception {
        // A new, empty folder for the wizard's output.
        Path root = Files.createDirectory(dir.resolve("wizard"));
        // -rootdir starts the wizard with this folder as the place for its files.
        DumperApp.main(new String[]{"-rootdir", root.toString()});
        DumperGui gui = waitForWindow(DumperGui.class);
        configure(gui);
        click(button(gui.getContentPane(), "Start"));
        // The walk against the same slow agent ends with a single message, which is answered with
        // OK.
        assertTrue(dismissMessage().startsWith("End of MIB reached"));
        // In this mode the window disposes itself after the walk, so isDisplayable turns false.
        waitUntil(() -> !gui.isDisplayable());
        assertTrue(Files.readString(root.resolve("dump.xml")).contains("oid=\"1.3.6.1.2.1.1.5.0\""));
        // data.txt holds one line per node in the form OID;TYPE;value, here the INTEGER node
        // written as -2.
        assertTrue(Files.readAllLines(root.resolve("data.txt")).contains("1.3.6.1.2.1.2.1.0;INTEGER;-2"));
    }
}
