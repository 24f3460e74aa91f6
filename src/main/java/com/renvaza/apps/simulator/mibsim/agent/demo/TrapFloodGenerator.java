/*
 * Starts an SNMP agent that sends traps to the given destinations, then fires a fixed number of
 * generic traps through it in quick succession. init builds the agent settings, points the dump
 * file at res/dump.xml under the working directory and starts the agent. run sends the traps 2 ms
 * apart, cycling through generic numbers 0 to 5, then waits 6.5 s and stops the agent. init must
 * finish before run, since run uses the agent that init creates.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapDestination;
import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;
import com.renvaza.apps.simulator.mibsim.agent.TrapSenderSettings;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TrapFloodGenerator implements Runnable {

    public static final String DEFAULT_DUMP_FILE_NAME = "dump.xml";
    /**
     * Starts at -1 so the first call to getNextGenericTrap yields 0.
     */
    private int genericTrapIndex = -1;
    /**
     * A value of zero or less sends no traps, though run still waits and stops the agent.
     */
    private int trapsNo;
    private SnmpAgentSettings settings;
    private SnmpAgent agent;
    private static final Logger LOGGER = Logger.getLogger(TrapFloodGenerator.class.getName());

    public TrapFloodGenerator(int trapsNo) {
        this.trapsNo = trapsNo;
    }

    /**
     * @param args the number of traps, then one destination in TrapDestination's saved format
     */
    public static void main(String[] args) throws Exception {
        TrapFloodGenerator generator = new TrapFloodGenerator(Integer.parseInt(args[0]));
        generator.init(Collections.singletonList(TrapDestination.getFromSavedFormat(args[1])));
        generator.run();
    }

    /**
     * Rejects a null or empty list before creating anything, and tells the agent not to send its
     * cold-start trap.
     */
    public void init(List<TrapDestination> destinations) throws Exception {

        if (null == destinations || destinations.isEmpty()) {
            throw new IllegalArgumentException("traps destinations should not be null or empty");
        }

        settings = new SnmpAgentSettings();
        TrapSenderSettings senderSettings = new TrapSenderSettings();
        senderSettings.setTrapDestinations(destinations);
        senderSettings.setSendColdStartupEnabled(false);
        settings.setTrapSenderSettings(senderSettings);

        // The dump path depends on the directory the JVM was launched from; a working directory of
        // /work gives /work/res/dump.xml on Unix-like systems.
        String projectPath = System.getProperty("user.dir");
        String pathSeparator = File.separator;
        StringBuilder sb = new StringBuilder(projectPath);
        sb.append(pathSeparator).append("res").
                append(pathSeparator).append(DEFAULT_DUMP_FILE_NAME);
        String file = sb.toString();

        settings.setDumpFilepath(file);
        agent = new SnmpAgent();
        agent.initAgent(settings);
        agent.startAgent();
    }

    @Override
    public void run() {
        // An interrupted pause is logged and the trap is still sent, so an interrupt does not
        // shorten the run.
        for (int counter = 1; counter <= trapsNo; counter++) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException ex) {
                LOGGER.log(Level.SEVERE, null, ex);
            }
            agent.sendTrap(getNextGenericTrap());
        }
        try {
            // The agent stays running for 6.5 s after the last sendTrap call before stopAgent is
            // called.
            Thread.sleep(6500);
        } catch (InterruptedException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
        agent.stopAgent();
    }

    /**
     * Yields 0, 1, 2, 3, 4, 5 and then wraps to 0, so trap n (counting from 1) has generic number
     * (n - 1) mod 6. These are the six standard SNMPv1 generic traps; enterprise-specific (6) is
     * never produced, and specific is always 0.
     */
    private TrapInfo getNextGenericTrap() {
        genericTrapIndex++;
        if (genericTrapIndex > 5) {
            genericTrapIndex = 0;
        }
        TrapInfo result = new TrapInfo();
        result.setGeneric(genericTrapIndex);
        result.setSpecific(0);
        return result;
    }
}
