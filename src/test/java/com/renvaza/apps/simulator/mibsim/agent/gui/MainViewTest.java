/*
 * Drives the agent simulator's main window through SwingDriver: clicking buttons, filling fields
 * and answering dialogs, with Swing work run on the event thread through onEdt. Before each test,
 * user.dir is pointed at the temporary folder, a dump file is written there and a TrapCollector is
 * opened; each test then builds the window itself with showView. One test adds, edits and deletes
 * a configuration and checks the conf_<name>.properties file in the folder at each step; the other
 * starts an agent and checks the traps the collector receives. After each test the window is
 * disposed, the collector closed and user.dir restored.
 */
package com.renvaza.apps.simulator.mibsim.agent.gui;

import static com.renvaza.apps.simulator.SwingDriver.answer;
import static com.renvaza.apps.simulator.SwingDriver.button;
import static com.renvaza.apps.simulator.SwingDriver.chooseFile;
import static com.renvaza.apps.simulator.SwingDriver.click;
import static com.renvaza.apps.simulator.SwingDriver.dismissMessage;
import static com.renvaza.apps.simulator.SwingDriver.field;
import static com.renvaza.apps.simulator.SwingDriver.findAll;
import static com.renvaza.apps.simulator.SwingDriver.onEdt;
import static com.renvaza.apps.simulator.SwingDriver.waitForWindow;
import static com.renvaza.apps.simulator.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.TestSupport.Trap;
import com.renvaza.apps.simulator.TestSupport.TrapCollector;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerFactory;
import com.renvaza.apps.simulator.mibsim.agent.engine.Simulator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.mp.SnmpConstants;

/**
 * The agent simulator's main window under a display: configurations, the agent and its traps.
 */
class MainViewTest {

    @TempDir
    Path dir;
    /**
     * The user.dir value from before the test, put back in close so later tests see the original
     * folder.
     */
    String userDir;
    String dump;
    TrapCollector receiver;
    MainView view;

    @BeforeEach
    void openMainView() throws Exception {
        userDir = System.getProperty("user.dir");
        // Set before any view is built; the configuration files the tests check are read from this
        // folder.
        System.setProperty("user.dir", dir.toString());
        dump = dir.resolve("dump.xml").toString();
        TestSupport.writeDump(dump);
        // Each test gets its own collector, whose port the configurations use as their trap
        // destination.
        receiver = new TrapCollector();
    }

