/*
 * Shows the configuration names held by the Simulator in a one-column table, and drives an SNMP
 * agent simulation from the row the user selects: start, stop, send traps, and add, edit or delete
 * configurations. Button handlers send requests to the Simulator. The results come back through
 * the EngineListener and ConfigurationManagerListener callbacks, which reload the table, recompute
 * the enabled buttons and show dialogs. The handlers and callbacks share runningConfigName,
 * runningConfigRowNo and the trap counters. Starting takes two steps: initAgent, then
 * agentInitialised calls startAgent. Callbacks only arrive after registerItselfAsListener has run.
 */
package com.renvaza.apps.simulator.mibsim.agent.gui;

import com.renvaza.apps.simulator.common.gui.ApplFrame;
import com.renvaza.apps.simulator.common.gui.FileChooserHandler;
import com.renvaza.apps.simulator.mibsim.agent.AgentEvent;
import com.renvaza.apps.simulator.mibsim.agent.AgentState;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;
import com.renvaza.apps.simulator.mibsim.agent.configuration.BaseConfiguration;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerListener;
import com.renvaza.apps.simulator.mibsim.agent.engine.EngineListener;
import com.renvaza.apps.simulator.mibsim.agent.engine.Simulator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class  MainView extends ApplFrame implements EngineListener, ConfigurationManagerListener, ListSelectionListener {
    /**
     * Owns the configurations and the agent; every user action is forwarded to it.
     */
    private final Simulator simulator;
    /**
     * Model of configurationTable, whose rows each hold one configuration name; fetched only after
     * initComponents has built the table.
     */
    private DefaultTableModel configModel = null;
    /**
     * Set when Start is pressed and cleared in agentStopped. Used to find the highlighted row
     * again after a reload and to lock Edit/Delete for that configuration.
     */
    private String runningConfigName;
    /**
     * Dialog opened last by Edit or Add new; disposeConfigView closes it once an add or update
     * succeeds.
     */
    private AgentConfigView configView;
    /**
     * Row painted gray by RowColumnRenderer; -1 means no row is highlighted.
     */
    protected int runningConfigRowNo;
    private final static String imgResource = "spy.png";
    /**
     * -1 means a single trap, N > 0 means a batch of N. trapSent compares this with
     * multipleTrapsSent.
     */
    private int multipleTrapsToSend;
    /**
     * Counted up by trapSent only in batch mode.
     */
    private int multipleTrapsSent;
    private JButton addNewButton;
    private JPanel buttonsPanel;
    private JTable configurationTable;
    private JButton deleteButton;
    private JPanel eastButtonPanel;
    private JButton editButton;
    private JButton exitButton;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JButton sendTrapButton;
    private JButton startButton;
    private JButton stopButton;
    private JPanel tablePanel;

    /**
     * Order matters: the table must exist before its model is taken, and rows must be loaded
     * before button states are computed. The selection listener is added last, so selections made
     * while loading do not fire valueChanged.
     */
    public MainView(Simulator simulator) {
        super(imgResource);
        this.simulator = simulator;
        setTitle("Agent simulator");
        initComponents();
        configModel = (DefaultTableModel) configurationTable.getModel();
        configurationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column 0 is the only column, so this renderer paints every cell.
        TableColumn tm = configurationTable.getColumnModel().getColumn(0);
        tm.setCellRenderer(new RowColumnRenderer());
        // A null reference centres the window on the screen.
        this.setLocationRelativeTo(null);
        loadConfigurations();
        setAgentButtonsState();
        setConfigButtonsState();
        configurationTable.getSelectionModel().addListSelectionListener(this);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        tablePanel = new JPanel();
        buttonsPanel = new JPanel();
        startButton = new JButton();
        stopButton = new JButton();
        sendTrapButton = new JButton();
        exitButton = new JButton();
        eastButtonPanel = new JPanel();
        jPanel2 = new JPanel();
        editButton = new JButton();
        addNewButton = new JButton();
        deleteButton = new JButton();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        configurationTable = new JTable();
        // Closing the window ends the process, the same as the Exit button.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        tablePanel.setLayout(new BorderLayout());
        startButton.setText("Start");
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(startButton);
        stopButton.setText("Stop");
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(stopButton);
        sendTrapButton.setText("Send Trap");
        sendTrapButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendTrapButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(sendTrapButton);
        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(exitButton);
        // Start, Stop, Send Trap and Exit sit in a row along the bottom; eastButtonPanel stays
        // empty at the top.
        tablePanel.add(buttonsPanel, BorderLayout.PAGE_END);
        eastButtonPanel.setLayout(new GridBagLayout());
        tablePanel.add(eastButtonPanel, BorderLayout.PAGE_START);
        jPanel2.setLayout(new GridBagLayout());
        editButton.setText("Edit");
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        // gridy gives the column order on the right edge: Add new at 0, Edit at 1, Delete at 2.
        // ipadx widens Edit and Delete internally.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 24;
        gridBagConstraints.insets = new Insets(6, 10, 0, 10);
        jPanel2.add(editButton, gridBagConstraints);
        addNewButton.setText("Add new");
        addNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addNewButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(11, 10, 0, 10);
        jPanel2.add(addNewButton, gridBagConstraints);
        deleteButton.setText("Delete");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 12;
        gridBagConstraints.insets = new Insets(6, 10, 11, 10);
        jPanel2.add(deleteButton, gridBagConstraints);
        tablePanel.add(jPanel2, BorderLayout.LINE_END);
        jPanel3.setFocusable(false);
        jPanel3.setPreferredSize(new Dimension(326, 196));
        jPanel3.setLayout(new GridBagLayout());
        jScrollPane1.setPreferredSize(new Dimension(326, 196));
        // Starts with no rows and one read-only String column; loadConfigurations fills it.
        configurationTable.setModel(new DefaultTableModel(new Object [][] {

        }, new String [] {
            "Configurations"
        }) {
            Class[] types = new Class [] {
                String.class
            };
            boolean[] canEdit = new boolean [] {
                false
            };
            
            // columnIndex can only be 0, because both arrays have one entry.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
            
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        configurationTable.setColumnSelectionAllowed(true);
        configurationTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(configurationTable);
        // Restricts column selection; the row selection mode is set to single in the constructor.
        configurationTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The internal padding plus weights of 1.0 make the scroll pane fill jPanel3 as the window
        // grows.
        gridBagConstraints.ipadx = 320;
        gridBagConstraints.ipady = 171;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(11, 10, 0, 0);
        jPanel3.add(jScrollPane1, gridBagConstraints);
        tablePanel.add(jPanel3, BorderLayout.CENTER);
        getContentPane().add(tablePanel, BorderLayout.CENTER);
        pack();
    }//GEN-END:initComponents

    /**
     * Exit is disabled while the agent is Running or Transient, so this normally runs only when no
     * agent is active.
     */
    private void exitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        System.exit(0);
    }//GEN-LAST:event_exitButtonActionPerformed

    /**
     * Everything is disabled first so nothing else can be clicked during the start.
     * setAgentButtonsState then re-enables the agent buttons from the state reported at this
     * moment. Edit and Delete stay off until a callback runs setConfigButtonsState.
     */
    private void startButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startButtonActionPerformed        
        blockAllButtons();
        setAgentButtonsState(); 
        // Stored before the lookup so later reloads can match it. With no row selected it is "".
        runningConfigName = getSelectedConfigName();
        BaseConfiguration selectedConfig = simulator.getConfiguration(runningConfigName);
        // An unknown name ends here, leaving the buttons as just set.
        if(selectedConfig == null)
            return;
        // Only initialises the agent; agentInitialised then calls startAgent.
        simulator.initAgent((SnmpAgentSettings) selectedConfig.getConfig());
    }//GEN-LAST:event_startButtonActionPerformed

    private void sendTrapButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendTrapButtonActionPerformed
        // The dialog receives this window; sendTrap and sendMultipleTraps are the public entry
        // points that pass traps to the simulator.
        SendTrapGui sendTGui = new SendTrapGui(this);
        sendTGui.setVisible(true);
    }//GEN-LAST:event_sendTrapButtonActionPerformed

    /**
     * The new state arrives later through agentStopped or agentEventOccoured.
     */
    private void stopButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stopButtonActionPerformed
        blockAllButtons();
        setAgentButtonsState();
        simulator.stopAgent();
    }//GEN-LAST:event_stopButtonActionPerformed

    /**
     * Delete is only enabled with a row selected, so getSelectedRow is a valid index here. The row
     * leaves the table when configurationDeleted reloads it, not in this method.
     */
    private void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        String selectedConfigName = getSelectedConfigName();
        // With null options the dialog shows standard Yes/No buttons. No or closing the dialog
        // returns something other than YES_OPTION, so nothing is deleted.
        int response = JOptionPane.showOptionDialog(this,"Are you sure you want to delete "
                + configurationTable.getValueAt(configurationTable.getSelectedRow(), 0).toString()  + "?","Confirm delete",
                JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE , null, null, null);
        if(response == JOptionPane.YES_OPTION)
            simulator.deleteConfiguration(selectedConfigName);
    }//GEN-LAST:event_deleteButtonActionPerformed

    /**
     * Edit is enabled only for a selected row that is not the running configuration. The stored
     * config is cast to SnmpAgentSettings.
     */
    private void editButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
        String selectedConfigName = getSelectedConfigName();
        BaseConfiguration selectedConfig = simulator.getConfiguration(selectedConfigName);
        SnmpAgentSettings settings = (SnmpAgentSettings) selectedConfig.getConfig();
        configView = new AgentConfigView(this,settings,selectedConfigName);
        configView.setVisible(true);        
    }//GEN-LAST:event_editButtonActionPerformed

    private void addNewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addNewButtonActionPerformed
        // Fresh settings and an empty name mark the dialog as creating a new configuration.
        configView = new AgentConfigView(this,new SnmpAgentSettings(),"");
        configView.setVisible(true);
    }//GEN-LAST:event_addNewButtonActionPerformed
 
    private void loadConfigurations() {
        // Reset first, so the gray highlight disappears unless the running name is found again
        // below.
        runningConfigRowNo = -1;
        List<String> confList = simulator.getAvaliableConfigurations();
        // A null list leaves the current rows untouched.
        if (confList == null)
            return;
        // Rows are removed from the end, so indexes stay valid during the loop.
        while (configModel.getRowCount() > 0)
            configModel.removeRow(configModel.getRowCount() - 1);
        for (int i = 0; i < confList.size(); i++) {
            // Adds an empty one-cell row, then fills column 0. No sorter is set, so model row i is
            // view row i.
            configModel.addRow(new Object[1]);
            configurationTable.setValueAt(confList.get(i),i,0);
        }

        // With no agent running, or no remembered name, there is no row to highlight, and the name
        // comparison below is skipped.
        if (isSimulStopped() || runningConfigName == null){
            return;
        }

        // Example: names [a, b, c] with b running selects row 1 and makes it the gray row. With
        // toggle true, changeSelection flips that row's selection state.
        for (int i = 0; i < confList.size(); i++) {
            String val = (String) configurationTable.getValueAt(i, 0);
            if (runningConfigName.equals(val)) {
                configurationTable.changeSelection(i,0,true,false);
                runningConfigRowNo = i;
            }
        }               
    }

    /**
     * The outcome comes back as configurationAdded or configEventOccoured.
     */
    public void addConfiguration(BaseConfiguration configuration) {
        simulator.addConfiguration(configuration);
    }

    /**
     * The outcome comes back as configurationUpdated or configEventOccoured.
     */
    public void updateConfiguration(BaseConfiguration configuration) {
        simulator.updateConfiguration(configuration);
    }

    private boolean isConfigSelected() {
        // Requires rows as well as a selected index, so an empty table never counts as having a
        // selection.
        return ((configModel.getRowCount()>0) && (configurationTable.getSelectedRow() != -1));
    }
    
     /**
      * Returns "" rather than null when nothing is selected, so callers can call equals on the
      * result.
      */
     private String getSelectedConfigName() {
        String result = "";
        if (isConfigSelected()) {
            result = (String) configurationTable.getValueAt(configurationTable.getSelectedRow(),0);
        }
        return result;
    }

    /**
     * The row selected now is recorded as the running row; the repaint lets the renderer show it
     * gray.
     */
    public void agentStarted(int agentId) {
        setAgentButtonsState();
        setConfigButtonsState();
        updateRunningConfigRowNo(configurationTable.getSelectedRow());
        configurationTable.repaint();
    }

    /**
     * Buttons, highlight and name are cleared first. The save prompt runs before releaseAgent, so
     * saveInternalData is called while the agent is still held.
     */
    public void agentStopped(int agentId) {
        setAgentButtonsState();
        setConfigButtonsState();
        updateRunningConfigRowNo(-1);
        configurationTable.repaint();
        runningConfigName = null;
        if(simulator.isDataSavingNeeded())
            handleDataSaveNeeded();        
        simulator.releaseAgent();
    }

    /**
     * Cancel or closing the dialog skips saving. OK asks for a file and hands that path to the
     * simulator.
     */
    public void handleDataSaveNeeded(){
        int result = JOptionPane.showConfirmDialog(this, "The internal database was changed during running; do you want to save it?", "WARNING", JOptionPane.OK_CANCEL_OPTION);
        if(result == JOptionPane.OK_OPTION){
            String path = new FileChooserHandler().handleSaveFileDialog(this);
            simulator.saveInternalData(path);
        }            
    }
    
    public void sendTrap(TrapInfo trap) {
        // -1 marks a single trap, so trapSent reports it on its own
        multipleTrapsToSend = -1;
        // Resetting the count means a batch still in progress no longer reaches its final message.
        multipleTrapsSent = 0;
        simulator.sendTrap(trap);
    }

    /**
     * Example: three traps set the target to 3; the third trapSent callback brings the count to 3
     * and shows one summary.
     */
    public void sendMultipleTraps(List<TrapInfo> trapsInfo) {
        multipleTrapsToSend = trapsInfo.size();
        multipleTrapsSent = 0;
        for(TrapInfo trap : trapsInfo)
            simulator.sendTrap(trap);
    }

    /**
     * Single mode shows a message on every callback. In batch mode, only the callback where the
     * count equals the target shows one; later extra callbacks do not.
     */
    public void trapSent(int agentId) {
        if(multipleTrapsToSend > 0)
            multipleTrapsSent++;
        if(multipleTrapsToSend < 0)
            JOptionPane.showMessageDialog(this, "Trap was successfully sent", "TRAP SENT", JOptionPane.INFORMATION_MESSAGE);
        else if(multipleTrapsToSend == multipleTrapsSent)
            JOptionPane.showMessageDialog(this, "A number of " + multipleTrapsSent + " traps were successfully sent", "TRAP SENT", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The caller's text becomes the title and the exception message becomes the body.
     */
    public void exceptionOccured(String message, Throwable exception) {
        JOptionPane.showMessageDialog(this, exception.getMessage(), message, JOptionPane.ERROR_MESSAGE);
    }

    public void agentReleased(int agentId) {}
    
    public void dataSaved(int agentId) {
        JOptionPane.showMessageDialog(this, "Database successfully saved.");
    }
    
    /**
     * Types 1, 2 and 3 map to info, warning and error. Any other type keeps the info icon with an
     * empty title.
     */
    public void agentEventOccoured(AgentEvent event) {
        int level = event.getType();
        int messageType = JOptionPane.INFORMATION_MESSAGE;
        String messageTitle = "";
        switch (level) {
            case 1:
                messageType = JOptionPane.INFORMATION_MESSAGE;
                messageTitle = "Info";
                break;
            case 2:
                messageType = JOptionPane.WARNING_MESSAGE;
                messageTitle = "Warning";
                break;
            case 3:
                messageType = JOptionPane.ERROR_MESSAGE;
                messageTitle = "Error";
                break;
            default:
                break;
        }
        Throwable cause = event.getCause();
        String msg;
        if(cause == null)
            msg = event.getMessage();
        else 
            msg = event.getMessage() + "  REASON:  " + cause.getMessage();
        
        // A null parent centres the message on the screen rather than over this window.
        JOptionPane.showMessageDialog(null, msg, messageTitle, messageType);
        // These texts mean a state change was refused and the agent's state is unchanged, so the
        // button states are left alone.
        if(msg.startsWith(AgentEvent.START_NOT_ALLOWED) || 
           msg.startsWith(AgentEvent.STOP_NOT_ALLOWED)  || 
           msg.startsWith(AgentEvent.INIT_NOT_ALLOWED)) {
            return;
        }
        
        // New and Stopped are both handled as a stop, which resets the buttons and releases the
        // agent. Other states leave the window as it is.
        switch (event.getState()) {
            case Stopped:
                agentStopped(event.getAgentId());            
                break;
            case New:
                agentStopped(event.getAgentId());            
                break;
            default:
                break;
        }        
    }

    /**
     * No reload here, unlike add and delete. The dialog opened by Edit is closed.
     */
    public void configurationUpdated() {
        JOptionPane.showMessageDialog(this, "Configuration successfully updated.");
        disposeConfigView();
    }

    /**
     * Reloads so the new name appears, then closes the dialog opened by Add new.
     */
    public void configurationAdded() {
        JOptionPane.showMessageDialog(this, "New config successfully added.");
        loadConfigurations();
        disposeConfigView();
    }

    /**
     * Reloads to drop the deleted name; there is no config dialog to close.
     */
    public void configurationDeleted() {
        JOptionPane.showMessageDialog(this, "Configuration successfully deleted.");
        loadConfigurations();
    }

    /**
     * The reason is appended only when a cause is given, as in agentEventOccoured.
     */
    public void configEventOccoured(String eventDescr, Throwable cause) {
        String msg;
        if(cause == null)
            msg = eventDescr;
        else 
            msg = eventDescr + "  REASON:  " + cause.getMessage();       
        JOptionPane.showMessageDialog(null, msg, "Configuration Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Until this runs, no engine or configuration callbacks reach this window.
     */
    public void registerItselfAsListener() {
        simulator.addEngineListener(this);
        simulator.addConfigurationManagerListener(this);
    }
    
    /**
     * Null, New and Stopped count as stopped; Running and Transient do not.
     */
    private boolean isSimulStopped() {
        AgentState state = simulator.getCurrentState();
        if ( state != AgentState.Null && state != AgentState.New && 
             state != AgentState.Stopped ){ 
            return false;
        }
        return true;
    }
    
    private void setConfigButtonsState() {
         // Example: with "a" running, selecting "b" enables Edit and Delete, while selecting "a"
         // disables them. Once the agent stops, both are enabled for any selected row.
         if (isConfigSelected()) {
            if (isSimulStopped() || !getSelectedConfigName().equals(runningConfigName)) {
                editButton.setEnabled(true);
                deleteButton.setEnabled(true);
            } else {
                editButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
        } else {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }
    
    /**
     * Exit is not changed when nothing is selected. The switch has no default, so a state not
     * listed leaves all four buttons as they were.
     */
    private void setAgentButtonsState() {
        if (!isConfigSelected()) {
            startButton.setEnabled(false);
            stopButton.setEnabled(false);
            sendTrapButton.setEnabled(false);
        } else {
            switch(simulator.getCurrentState()) {
                case Stopped:
                    startButton.setEnabled(true);
                    stopButton.setEnabled(false);
                    sendTrapButton.setEnabled(false);
                    exitButton.setEnabled(true);
                    break;
                case Running:
                    startButton.setEnabled(false);
                    stopButton.setEnabled(true);
                    sendTrapButton.setEnabled(true);
                    exitButton.setEnabled(false);
                    break;
                case New:
                    startButton.setEnabled(true);
                    stopButton.setEnabled(false);
                    sendTrapButton.setEnabled(false);
                    exitButton.setEnabled(true);
                    break;
                case Transient:
                    startButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    sendTrapButton.setEnabled(false);
                    exitButton.setEnabled(false);
                    break;
                case Null:
                    startButton.setEnabled(true);
                    stopButton.setEnabled(false);
                    sendTrapButton.setEnabled(false);   
                    exitButton.setEnabled(true);
                    break;
            }
        }
    }
    
    /**
     * The running row stays gray even when selected. Otherwise a selected row is light gray and
     * the rest white; text is always black.
     */
    class RowColumnRenderer extends DefaultTableCellRenderer {

        private final Color selectionB = Color.lightGray;
        private final Color foreground = Color.black;
        private final Color startedB = Color.gray;
        private final Color defaultB = Color.white;

        public RowColumnRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell;
            cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (row == runningConfigRowNo) {
                cell.setBackground(startedB);
                cell.setForeground(foreground);
            } else if (isSelected) {
                cell.setBackground(selectionB);
                cell.setForeground(foreground);
            } else {
                cell.setBackground(defaultB);
                cell.setForeground(foreground);
            }

            return cell;
        }
    }

    /**
     * Every selection change recomputes both button groups.
     */
    public void valueChanged(ListSelectionEvent e) {
        setAgentButtonsState();
        setConfigButtonsState();
    }

    /**
     * configView must already be set by Edit or Add new; if it is null, this throws.
     */
    private void disposeConfigView() {
        configView.setVisible(false);
        configView.dispose();
    }

    private void updateRunningConfigRowNo(int val) {
        runningConfigRowNo = val;
    }

    /**
     * Second step of Start: the agent was initialised from the selected settings and is now
     * started.
     */
    public void agentInitialised(int agentId) {
        simulator.startAgent();
    }   
  
    /**
     * Exit is included too, so nothing is clickable until setAgentButtonsState or a callback
     * enables buttons again.
     */
    public void blockAllButtons(){
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        sendTrapButton.setEnabled(false);
        exitButton.setEnabled(false);
        deleteButton.setEnabled(false);
        editButton.setEnabled(false);
    }
}
