/*
 * Shows each agent configuration known to a MultiAgentSimulator as a row in a four-column table
 * and lets the user start or stop the agent in the selected row. The table is rebuilt from
 * simulator.getAgentsInfo when the frame is built and again whenever an engine or configuration
 * callback reports a change. Start and stop read the configuration name from column 0 of the
 * single selected row and pass it to the simulator. Unknown agents and refused operations are
 * reported in dialogs, while save, trap and other agent events are only printed.
 * registerItselfAsListener must be called after construction for engine callbacks to reach the
 * frame.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.apps.simulator.mibsim.agent.AgentEvent;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerFactory;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerListener;
import com.renvaza.apps.simulator.mibsim.agent.enginempl.AgentInfo;
import com.renvaza.apps.simulator.mibsim.agent.enginempl.AgentOperation;
import com.renvaza.apps.simulator.mibsim.agent.enginempl.MultiAgentEngineListener;
import com.renvaza.apps.simulator.mibsim.agent.enginempl.MultiAgentSimulator;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Gui demo for multi agent operations.
 * 
 */
public class MultiAgentDemoGui extends JFrame implements MultiAgentEngineListener, ConfigurationManagerListener, ListSelectionListener {

    private final MultiAgentSimulator simulator;
    /**
     * Model for configuration grid.
     */
    private DefaultTableModel configModel = null;
    /**
     * Table for holding available configurations.
     */
    private JTable availableAgentsTbl;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton startB;
    private JButton stopB;

