/*
 * Provides a Swing panel that drives a DumperHandler from a results table and four buttons:
 * Configure, Start, Stop and Save. Each button wraps an inner action that calls the handler. The
 * handler talks back through BaseDumperGUI: setDataSource binds the table to its result list,
 * refreshView redraws it, and dumperStopped is left empty. The intended sequence is Configure to
 * put host and file path into the handler's settings, then Start, then Stop or Save, which write
 * the result to a fixed path.
 */
package com.renvaza.apps.simulator.dumper.demo;

import com.renvaza.apps.simulator.dumper.DumpStatistics;
import com.renvaza.apps.simulator.dumper.DumperHandler;
import com.renvaza.apps.simulator.dumper.DumperSettings;
import com.renvaza.apps.simulator.mibsim.agent.demo.DemoConstants;
import com.renvaza.apps.simulator.dumper.gui.BaseDumperGUI;
import com.renvaza.apps.simulator.dumper.gui.DetailsTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DumperDemoGui extends JPanel implements BaseDumperGUI {

    public JTable table;
    private DumperHandler handler;

    public DumperDemoGui(DumperHandler handler) {
        super(new BorderLayout());
        this.handler = handler;
        // The null-backed model is only a placeholder until the handler calls setDataSource.
        table = new JTable(new DetailsTableModel(null));
        table.setPreferredScrollableViewportSize(new Dimension(600, 170));
        table.setFillsViewportHeight(true);

        //Create the scroll pane and add the table to it.
        JScrollPane scrollPane = new JScrollPane(table);

        //Add the scroll pane to this panel.
        add(scrollPane, BorderLayout.CENTER);

        JButton configure = new JButton(new ConfigureAction());
        JButton start = new JButton(new StartDumpAction());
        JButton stop = new JButton(new StopDumpAction());
        JButton save = new JButton(new SaveDumpAction());

        JPanel buttonsPanel = new JPanel(new FlowLayout(), true);

        buttonsPanel.add(configure);
        buttonsPanel.add(start);
        buttonsPanel.add(stop);
        buttonsPanel.add(save);
        
        add(buttonsPanel, BorderLayout.PAGE_END);
    }

    @Override
    public void refreshView(int oidsReceived) {
        // The count argument is ignored here. Firing a data-changed event makes the table re-read
        // whatever list the current model wraps.
        table.revalidate();
        ((DetailsTableModel) table.getModel()).fireTableDataChanged();
    }

    @Override
    public void setDataSource(Object data) {
        // The raw cast throws ClassCastException for any argument that is not a List.
        table.setModel(new DetailsTableModel((List) data));
    }

    class StartDumpAction extends AbstractAction {

        protected StartDumpAction() {
            super("Start");

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // A fresh dumper is created from the handler's current settings on every Start,
                // before the dump begins. Any exception from either call is printed and the action
                // ends.
                handler.createDumper();
                handler.getDump();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class ConfigureAction extends AbstractAction {

        protected ConfigureAction() {
            super("Configure");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // This is a read-modify-write of the handler's settings: only the host and dump
                // file path change, and the object is handed back through setConfig.
                DumperSettings settings = handler.getConfig();
                settings.setHostAddress(DemoConstants.AGENT_ADDRESS);
                settings.setDumpFilePath("e://a1.xml");
                handler.setConfig(settings);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    class StopDumpAction extends AbstractAction {

        protected StopDumpAction() {
            super("Stop");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // MAX_RETRIES counts total attempts. retries starts at 1 and is pre-incremented, so a
            // failure on attempt 1 or 2 retries and a failure on attempt 3 gives up.
            final int MAX_RETRIES = 3;
            int retries = 1;
            while (true) {
                try {
                    // A retry runs cancelDump again, not only the save.
                    handler.cancelDump();
                    handler.saveDumpResult("d:\\asdf.xml");
                    return;
                } catch (Exception ex) {
                    // Only IllegalStateException is retried, after a 100 ms pause. Any other
                    // exception is printed once and the action returns.
                    if (ex instanceof IllegalStateException) {
                        if (++retries <= MAX_RETRIES) {
                            try {
                                Thread.sleep(100);
                                continue;
                            } catch (InterruptedException ex1) {
                                // If the pause is interrupted, the loop still continues to the
                                // next attempt.
                                ex.printStackTrace();
                                continue;
                            }
                        }
                        ex.printStackTrace();
                    } else {
                        ex.printStackTrace();
                    }
                }
                // This is reached only when an attempt failed and no further retry is allowed.
                return;
            }
        }
    }

    class SaveDumpAction extends AbstractAction {

        protected SaveDumpAction() {
            super("Save");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // Unlike Stop, Save writes the current result without cancelling the dump first.
                handler.saveDumpResult("d:\\asdf.xml");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void dumperStopped(int type, String message, DumpStatistics statistics) {
    }
}
