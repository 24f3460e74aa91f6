/*
 * Builds a trap from the generic type, specific number, enterprise OID and var bind rows and
 * passes it to MainView.sendTrap. It can also parse a chosen XML file into a list of traps for
 * sendMultipleTraps. The var bind rows are written by TrapVarBindGui dialogs, which this class
 * opens with itself as owner. The table model, the table and the Edit and Delete buttons are
 * exposed through getters. This class only ever disables Edit and Delete; enabling them is left to
 * code holding those getters. Each Send converts the rows as they stand at that moment.
 */
package com.renvaza.apps.simulator.mibsim.agent.gui;

import com.renvaza.apps.simulator.common.InputValidator;
import com.renvaza.apps.simulator.common.SnmpDataType;
import com.renvaza.apps.simulator.common.gui.FileChooserHandler;
import com.renvaza.apps.simulator.mibsim.agent.MultipleTrapsFileParser;
import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;
import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.VarBind;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Modal dialog that sends one trap (generic type, specific number, enterprise OID and the var
 * binds edited in TrapVarBindGui) or every trap of a traps XML file through the main window.
 */
public class SendTrapGui extends JDialog {

    /**
     * The generic trap types, in the order of their codes 0 to 6.
     */
    private static final String[] GENERIC_TRAPS = {"coldStart (0)", "warmStart (1)", "linkDown (2)",
        "linkUp (3)", "authenticationFailure (4)", "egpNeighborLoss (5)", "enterpriseSpecific (6)"};

    private static final Logger LOGGER = Logger.getLogger(SendTrapGui.class.getName());

    private final MainView parent;
    /**
     * The selected index doubles as the generic trap code, since GENERIC_TRAPS lists codes 0 to 6
     * in order.
     */
    private final JComboBox<String> genericComboBox = new JComboBox<>(GENERIC_TRAPS);
    /**
     * Specific trap number from 0 to Integer.MAX_VALUE; the model holds an Integer, which Send
     * casts.
     */
    private final JSpinner specificSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    /**
     * The default text is a dotted numeric OID that matches the pattern isOidValid checks.
     */
    private final JTextField enterpriseOidTextField = new JTextField("1.3.6.1.4.1", 20);
    /**
     * Columns: OID, value and type (an SnmpDataType text); TrapVarBindGui writes the rows.
     */
    private final DefaultTableModel modelSendTrapTable = new DefaultTableModel(
            new Object[]{"OID", "Value", "Type"}, 0) {
        // Table editing is off, so rows change only through the model, as TrapVarBindGui and
        // Delete do.
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable tableVarBinds = new JTable(modelSendTrapTable);
    private final JButton editButton = new JButton("Edit");
    private final JButton deleteButton = new JButton("Delete");

    /**
     * @param parent the main window that sends the traps; may be null when the dialog only hosts
     * TrapVarBindGui
     */
    public SendTrapGui(MainView parent) {
        // Modal. With a null parent, Swing gives the dialog its shared hidden owner frame.
        super(parent, true);
        this.parent = parent;
        setTitle("Send trap");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        initComponents();
        pack();
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        JPanel trapPanel = new JPanel(new GridBagLayout());
        trapPanel.setBorder(BorderFactory.createTitledBorder("Trap : "));
        AgentConfigView.addRow(trapPanel, 0, "Generic:", genericComboBox);
        AgentConfigView.addRow(trapPanel, 1, "Specific:", specificSpinner);
        AgentConfigView.addRow(trapPanel, 2, "Enterprise OID:", enterpriseOidTextField);
        // enterpriseSpecific (6) is preselected, the only type for which the enterprise OID is
        // used.
        genericComboBox.setSelectedIndex(GENERIC_TRAPS.length - 1);

        JPanel varBindsPanel = new JPanel(new BorderLayout());
        varBindsPanel.setBorder(BorderFactory.createTitledBorder("Var binds : "));
        // Single selection matches Edit and Delete, which act only on getSelectedRow.
        tableVarBinds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane varBindsPane = new JScrollPane(tableVarBinds);
        varBindsPane.setPreferredSize(new Dimension(450, 120));
        varBindsPanel.add(varBindsPane, BorderLayout.CENTER);
        JButton addButton = new JButton("Add");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        // Both start disabled because the table starts empty.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        JPanel varBindsButtons = new JPanel();
        varBindsButtons.add(addButton);
        varBindsButtons.add(editButton);
        varBindsButtons.add(deleteButton);
        varBindsPanel.add(varBindsButtons, BorderLayout.SOUTH);

        JButton sendButton = new JButton("Send");
        sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });
        JButton sendFileButton = new JButton("Send traps file...");
        sendFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendFileButtonActionPerformed(evt);
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(sendButton);
        buttonsPanel.add(sendFileButton);
        buttonsPanel.add(closeButton);