    /** Creates new form */
    public MultiAgentDemoGui(MultiAgentSimulator simul) {
        setTitle("Multi Agent simulator");
        simulator = simul;
        initComponents();
        // The model is fetched only after initComponents has installed it, and it must be set
        // before the first refreshAgentsTable, which reads this field.
        configModel = ((DefaultTableModel) (availableAgentsTbl.getModel()));
        availableAgentsTbl.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        setLocationRelativeTo(null);
        // This first refresh also removes the four blank placeholder rows that initComponents
        // creates.
        refreshAgentsTable();
        availableAgentsTbl.getSelectionModel().addListSelectionListener(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        availableAgentsTbl = new JTable();
        jPanel1 = new JPanel();
        startB = new JButton();
        stopB = new JButton();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        jPanel2.setLayout(new BorderLayout());

        // Sets up four empty placeholder rows under the column titles. Later refreshes keep the
        // row order of getAgentsInfo, and column 0 holds the name that start and stop use.
        availableAgentsTbl.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Config Name", "Agent Port", "Trap Sender Port", "Status"
                }));
        jScrollPane1.setViewportView(availableAgentsTbl);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        startB.setText("Start");
        startB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                startBActionPerformed(evt);
            }
        });

        jPanel1.add(startB);

        stopB.setText("Stop");
        stopB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                stopBActionPerformed(evt);
            }
        });

        jPanel1.add(stopB);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pack();
    }

    private void startBActionPerformed(ActionEvent evt) {
        String selectedConfig = getSelectedConfigName();
        // A null name means the table is empty or no row is selected, so the button does nothing.
        if (selectedConfig == null) {
            return;
        }

        // Start resolves the name back to its configuration object, while stop passes the name
        // alone.
        simulator.startAgentForConfiguration(simulator.getConfiguration(selectedConfig));
    }

    private void stopBActionPerformed(ActionEvent evt) {
        String selectedConfig = getSelectedConfigName();
        if (selectedConfig == null) {
            return;
        }
        simulator.stopAgent(selectedConfig);

    }

    /** @param args the command line arguments */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Built on the event dispatch thread with the properties-based configuration
                // manager. The frame is registered as a listener only after construction has
                // finished.
                MultiAgentSimulator simulator = new MultiAgentSimulator(ConfigurationManagerFactory.PROPS_TYPE);
                MultiAgentDemoGui gui = new MultiAgentDemoGui(simulator);
                gui.registerItselfAsListener();
                gui.setVisible(true);

            }
        });
    }

    public void configurationUpdated() {
        refreshAgentsTable();
    }

    public void configurationAdded() {
        refreshAgentsTable();
    }

    public void configurationDeleted() {
        refreshAgentsTable();
    }

    public void configEventOccoured(String eventDescr, Throwable cause) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void valueChanged(ListSelectionEvent e) {
    }

    public void registerItselfAsListener() {
        // Registers this frame only as an engine listener, not as a configuration listener.
        simulator.addEngineListener(this);
    }

    private void refreshAgentsTable() {
        List<AgentInfo> agentsList = simulator.getAgentsInfo();
        availableAgentsTbl.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        //refresh the model

        while (configModel.getRowCount() > 0) {
            // Removes the last row until none remain, so the table is also left empty when the
            // simulator returns a null list.
            configModel.removeRow(configModel.getRowCount() - 1);
        }
        if (agentsList == null) {
            return;
        }

        for (AgentInfo info : agentsList) {
            configModel.addRow(prepareAgentInfoToDisplay(info));
        }

    }

    /**
     * Builds one table row of config name, agent port, trap sender port and status text. For
     * example, a Running agent that needs a save shows "running-data save needed", a Null state
     * shows "No agent", and any other unlisted state shows "uncertain".
     */
    private String[] prepareAgentInfoToDisplay(AgentInfo info) {
        String[] result = new String[4];
        result[0] = info.getConfigName();
        result[1] = Integer.toString(info.getSnmpAgentPort());
        result[2] = Integer.toString(info.getTrapSenderPort());
        switch (info.getState()) {
            case Null:
                result[3] = "No agent";
                break;
            case Running:
                result[3] = "running";
                if (info.isDataSaveNeeded()) {
                    result[3] += "-data save needed";
                }
                break;
            case Stopped:
                result[3] = "stopped";
                if (info.isDataSaveNeeded()) {
                    result[3] += "-data save needed";
                }
                break;
            default:
                result[3] = "uncertain";
                break;
        }
        return result;
    }

    private boolean isConfigSelected() {
        // getSelectedRow returns -1 when nothing is selected, and single selection mode means
        // there is at most one selected row to read.
        return ((configModel.getRowCount() > 0) && (availableAgentsTbl.getSelectedRow() != -1));
    }

    /**
     * Returns the name of the selected configuration from the grid.
     * 
     * @return name of selected configuration, null if there is no
     *         configuration in the grid or no configuration is
     *         selected
     */
    private String getSelectedConfigName() {
        String result = null;
        if (isConfigSelected()) {
            // The cast holds because prepareAgentInfoToDisplay puts the configuration name into
            // column 0 as a String.
            result = (String) availableAgentsTbl.getValueAt(availableAgentsTbl.getSelectedRow(), 0);
        }
        return result;
    }

    /**
     * Each lifecycle callback rebuilds the whole table from the simulator's current agent list.
     */
    public void agentReleased(String configName) {
        refreshAgentsTable();
    }

    public void unknownAgent(String configName) {
        // Reported to the user because an unknown name means the simulator has no agent for the
        // selected configuration.
        JOptionPane.showMessageDialog(this, "Unknown agent: " + configName);
    }

    public void operationNotAllowedOnAgent(String configName, AgentOperation operation, String reason) {
        // The simulator's reason text is shown as given, after the operation and the configuration
        // name.
        JOptionPane.showMessageDialog(this, "Operation " + operation.toString() + " not allowed on agent " + configName + "; REASON: " + reason);
    }

    public void agentStarted(String configName) {
        refreshAgentsTable();
    }

    public void agentStopped(String configName) {
        refreshAgentsTable();
    }

    public void dataSaved(String configName) {
        //nothing to show;
        System.out.println(" data saved for agent " + configName + ".");
    }

    public void trapSent(String configName) {
        //nothing to show;
        System.out.println(" trap sent by agent " + configName + ".");
    }

    public void agentEventOccoured(String configName, AgentEvent event) {
        //nothing to show
        System.out.println("event occoured for agent " + configName);
    }
}
