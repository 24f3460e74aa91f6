/*
 * Implements the main dumper window, where the user enters an agent IP, starts and stops a dump
 * through a DumperHandler, watches progress and an optional details table, and saves the results.
 * Start validates the IP and writes it into the handler's settings. It then creates the dumper,
 * begins dumping and leaves only Stop enabled. The handler later calls dumperStopped, which
 * restores the buttons and shows a summary dialog. While the dump runs, the handler feeds the
 * table through setDataSource and refreshView. Save picks a path with a file chooser and asks
 * before overwriting an existing file.
 */
package com.renvaza.apps.simulator.dumper.gui;

import com.renvaza.apps.simulator.common.InputValidator;
import com.renvaza.apps.simulator.common.SimulatorConstants;
import com.renvaza.apps.simulator.common.gui.ApplFrame;
import com.renvaza.apps.simulator.common.gui.FileChooserHandler;
import com.renvaza.apps.simulator.dumper.DumpStatistics;
import com.renvaza.apps.simulator.dumper.DumperHandler;
import com.renvaza.apps.simulator.dumper.DumperSettings;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class DumperGui extends ApplFrame implements BaseDumperGUI {

    /**
     * A new settings dialog is built on every Config click and receives this window as its owner.
     */
    DumperSettingsGui settingsGui = null;
    private DumperHandler handler;
    private static final Logger LOGGER = Logger.getLogger(DumperGui.class.getName());

    private static final String imgResource = "data_into.png";
    private JPanel buttonsPanel;
    private JPanel centerPanel;
    JButton configButton;
    JButton detailsButton;
    JButton exitButton;
    private JPanel fieldsPanel;
    private JTextField ipAddressTextField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel oidsAquiredLabel;
    private JProgressBar oidsProgressBar;
    private JScrollPane oidsScrollPane;
    JButton saveButton;
    JButton startButton;
    JButton stopButton;
    private JTable table;

    /**
     * Creates new form DumperGui
     */
    public DumperGui(DumperHandler handler) {
        // The frame is packed and shown before initValues runs. initValues leaves Start, Config,
        // Details and Exit enabled.
        super(imgResource);
        initComponents();
        setTitle("Dumper");
        this.handler = handler;
        // The details table starts hidden; the Details button toggles it.
        oidsScrollPane.setVisible(false);

        validate();
        pack();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setVisible(true);

        initValues();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        fieldsPanel = new JPanel();
        jLabel2 = new JLabel();
        oidsAquiredLabel = new JLabel();
        ipAddressTextField = new JTextField();
        jLabel1 = new JLabel();
        oidsProgressBar = new JProgressBar();
        configButton = new JButton();
        buttonsPanel = new JPanel();
        startButton = new JButton();
        stopButton = new JButton();
        saveButton = new JButton();
        detailsButton = new JButton();
        exitButton = new JButton();
        centerPanel = new JPanel();
        oidsScrollPane = new JScrollPane();
        // The null-backed model is a placeholder until setDataSource installs the handler's list.
        table = new JTable(new DetailsTableModel(null));

        // The grid holds two rows. Row 0 has the IP label, the IP field and Config. Row 1 has the
        // progress label, the progress bar and the acquired-OIDs counter.
        fieldsPanel.setLayout(new GridBagLayout());

        jLabel2.setText("Progress : ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 18;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 5, 0);
        fieldsPanel.add(jLabel2, gridBagConstraints);

        oidsAquiredLabel.setText("0 oid(s) aquired");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(9, 10, 5, 5);
        fieldsPanel.add(oidsAquiredLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 240;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        fieldsPanel.add(ipAddressTextField, gridBagConstraints);

        jLabel1.setText("Ip Adress  :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 14;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        fieldsPanel.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 235;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 5, 0);
        fieldsPanel.add(oidsProgressBar, gridBagConstraints);

        configButton.setText("Config");
        configButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 77);
        fieldsPanel.add(configButton, gridBagConstraints);

        getContentPane().add(fieldsPanel, BorderLayout.PAGE_START);

        startButton.setText("Start");
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(startButton);

        stopButton.setText("Stop");
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(stopButton);

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(saveButton);

        detailsButton.setText("Details");
        detailsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                detailsButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(detailsButton);

        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(exitButton);

        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

        centerPanel.setLayout(new BorderLayout());

        oidsScrollPane.setViewportView(table);

        centerPanel.add(oidsScrollPane, BorderLayout.CENTER);

        getContentPane().add(centerPanel, BorderLayout.CENTER);


    }

    private void detailsButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (oidsScrollPane.isVisible()) {
            oidsScrollPane.setVisible(false);
        } else {
            oidsScrollPane.setVisible(true);
        }
        // Re-packing after the toggle resizes the window to fit or drop the table, then re-centres
        // it on screen.
        validate();
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void startButtonActionPerformed(ActionEvent evt) {
        if (isIpAdressValid(getIpAddressValue())) {
            // The bar keeps animating until dumperStopped switches indeterminate mode off.
            oidsProgressBar.setIndeterminate(true);
            DumperSettings settings = handler.getConfig();
            // The trimmed IP from the text field overrides the host in the handler's settings
            // before the dumper is created.
            settings.setHostAddress(getIpAddressValue());
            handler.setConfig(settings);
            try {
                handler.createDumper();
                handler.getDump();
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            }

            // While dumping, only Stop stays enabled. dumperStopped re-enables the others.
            startButton.setEnabled(false);
            saveButton.setEnabled(false);
            stopButton.setEnabled(true);
            configButton.setEnabled(false);
        } else {
            // For an invalid IP, only the first GUI error message is shown and no state changes.
            JOptionPane.showMessageDialog(this,
                                          SimulatorConstants.GUI_ERROR_MESSAGES[0]);
        }

    }

    private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Stop only requests cancellation. The buttons and the progress bar are reset later, when
        // the handler calls dumperStopped.
        handler.cancelDump();
    }

    private void configButtonActionPerformed(java.awt.event.ActionEvent evt) {
        settingsGui = new DumperSettingsGui(this);
        settingsGui.setVisible(true);
    }

    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // This ends the JVM with status -1 without cancelling or saving a running dump.
        System.exit(
            -1);
    }

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The IP is passed to the chooser, and a null path means the user cancelled, so nothing is
        // saved.
        String path =
            new FileChooserHandler().handleSaveDumpDialog(this, getIpAddressValue());
        if (path != null) {
            saveData(path);
        }
    }

    @Override
    public void refreshView(int size) {
        table.revalidate();
        ((DetailsTableModel) table.getModel()).fireTableDataChanged();

        // For example, size 42 shows "42 oid(s) aquired".
        oidsAquiredLabel.setText(size + " oid(s) aquired");
    }

    @Override
    public void setDataSource(Object data) {
        // The raw cast throws ClassCastException if the handler passes something other than a
        // List.
        table.setModel(new DetailsTableModel((List) data));
    }

    @Override
    public void dumperStopped(int type, String message, DumpStatistics statistics) {
        // Puts the controls back into the idle state whatever the outcome.
        oidsProgressBar.setIndeterminate(false);
        startButton.setEnabled(true);
        saveButton.setEnabled(true);
        stopButton.setEnabled(false);
        configButton.setEnabled(true);
        
        String dialogTitle;
        int dialogInfoType;
        StringBuilder dialogMessage;
        // Any code other than OK or WARNING, including unknown values, falls into the error
        // branch.
        if (type == BaseDumperGUI.OK) {
            dialogTitle = "Dumper stopped";
            dialogInfoType = JOptionPane.INFORMATION_MESSAGE;
            dialogMessage = new StringBuilder(message);
        } else if (type == BaseDumperGUI.WARNING) {
            dialogTitle = "Dumper warning";
            dialogInfoType = JOptionPane.WARNING_MESSAGE;
            dialogMessage = new StringBuilder("Warning : ");
            dialogMessage.append(message);
        } else {
            dialogTitle = "Dumper error";
            dialogInfoType = JOptionPane.ERROR_MESSAGE;
            dialogMessage = new StringBuilder("Error : ");
            dialogMessage.append(message);
        }
        
        final String sep = System.getProperty("line.separator");
        // statistics must be non-null. The received count goes on its own line after the status
        // message.
        dialogMessage.append(sep).append(" Received oids number: ").append(statistics.getReceivedOidsNo());
        
        final List<String> failedOids = statistics.getFailedOids();
        final List<String> resumedOids = statistics.getResumedOids();
        // failedOids and resumedOids are read as parallel lists by index, so resumedOids must be
        // at least as long as failedOids. For example, failed ["1.3.6.1.2"] with resumed [""]
        // prints the failure line without a resume part.
        for(int i=0; i<failedOids.size(); i++) {
            dialogMessage.append(sep).append(" Failed to retrieve oid: ").append(failedOids.get(i));
            final String resumed = resumedOids.get(i);
            if(resumed != null && !resumed.isEmpty()) {
                dialogMessage.append(" resume dump at oid: ").append(resumed);
            }
        } 
        
        // showMessageDialog blocks this call until the user dismisses the summary.
        JOptionPane.showMessageDialog(this, dialogMessage.toString(), dialogTitle, dialogInfoType);
       
    }

    /**
     * Replaces the IP field text; Start reads it back through getIpAddressValue.
     */
    public void setIpAddressTextField(String label) {
        ipAddressTextField.setText(label);
    }

    public DumperHandler getHandler() {
        return handler;
    }

    public void setHandler(DumperHandler handler) {
        this.handler = handler;
    }

    /**
     * The check is fully delegated to InputValidator.
     */
    public static boolean isIpAdressValid(String ipAddress) {
        return InputValidator.isIpAdressValid(ipAddress);
    }

    /**
     * An existing file is overwritten only on a YES answer; NO or closing the dialog saves
     * nothing. A new file is saved directly. Any exception is logged and shown as its toString.
     */
    private void saveData(String selectedFile) {
        try {
            File f = new File(selectedFile);
            if (f.exists()) {
                int response =
                    JOptionPane.showOptionDialog(this, SimulatorConstants.SAVE_RESULTS[2],
                        "Overwrite", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, null, null);
                if (response == JOptionPane.YES_OPTION) {
                    handler.saveDumpResult(selectedFile);
                    LOGGER.log(Level.INFO, "File {0} successfully saved.", selectedFile);
                    JOptionPane.showMessageDialog(this, SimulatorConstants.SAVE_RESULTS[0]);
                }
            } else {
                handler.saveDumpResult(selectedFile);
                LOGGER.log(Level.INFO, "File {0} successfully saved.", selectedFile);
                JOptionPane.showMessageDialog(this, SimulatorConstants.SAVE_RESULTS[0]);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            JOptionPane.showMessageDialog(this, ex.toString());
        }
    }

    /**
     * Nothing has been dumped yet, so there is nothing to stop or save.
     */
    private void initValues() {
        stopButton.setEnabled(false);
        saveButton.setEnabled(false);
    }

    public String getIpAddressValue() {
        return ipAddressTextField.getText().trim();
    }
}
