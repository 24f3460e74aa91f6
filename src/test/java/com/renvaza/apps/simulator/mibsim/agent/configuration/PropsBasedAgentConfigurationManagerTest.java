/*
 * Checks that PropsBasedAgentConfigurationManager stores each agent configuration as
 * conf_<name>.properties in the directory named by the user.dir system property. Each test points
 * user.dir at a temporary directory and restores it afterwards. config builds settings with twelve
 * trap destinations, so the file round trip covers more than ten entries and keeps their order.
 * The single test runs add, list, read, duplicate add, update and delete in sequence, each step
 * relying on the file left by the one before.
 */
package com.renvaza.apps.simulator.mibsim.agent.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapDestination;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Configuration files conf_name.properties in the working directory.
 */
class PropsBasedAgentConfigurationManagerTest {

    @TempDir
    Path dir;
    String userDir;
    final PropsBasedAgentConfigurationManager manager = new PropsBasedAgentConfigurationManager();

    @BeforeEach
    void useTempDir() {
        // The original value is kept so restoreDir can put it back. Without that, later tests in
        // the same JVM would see the temporary directory.
        userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.toString());
    }

    @AfterEach
    void restoreDir() {
        System.setProperty("user.dir", userDir);
    }

    static AgentConfiguration config(String name, int port) throws Exception {
        SnmpAgentSettings s = new SnmpAgentSettings();
        s.setPort(port);
        s.setDumpFilepath("/tmp/dump.xml");
        for (int i = 0; i < 12; i++) {
            s.getTrapSenderSettings().addTrapDestination(
                    new TrapDestination(InetAddress.getByName("127.0.0." + (i + 1)), 162 + i, "c" + i, i % 2 == 0));
        }
        AgentConfiguration c = new AgentConfiguration();
        c.setName(name);
        c.setConfig(s);
        return c;
    }

    @Test
    void addsListsReadsUpdatesAndDeletes() throws Exception {
        manager.addConfiguration(config("lab1", 1161));
        assertTrue(new File(dir.toFile(), "conf_lab1.properties").isFile());
        assertEquals(Arrays.asList("lab1"), manager.getAvaliableConfigurations());

        SnmpAgentSettings read = (SnmpAgentSettings) manager.getConfiguration("lab1").getConfig();
        assertEquals(1161, read.getPort());
        assertEquals("/tmp/dump.xml", read.getDumpFilepath());
        List<TrapDestination> dests = read.getTrapSenderSettings().getTrapDestinations();
        assertEquals(12, dests.size());
        // Reading back by index checks that the destinations keep the order in which they were
        // added.
        for (int i = 0; i < 12; i++) {
            assertEquals(162 + i, dests.get(i).getPort());
            assertEquals("c" + i, dests.get(i).getPassword());
        }

        // Adding a name that already exists throws, and the message names the configuration.
        ConfigurationException dup = assertThrows(ConfigurationException.class,
                () -> manager.addConfiguration(config("lab1", 1)));
        assertEquals("Configuration with name lab1 already exists.", dup.getMessage());

        // An update replaces the stored settings, as the new port 2161 read back shows.
        manager.updateConfiguration(config("lab1", 2161));
        assertEquals(2161, ((SnmpAgentSettings) manager.getConfiguration("lab1").getConfig()).getPort());

        // Deleting an existing configuration returns true, and afterwards the name is neither
        // listed as existing nor readable.
        assertTrue(manager.deleteConfiguration("lab1"));
        assertFalse(manager.existConfiguration("lab1"));
        assertThrows(ConfigurationException.class, () -> manager.getConfiguration("lab1"));
    }
}