        getContentPane().add(trapPanel, BorderLayout.NORTH);
        getContentPane().add(varBindsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        // TrapVarBindGui gets this dialog as owner, from which it can reach the table through the
        // getters below.
        new TrapVarBindGui(this, true).setVisible(true);
    }

    private void editButtonActionPerformed(ActionEvent evt) {
        // TrapVarBindGui reads the selected row when it is built
        if (tableVarBinds.getSelectedRow() != -1) {
            new TrapVarBindGui(this, false).setVisible(true);
        }
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        // No row sorter is set, so the selected view row is also the model row removed.
        int row = tableVarBinds.getSelectedRow();
        if (row != -1) {
            modelSendTrapTable.removeRow(row);
        }
        // Checked even when nothing was selected, so the buttons turn off whenever the table is
        // empty.
        if (modelSendTrapTable.getRowCount() == 0) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    /**
     * The enterprise OID is used, and checked, only for an enterpriseSpecific trap.
     */
    private void sendButtonActionPerformed(ActionEvent evt) {
        // The index is the generic code; for example linkDown gives 2.
        int generic = genericComboBox.getSelectedIndex();
        String enterpriseOid = enterpriseOidTextField.getText();
        // Only code 6 needs the OID, so with linkUp (3), for example, an invalid OID text is
        // ignored rather than rejected.
        if (generic == 6 && !InputValidator.isOidValid(enterpriseOid)) {
            JOptionPane.showMessageDialog(this, "Enterprise Oid is not valid!");
            return;
        }
        // For generic codes 0 to 5 the enterprise passed to TrapInfo is null.
        TrapInfo trapInfo = new TrapInfo(generic, (Integer) specificSpinner.getValue(),
                generic == 6 ? new Oid(enterpriseOid) : null);
        // Each row becomes a VarBind in table order. The Type text selects an SnmpDataType,
        // getValue converts the Value text with it, and the OID text is parsed directly.
        for (int i = 0; i < modelSendTrapTable.getRowCount(); i++) {
            SnmpDataType type = SnmpDataType.getSNMPDataType((String) modelSendTrapTable.getValueAt(i, 2));
            Object value = SnmpDataType.getValue(type, (String) modelSendTrapTable.getValueAt(i, 1));
            trapInfo.addVar(new VarBind(new Oid((String) modelSendTrapTable.getValueAt(i, 0)), value));
        }
        // The dialog stays open after sending, so the same trap can be edited or sent again.
        parent.sendTrap(trapInfo);
    }

    private void sendFileButtonActionPerformed(ActionEvent evt) {
        String path = new FileChooserHandler().handleOpenFileDialog(this);
        if (path == null) {
            return;
        }
        MultipleTrapsFileParser parser = new MultipleTrapsFileParser(path);
        // An empty string means the file passed validation. Any other text is shown as the error,
        // and nothing is sent.
        String error = parser.validateXML();
        if (!error.isEmpty()) {
            JOptionPane.showMessageDialog(this, error, "Invalid traps file", JOptionPane.ERROR_MESSAGE);
            return;
        }
        List<TrapInfo> traps;
        try {
            traps = parser.parseTrapsFile();
        } catch (ParserConfigurationException | SAXException | IOException | IllegalArgumentException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Invalid traps file", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // All traps of the file are handed over as one list.
        parent.sendMultipleTraps(traps);
    }

    private void closeButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Returns the model itself, so rows added through it appear in the table at once.
     */
    public DefaultTableModel getModelSendTrapTable() {
        return modelSendTrapTable;
    }

    public JTable getTableVarBinds() {
        return tableVarBinds;
    }

    public JButton getEditButton() {
        return editButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }
}
