/*
 * Copies a SnmpAgentSettings into the fields and the destinations table. On Apply it validates
 * every field, writes the fields back into that same settings object and passes it, named, to
 * MainView as an added or updated configuration. updateSettings can swap in another settings
 * object, and Apply then writes into whichever object was set last. The fieldsError flags are
 * recomputed on each Apply and joined into one message. Reset only refills the fields from default
 * settings, so nothing reaches MainView until Apply.
 */
package com.renvaza.apps.simulator.mibsim.agent.gui;

import com.renvaza.apps.simulator.common.InputValidator;
import com.renvaza.apps.simulator.common.gui.FileChooserHandler;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapDestination;
import com.renvaza.apps.simulator.mibsim.agent.TrapSenderSettings;
import com.renvaza.apps.simulator.mibsim.agent.configuration.AgentConfiguration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog that edits one agent configuration: its name (read-only when editing), the agent
 * settings, the trap sender and its destinations; the communities and v3 credentials are edited
 * in SnmpCredentialView. Apply validates the fields and hands the configuration to MainView, which
 * closes the dialog when the configuration was saved. Cancel and the window's close button
 * discard the edits.
 */
public class AgentConfigView extends JDialog {

    /**
     * Indexes must match fieldsError. The messages are joined into one text.
     */
    private static final String[] ERROR_MESSAGES = {
        "Name is not valid (no spaces or path separators)!\n",
        "Port is not valid!\n",
        "Dump file is not set!\n",
        "Trap sender port is not valid!\n",
        "Trap destination is not valid (address, port, community)!\n"};

    /**
     * One flag per entry of ERROR_MESSAGES. formFieldsAreValid overwrites all five on each call,
     * so a flag never carries over from an earlier Apply.
     */
    private final boolean[] fieldsError = new boolean[ERROR_MESSAGES.length];

    private static final Logger LOGGER = Logger.getLogger(AgentConfigView.class.getName());

    /**
     * Receives the finished configuration through addConfiguration or updateConfiguration.
     */
    private final MainView parent;
    /**
     * The settings being edited; SnmpCredentialView edits the same object.
     */
    private SnmpAgentSettings settings;
    /**
     * "" while adding a new configuration.
     */
    private final String configName;

