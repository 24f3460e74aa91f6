/*
 * Runs a console-only demo that dumps the demo agent with version 0 and default credentials while
 * listening to the Dumper's own events. Every event whose message is not the partial-results
 * message triggers a save of the dump to a fixed file.
 */
package com.renvaza.apps.simulator.dumper.demo;

import com.renvaza.apps.simulator.common.SimulatorEvent;
import com.renvaza.apps.simulator.common.SimulatorEventListener;
import com.renvaza.apps.simulator.common.SnmpCredentials;
import com.renvaza.apps.simulator.dumper.Dumper;
import com.renvaza.apps.simulator.dumper.DumperEvent;
import com.renvaza.apps.simulator.dumper.DumperSettings;
import com.renvaza.apps.simulator.mibsim.agent.demo.DemoConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MibDumperConsoleDemo implements SimulatorEventListener {

    /**
     * perform assigns this field before registering the listener, so eventReceived can reach the
     * dumper.
     */
    Dumper dumper;

    public static void main(String[] args) throws Exception {
        MibDumperConsoleDemo appl = new MibDumperConsoleDemo();
        appl.perform();
    }

    private void perform() throws Exception {
        DumperSettings settings = new DumperSettings();
        settings.setHostAddress(DemoConstants.AGENT_ADDRESS);
        settings.setVersion(0);
        SnmpCredentials creds = new SnmpCredentials();
        settings.setSnmpCredentials(creds);

        dumper = new Dumper(settings);

        dumper.addEventListener(this);
        dumper.getDump();
    }

    @Override
    public void eventReceived(SimulatorEvent event) {
        // Only DumperEvent instances are accepted; any other event type throws
        // IllegalArgumentException back to the dumper.
        if (!(event instanceof DumperEvent)) {
            throw new IllegalArgumentException("DumperEvent expected.");
        }
        
        // Partial-results events are ignored. Any other message saves the dump, and a failed save
        // is logged at SEVERE rather than rethrown.
        if (!event.getMessage().equals(DumperEvent.PARTIAL_RESULTS_MSG)) {
            try {
                dumper.saveDump("D:\\asd.xml");
            } catch (Exception ex) {
                Logger.getLogger(MibDumperConsoleDemo.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
