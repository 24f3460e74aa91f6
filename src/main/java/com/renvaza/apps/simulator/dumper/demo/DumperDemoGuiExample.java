/*
 * Opens a Swing frame holding DumperDemoGui and acts both as the panel's handler and as the
 * listener of the dumper it creates. createDumper must run before getDump, saveDumpResult or
 * cancelDump, because those use the dumper field it sets. Settings given to setConfig are read
 * only when the next dumper is built. Every dumper event refreshes the panel's count of received
 * OIDs, and any event other than PARTIAL_DATA also reports the stop with its type, message and
 * statistics.
 */
package com.renvaza.apps.simulator.dumper.demo;

import com.renvaza.apps.simulator.common.SimulatorEvent;
import com.renvaza.apps.simulator.common.SimulatorEventListener;
import com.renvaza.apps.simulator.dumper.DumpStatistics;
import com.renvaza.apps.simulator.dumper.Dumper;
import com.renvaza.apps.simulator.dumper.DumperEvent;
import com.renvaza.apps.simulator.dumper.DumperHandler;
import com.renvaza.apps.simulator.dumper.DumperSettings;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Hosts DumperDemoGui in a frame: this class is the panel's DumperHandler, runs a Dumper for it
 * and reports the dumper's events to it.
 */
public class DumperDemoGuiExample implements DumperHandler, SimulatorEventListener {

    private DumperSettings settings = new DumperSettings();
    private Dumper dumper;
    private DumperDemoGui panel;

    /**
     * The handler and panel are built on the event dispatch thread, and panel is assigned before
     * the frame shows, since createDumper and eventReceived both use it.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                DumperDemoGuiExample handler = new DumperDemoGuiExample();
                handler.panel = new DumperDemoGui(handler);
                JFrame frame = new JFrame("Dumper demo");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(handler.panel);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    @Override
    public void createDumper() throws Exception {
        // A new Dumper replaces any earlier one and takes the settings current at this moment.
        dumper = new Dumper(settings);
        dumper.addEventListener(this);
        panel.setDataSource(dumper.getData());
    }

    @Override
    public void getDump() throws Exception {
        dumper.getDump();
    }

    @Override
    public void saveDumpResult(String path) throws Exception {
        dumper.saveDump(path);
    }

    @Override
    public void cancelDump() {
        dumper.cancelDump();
    }

    @Override
    public void setConfig(DumperSettings settings) {
        this.settings = settings;
    }

    @Override
    public DumperSettings getConfig() {
        return settings;
    }

    @Override
    public void eventReceived(SimulatorEvent event) {
        // The cast throws ClassCastException for any SimulatorEvent that is not a DumperEvent.
        DumpStatistics statistics = ((DumperEvent) event).getStat();
        panel.refreshView(statistics.getReceivedOidsNo());
        // PARTIAL_DATA only updates the count; every other type is passed on as the end of the
        // dump.
        if (event.getType() != DumperEvent.PARTIAL_DATA) {
            panel.dumperStopped(event.getType(), event.getMessage(), statistics);
        }
    }
}