    /**
     * Called by each test rather than in setup, so a test can write a configuration file first and
     * have the window list it when it opens.
     */
    void showView() throws Exception {
        view = onEdt(() -> {
            MainView v = new MainView(new Simulator(ConfigurationManagerFactory.PROPS_TYPE));
            v.registerItselfAsListener();
            v.setVisible(true);
            return v;
        });
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            view.dispose();
            return null;
        });
        receiver.close();
        System.setProperty("user.dir", userDir);
    }

    /**
     * Reads conf_<name>.properties from the temporary folder; a missing file throws, which fails
     * the test.
     */
    Properties config(String name) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(dir.toFile(), "conf_" + name + ".properties"))) {
            p.load(in);
        }
        return p;
    }

    /**
     * Uses the first JTable in the main window and selects the row whose first column equals name;
     * with no match the selection stays as it was.
     */
    void select(String name) throws Exception {
        JTable table = findAll(view.getContentPane(), JTable.class, t -> true).get(0);
        onEdt(() -> {
            for (int i = 0; i < table.getRowCount(); i++) {
                if (name.equals(table.getValueAt(i, 0))) {
                    table.setRowSelectionInterval(i, i);
                }
            }
            return null;
        });
    }

    @Test
    void addsEditsAndDeletesConfigurationsAndRefusesInvalidFields() throws Exception {
        showView();
        click(button(view.getContentPane(), "Add new"));
        AgentConfigView dialog = waitForWindow(AgentConfigView.class);
        onEdt(() -> {
            // 70000 is above the highest UDP port, 65535, and Name is still empty, so one Apply
            // should report both errors.
            field(dialog.getContentPane(), "Port:", JTextField.class).setText("70000");
            return null;
        });
        click(button(dialog.getContentPane(), "Apply"));
        String refused = dismissMessage();
        assertTrue(refused.contains("Name is not valid") && refused.contains("Port is not valid"), refused);
        // A refused Apply writes no configuration file.
        assertEquals(0, dir.toFile().list((d, n) -> n.startsWith("conf_")).length);

        int trapPort = receiver.getPort();
        onEdt(() -> {
            field(dialog.getContentPane(), "Name:", JTextField.class).setText("lab1");
            field(dialog.getContentPane(), "Port:", JTextField.class).setText("1161");
            // The Dump file label belongs to a container rather than a plain text field; its first
            // JTextField takes the path.
            findAll(field(dialog.getContentPane(), "Dump file:", java.awt.Container.class),
                    JTextField.class, f -> true).get(0).setText(dump);
            // Adding a destination appends row 0 to the destinations table, whose column 1 then
            // takes the collector's port.
            button(dialog.getContentPane(), "Add destination").doClick();
            JTable destinations = findAll(dialog.getContentPane(), JTable.class, t -> true).get(0);
            destinations.setValueAt(String.valueOf(trapPort), 0, 1);
            return null;
        });
        click(button(dialog.getContentPane(), "Apply"));
        assertEquals("New config successfully added.", dismissMessage());
        // Dismissing the success message closes the dialog.
        waitUntil(() -> !dialog.isShowing());
        Properties added = config("lab1");
        assertEquals("1161", added.getProperty("port"));
        assertEquals(dump, added.getProperty("file"));
        assertTrue(added.getProperty("trapdest0").contains("port=" + trapPort), added.getProperty("trapdest0"));
        JTable table = findAll(view.getContentPane(), JTable.class, t -> true).get(0);
        // lab1 is the only configuration, so it sits in row 0.
        assertEquals("lab1", onEdt(() -> table.getValueAt(0, 0)));

        select("lab1");
        click(button(view.getContentPane(), "Edit"));
        AgentConfigView edit = waitForWindow(AgentConfigView.class);
        onEdt(() -> {
            // When editing, the name cannot be changed.
            assertFalse(field(edit.getContentPane(), "Name:", JTextField.class).isEditable());
            field(edit.getContentPane(), "Port:", JTextField.class).setText("2161");
            return null;
        });
        // the credentials dialog refuses an empty community and stays open
        click(button(edit.getContentPane(), "SNMP credentials..."));
        SnmpCredentialView credentials = waitForWindow(SnmpCredentialView.class);
        onEdt(() -> {
            // The field whose text is "public" is the read community; clearing it makes Apply
            // refuse.
            findAll(credentials.getContentPane(), JTextField.class, f -> "public".equals(f.getText())).get(0).setText("");
            return null;
        });
        click(button(credentials.getContentPane(), "Apply"));
        assertEquals("Read comunity is not valid!\n", dismissMessage());
        assertTrue(credentials.isShowing());
        click(button(credentials.getContentPane(), "Cancel"));
        waitUntil(() -> !credentials.isShowing());
        click(button(edit.getContentPane(), "Apply"));
        assertEquals("Configuration successfully updated.", dismissMessage());
        assertEquals("2161", config("lab1").getProperty("port"));
        // Cancel on the credentials dialog keeps the earlier community, so after the port change
        // it is still "public".
        assertEquals("public", config("lab1").getProperty("readcommunity"));

        select("lab1");
        click(button(view.getContentPane(), "Delete"));
        // answer clicks Yes and returns the question shown.
        assertEquals("Are you sure you want to delete lab1?", answer(JOptionPane.YES_OPTION));
        assertEquals("Configuration successfully deleted.", dismissMessage());
        assertFalse(new File(dir.toFile(), "conf_lab1.properties").exists());
    }

    @Test
    void startsTheAgentAndSendsOneTrapAndATrapsFile() throws Exception {
        // The agent port is picked free and the configuration file is written before showView, so
        // the window lists "run" when it opens.
        int agentPort = TestSupport.freePort();
        TestSupport.addConfiguration(dir, "run", dump, agentPort, receiver.getPort());
        showView();

        select("run");
        click(button(view.getContentPane(), "Start"));
        waitUntil(() -> button(view.getContentPane(), "Stop").isEnabled());
        // Generic trap 0 is coldStart, the first trap the agent sends on start.
        assertEquals(0, ((org.snmp4j.PDUv1) nextTrap().pdu).getGenericTrap());
        // An SNMPv2c GET of sysName.0 must return the value the agent serves from the dump written
        // in setup.
        assertEquals("plain name", TestSupport.snmpGet(agentPort, SnmpConstants.version2c, "1.3.6.1.2.1.1.5.0"));

        click(button(view.getContentPane(), "Send Trap"));
        SendTrapGui sendTrap = waitForWindow(SendTrapGui.class);
        addVarBind(sendTrap, "1.3.6.1.2.1.2.2.1.1.1", "7", "INTEGER");
        addVarBind(sendTrap, "1.3.6.1.2.1.1.5.0", "link down", "OCTET STRING");
        onEdt(() -> {
            // Specific and Enterprise OID set here must come back unchanged in the PDUv1 the
            // collector receives.
            field(sendTrap.getContentPane(), "Specific:", javax.swing.JSpinner.class).setValue(42);
            field(sendTrap.getContentPane(), "Enterprise OID:", JTextField.class).setText("1.3.6.1.4.1.9999.0");
            return null;
        });
        click(button(sendTrap.getContentPane(), "Send"));
        assertEquals("Trap was successfully sent", dismissMessage());
        org.snmp4j.PDUv1 trap = (org.snmp4j.PDUv1) nextTrap().pdu;
        assertEquals(42, trap.getSpecificTrap());
        assertEquals("1.3.6.1.4.1.9999.0", trap.getEnterprise().toDottedString());
        // Two variable bindings, in the order they were added; index 1 is the OCTET STRING.
        assertEquals(2, trap.size());
        assertEquals("link down", trap.get(1).getVariable().toString());

        Path invalid = dir.resolve("invalid.xml");
        // A trap with no enterprise-oid element; the refusal names that element.
        Files.writeString(invalid, "<traps-list><trap><specific>1</specific></trap></traps-list>");
        sendFile(sendTrap, invalid);
        assertTrue(dismissMessage().contains("enterprise-oid"));

        // a value that is no IP address is refused, not sent as another type
        Path badAddress = dir.resolve("address.xml");
        Files.writeString(badAddress, "<traps-list><trap><enterprise-oid>1.3.6.1.4.1.9999.2</enterprise-oid>"
                + "<specific>1</specific><var-list><variable type=\"IP ADDRESS\"><oid>1.3.6.1.2.1.4.20.1.1.0</oid>"
                + "<value>10.0.0.256</value></variable></var-list></trap></traps-list>");
        sendFile(sendTrap, badAddress);
        // 256 is out of range for an IPv4 octet, so the file is refused and the message quotes the
        // value.
        assertTrue(dismissMessage().contains("10.0.0.256"));

        Path valid = dir.resolve("traps.xml");
        StringBuilder xml = new StringBuilder("<traps-list>");
        // Three COUNTER traps with specifics 1, 2 and 3 and values 100, 200 and 300.
        for (int i = 1; i <= 3; i++) {
            xml.append("<trap><enterprise-oid>1.3.6.1.4.1.9999.2</enterprise-oid><specific>").append(i)
               .append("</specific><var-list><variable type=\"COUNTER\"><oid>1.3.6.1.2.1.2.2.1.10.1</oid>")
               .append("<value>").append(100 * i).append("</value></variable></var-list></trap>");
        }
        Files.writeString(valid, xml.append("</traps-list>").toString());
        sendFile(sendTrap, valid);
        assertEquals("A number of 3 traps were successfully sent", dismissMessage());
        // Each of the three traps must arrive within nextTrap's wait; only their enterprise is
        // checked, not their order.
        for (int i = 0; i < 3; i++) {
            assertEquals("1.3.6.1.4.1.9999.2", ((org.snmp4j.PDUv1) nextTrap().pdu).getEnterprise().toDottedString());
        }
        click(button(sendTrap.getContentPane(), "Close"));

        click(button(view.getContentPane(), "Stop"));
        // Stop re-enables Start once the agent has stopped.
        waitUntil(() -> button(view.getContentPane(), "Start").isEnabled());
    }

    /**
     * Waits up to 5 seconds for the next trap; poll returns null on timeout, which fails the test.
     */
    Trap nextTrap() throws InterruptedException {
        Trap t = receiver.traps.poll(5, TimeUnit.SECONDS);
        assertNotNull(t, "no trap received");
        return t;
    }

    /**
     * Relies on the dialog's layout: the first text field takes the OID, the second the value and
     * the first combo box the type. Save is clicked on the event thread, then the helper waits for
     * the dialog to close.
     */
    static void addVarBind(SendTrapGui sendTrap, String oid, String value, String type) throws Exception {
        click(button(sendTrap.getContentPane(), "Add"));
        TrapVarBindGui varBind = waitForWindow(TrapVarBindGui.class);
        onEdt(() -> {
            java.util.List<JTextField> fields = findAll(varBind.getContentPane(), JTextField.class, f -> true);
            fields.get(0).setText(oid);
            fields.get(1).setText(value);
            findAll(varBind.getContentPane(), JComboBox.class, b -> true).get(0).setSelectedItem(type);
            button(varBind.getContentPane(), "Save").doClick();
            return null;
        });
        waitUntil(() -> !varBind.isShowing());
    }

    /**
     * The click opens a file chooser and chooseFile picks the file; the caller checks the
     * resulting message.
     */
    static void sendFile(SendTrapGui sendTrap, Path file) throws Exception {
        click(button(sendTrap.getContentPane(), "Send traps file..."));
        chooseFile(file.toFile());
    }
}