    private final JTextField nameTextField = new JTextField(20);
    private final JTextField portTextField = new JTextField(6);
    private final JTextField dumpFileTextField = new JTextField(24);
    private final JCheckBox reachableCheckBox = new JCheckBox("Reachable");
    private final JCheckBox quietCheckBox = new JCheckBox("Quiet");
    private final JCheckBox v1CheckBox = new JCheckBox("SNMP v1");
    private final JCheckBox v2CheckBox = new JCheckBox("SNMP v2c");
    private final JCheckBox v3CheckBox = new JCheckBox("SNMP v3");
    private final JCheckBox setCheckBox = new JCheckBox("Set enabled");
    private final JCheckBox statisticsCheckBox = new JCheckBox("Statistics");
    private final JCheckBox delayCheckBox = new JCheckBox("Delay enabled");
    private final JCheckBox randomDelayCheckBox = new JCheckBox("Random delay");
    /**
     * Max delay from 0 to 600000 ms in steps of 100. The model is built from int values, so its
     * value is the Integer that setGuiValuesToSettings casts.
     */
    private final JSpinner maxDelaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 600000, 100));
    private final JSpinner resolversSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
    private final JCheckBox trapsCheckBox = new JCheckBox("Traps enabled");
    private final JTextField trapPortTextField = new JTextField(6);
    private final JCheckBox coldStartCheckBox = new JCheckBox("Cold start trap");
    private final JCheckBox authFailedCheckBox = new JCheckBox("Auth failed trap");
    private final JCheckBox trapV2CheckBox = new JCheckBox("v2c trap format");
    /**
     * Columns 0 to 2 hold String, which the validators and parsers read by casting. Column 3 is
     * Boolean, so JTable shows a check box for Enabled.
     */
    private final DefaultTableModel destinationsModel = new DefaultTableModel(
            new Object[]{"Address", "Port", "Community", "Enabled"}, 0) {
        @Override
        public Class<?> getColumnClass(int column) {
            return column == 3 ? Boolean.class : String.class;
        }
    };
    private final JTable destinationsTable = new JTable(destinationsModel);

    /**
     * @param parent the main window, which saves the configuration
     * @param settings the settings to edit
     * @param configName the configuration's name, or "" for a new configuration
     */
    public AgentConfigView(MainView parent, SnmpAgentSettings settings, String configName) {
        // Modal with MainView as owner, so setVisible blocks the caller until the dialog is
        // disposed.
        super(parent, true);
        this.parent = parent;
        this.settings = settings;
        this.configName = configName;
        // An empty configName means a new configuration. The name field is editable only in that
        // case, so an existing configuration keeps its name.
        setTitle(configName.isEmpty() ? "New configuration" : "Edit configuration " + configName);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        initComponents();
        // The fields are filled after initComponents has created them. The name is set separately
        // because setValuesToGui does not touch it, which also lets Reset keep the typed name.
        setValuesToGui(settings);
        nameTextField.setText(configName);
        nameTextField.setEditable(configName.isEmpty());
        pack();
        // A null argument centres the dialog on the screen rather than on MainView.
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        JPanel agentPanel = new JPanel(new GridBagLayout());
        agentPanel.setBorder(BorderFactory.createTitledBorder("Agent : "));
        // row++ gives each addRow the next GridBag row: Name is 0, Port 1, Dump file 2 and so on,
        // Resolvers 7, and the credentials button takes row 8.
        int row = 0;
        addRow(agentPanel, row++, "Name:", nameTextField);
        addRow(agentPanel, row++, "Port:", portTextField);
        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        addRow(agentPanel, row++, "Dump file:", flow(dumpFileTextField, browseButton));
        addRow(agentPanel, row++, "", flow(reachableCheckBox, quietCheckBox, setCheckBox, statisticsCheckBox));
        addRow(agentPanel, row++, "Versions:", flow(v1CheckBox, v2CheckBox, v3CheckBox));
        addRow(agentPanel, row++, "", flow(delayCheckBox, randomDelayCheckBox));
        addRow(agentPanel, row++, "Max delay (ms):", maxDelaySpinner);
        addRow(agentPanel, row++, "Resolvers:", resolversSpinner);
        JButton credentialsButton = new JButton("SNMP credentials...");
        credentialsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                credentialsButtonActionPerformed(evt);
            }
        });
        addRow(agentPanel, row, "", credentialsButton);

        JPanel trapPanel = new JPanel(new GridBagLayout());
        trapPanel.setBorder(BorderFactory.createTitledBorder("Trap sender : "));
        addRow(trapPanel, 0, "", flow(trapsCheckBox, coldStartCheckBox, authFailedCheckBox, trapV2CheckBox));
        addRow(trapPanel, 1, "Local port:", trapPortTextField);
        JScrollPane destinationsPane = new JScrollPane(destinationsTable);
        destinationsPane.setPreferredSize(new Dimension(420, 90));
        JButton addDestinationButton = new JButton("Add destination");
        addDestinationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDestinationButtonActionPerformed(evt);
            }
        });
        JButton removeDestinationButton = new JButton("Remove destination");
        removeDestinationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeDestinationButtonActionPerformed(evt);
            }
        });
        addRow(trapPanel, 2, "Destinations:", destinationsPane);
        addRow(trapPanel, 3, "", flow(addDestinationButton, removeDestinationButton));

        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        getContentPane().add(agentPanel, BorderLayout.NORTH);
        getContentPane().add(trapPanel, BorderLayout.CENTER);
        getContentPane().add(flow(applyButton, resetButton, cancelButton), BorderLayout.SOUTH);
    }

    /**
     * Adds a label and its field as one row of a GridBagLayout panel.
     */
    static void addRow(JPanel panel, int row, String label, Component field) {
        // Fresh constraints are made on each call. With gridx left at its default the label is
        // placed first in the row; the field then goes in column 1 of the same gridy. Both are
        // anchored to the line start with 3-pixel vertical and 6-pixel horizontal insets.
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.LINE_START;
        c.insets = new Insets(3, 6, 3, 6);
        JLabel jLabel = new JLabel(label);
        // Empty labels are still added, so every field lands in column 1 and the rows line up.
        jLabel.setLabelFor(field);
        panel.add(jLabel, c);
        c.gridx = 1;
        panel.add(field, c);
    }

    /**
     * Groups the components in one JPanel whose default FlowLayout sets them side by side inside a
     * single grid cell.
     */
    private static JPanel flow(Component... components) {
        JPanel panel = new JPanel();
        for (Component component : components) {
            panel.add(component);
        }
        return panel;
    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        String path = new FileChooserHandler().handleOpenFileDialog(this);
        // A null path leaves the current dump file text unchanged.
        if (path != null) {
            dumpFileTextField.setText(path);
        }
    }

    private void credentialsButtonActionPerformed(ActionEvent evt) {
        // SnmpCredentialView receives this dialog as its owner.
        new SnmpCredentialView(this).setVisible(true);
    }

    private void addDestinationButtonActionPerformed(ActionEvent evt) {
        // A new row starts with values that pass validation: loopback address, port 162, community
        // public, enabled.
        destinationsModel.addRow(new Object[]{"127.0.0.1", "162", "public", Boolean.TRUE});
    }

    private void removeDestinationButtonActionPerformed(ActionEvent evt) {
        // getSelectedRow is a view index. It equals the model index here because the table has no
        // row sorter.
        int row = destinationsTable.getSelectedRow();
        if (row != -1) {
            destinationsModel.removeRow(row);
        }
    }

    private void resetButtonActionPerformed(ActionEvent evt) {
        // The fields are filled from a fresh default SnmpAgentSettings without replacing settings.
        // Cancel after Reset therefore still changes nothing, and Apply writes the defaults into
        // the edited object.
        setValuesToGui(new SnmpAgentSettings());
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // dispose closes the dialog without copying the fields into settings.
        dispose();
    }

    private void setValuesToGui(SnmpAgentSettings values) {
        portTextField.setText(String.valueOf(values.getPort()));
        dumpFileTextField.setText(values.getDumpFilepath());
        reachableCheckBox.setSelected(values.isReachable());
        quietCheckBox.setSelected(values.isQuiet());
        v1CheckBox.setSelected(values.isV1Enabled());
        v2CheckBox.setSelected(values.isV2Enabled());
        v3CheckBox.setSelected(values.isV3Enabled());
        setCheckBox.setSelected(values.isSetEnabled());
        statisticsCheckBox.setSelected(values.isStatisticsEnabled());
        delayCheckBox.setSelected(values.isDelayEnabled());
        randomDelayCheckBox.setSelected(values.isRandomDelay());
        maxDelaySpinner.setValue(values.getMaxDelayMs());
        // A stored value below 1 is raised to 1, the spinner's minimum, so setValue is not
        // refused.
        resolversSpinner.setValue(Math.max(1, values.getMaxResolversNo()));
        TrapSenderSettings traps = values.getTrapSenderSettings();
        trapsCheckBox.setSelected(traps.isEnabled());
        trapPortTextField.setText(String.valueOf(traps.getPort()));
        coldStartCheckBox.setSelected(traps.isSendColdStartupEnabled());
        authFailedCheckBox.setSelected(traps.isSendAuthFailedEnabled());
        trapV2CheckBox.setSelected(traps.isTrapV2Format());
        // Clearing first keeps repeated calls, as from Reset, from duplicating the destination
        // rows.
        destinationsModel.setRowCount(0);
        for (TrapDestination d : traps.getTrapDestinations()) {
            // Each destination is shown as text, with its password in the Community column, so
            // that Apply can validate and parse the same cells.
            destinationsModel.addRow(new Object[]{d.getAddress().getHostAddress(),
                String.valueOf(d.getPort()), d.getPassword(), d.isEnabled()});
        }
    }

    /**
     * The dialog stays open; MainView closes it once the configuration is saved, and reports why
     * it was not.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {
        // A cell still being typed in has not reached the model yet. Stopping the editor commits
        // it before validation reads the rows.
        if (destinationsTable.isEditing()) {
            destinationsTable.getCellEditor().stopCellEditing();
        }
        if (!formFieldsAreValid()) {
            // For example, a bad port and an empty dump file set flags 1 and 2, giving "Port is
            // not valid!" and "Dump file is not set!" on two lines.
            String errorMesage = "";
            for (int i = 0; i < fieldsError.length; i++) {
                if (fieldsError[i]) {
                    errorMesage += ERROR_MESSAGES[i];
                }
            }
            JOptionPane.showMessageDialog(this, errorMesage);
            return;
        }
        try {
            // Runs only after validation has passed. An UnknownHostException from an address
            // lookup is reported with the destinations message at index 4.
            setGuiValuesToSettings();
        } catch (UnknownHostException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            JOptionPane.showMessageDialog(this, ERROR_MESSAGES[4]);
            return;
        }
        // The configuration wraps the settings object itself. It is named by the name field, which
        // holds configName when editing because the field is then read-only.
        AgentConfiguration configuration = new AgentConfiguration();
        configuration.setName(nameTextField.getText());
        configuration.setConfig(settings);
        // configName, not the field text, decides between adding and updating.
        if (configName.isEmpty()) {
            parent.addConfiguration(configuration);
        } else {
            parent.updateConfiguration(configuration);
        }
    }

    private boolean formFieldsAreValid() {
        // The name must be one or more characters with no whitespace, slash or backslash: "agent1"
        // passes, while "my agent" and "a/b" fail.
        fieldsError[0] = !nameTextField.getText().matches("[^\\s/\\\\]+");
        fieldsError[1] = !InputValidator.isPortValid(portTextField.getText());
        // Only emptiness after trimming is checked, not whether the file exists.
        fieldsError[2] = dumpFileTextField.getText().trim().isEmpty();
        fieldsError[3] = !InputValidator.isPortValid(trapPortTextField.getText());
        // Cleared before the loop so that a corrected table clears the flag; one bad cell in any
        // row sets it again.
        fieldsError[4] = false;
        for (int i = 0; i < destinationsModel.getRowCount(); i++) {
            if (!InputValidator.isIpAdressValid((String) destinationsModel.getValueAt(i, 0))
                    || !InputValidator.isPortValid((String) destinationsModel.getValueAt(i, 1))
                    || !InputValidator.isComunityValid((String) destinationsModel.getValueAt(i, 2))) {
                fieldsError[4] = true;
            }
        }
        // All flags are computed before this loop, so the message lists every problem at once.
        for (boolean error : fieldsError) {
            if (error) {
                return false;
            }
        }
        return true;
    }

    private void setGuiValuesToSettings() throws UnknownHostException {
        // parseInt cannot fail here, because isPortValid has accepted only 1 to 9 digits within 0
        // to 65535.
        settings.setPort(Integer.parseInt(portTextField.getText()));
        // Stored trimmed, matching the emptiness check, which also trims.
        settings.setDumpFilepath(dumpFileTextField.getText().trim());
        settings.setReachable(reachableCheckBox.isSelected());
        settings.setQuiet(quietCheckBox.isSelected());
        settings.setV1Enabled(v1CheckBox.isSelected());
        settings.setV2Enabled(v2CheckBox.isSelected());
        settings.setV3Enabled(v3CheckBox.isSelected());
        settings.setSetEnabled(setCheckBox.isSelected());
        settings.setStatisticsEnabled(statisticsCheckBox.isSelected());
        settings.setDelayEnabled(delayCheckBox.isSelected());
        settings.setRandomDelay(randomDelayCheckBox.isSelected());
        settings.setMaxDelayMs((Integer) maxDelaySpinner.getValue());
        settings.setMaxResolversNo((Integer) resolversSpinner.getValue());
        TrapSenderSettings traps = settings.getTrapSenderSettings();
        traps.setEnabled(trapsCheckBox.isSelected());
        traps.setPort(Integer.parseInt(trapPortTextField.getText()));
        traps.setSendColdStartupEnabled(coldStartCheckBox.isSelected());
        traps.setSendAuthFailedEnabled(authFailedCheckBox.isSelected());
        traps.setTrapV2Format(trapV2CheckBox.isSelected());
        // The destination list is rebuilt from the table on each Apply. Removed rows drop out, and
        // the table order becomes the list order.
        List<TrapDestination> destinations = new ArrayList<>();
        for (int i = 0; i < destinationsModel.getRowCount(); i++) {
            // Boolean.TRUE.equals treats a null or non-Boolean Enabled cell as false.
            destinations.add(new TrapDestination(
                    InetAddress.getByName((String) destinationsModel.getValueAt(i, 0)),
                    Integer.parseInt((String) destinationsModel.getValueAt(i, 1)),
                    (String) destinationsModel.getValueAt(i, 2),
                    Boolean.TRUE.equals(destinationsModel.getValueAt(i, 3))));
        }
        traps.setTrapDestinations(destinations);
    }

    /**
     * @return the settings this dialog edits
     */
    public SnmpAgentSettings getSettings() {
        return settings;
    }

    /**
     * Called by SnmpCredentialView with the settings holding the new credentials.
     */
    public void updateSettings(SnmpAgentSettings settings) {
        // Replaces the object that Apply writes into and hands to MainView. The fields are not
        // refreshed from it, so the values shown in the dialog overwrite its fields on Apply.
        this.settings = settings;
    }
}
