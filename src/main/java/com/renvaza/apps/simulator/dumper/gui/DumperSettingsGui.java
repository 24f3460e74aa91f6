/*
 * Modal Swing dialog for editing the SNMP settings the dumper uses: target IP, port, retries,
 * timeout, start OID, notification count, SNMP version, communities, and V3 authentication and
 * encryption. The constructor takes the live DumperSettings from the parent's handler, builds the
 * widgets, and then copies the stored values into them. Changing the version combo box switches
 * the form between a community-based layout for V1/V2 and a user-based layout for V3. The
 * radio-button handlers keep each button group exclusive by hand. Apply validates the text fields
 * into a per-field error array and, when all pass, writes the form back into the settings object,
 * hands it to the handler and closes; otherwise it shows the concatenated error messages and stays
 * open.
 */
package com.renvaza.apps.simulator.dumper.gui;

import com.renvaza.apps.simulator.common.InputValidator;
import com.renvaza.apps.simulator.common.SimulatorConstants;
import com.renvaza.apps.simulator.common.SnmpAuth;
import com.renvaza.apps.simulator.common.SnmpCredentials;
import com.renvaza.apps.simulator.common.SnmpEncr;
import com.renvaza.apps.simulator.dumper.DumperSettings;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Widget state is the only working copy of the settings until Apply; nothing is written to the
 * handler before setDmpSettings runs.
 */
public class DumperSettingsGui extends javax.swing.JDialog {

    /**
     * These are indices of the V1 and V2 entries in the version combo box, not protocol version
     * numbers; V3 sits at index 2 and has no constant. They equal the version numbers 0 and 1 that
     * getVersion returns, which is why parseSnmpVersion can return them directly for those
     * versions.
     */
    private static final int SNMP_V1 = 0;
    private static final int SNMP_V2 = 1;
    /**
     * Owning window, used to read the stored IP address, to write the applied IP back, and to
     * reach the handler that holds the config.
     */
    DumperGui parent;
    /**
     * The constructor replaces this instance with the handler's config object before anything
     * reads it; setDmpSettings later writes into that same object and passes it back with
     * setConfig.
     */
    private DumperSettings dmSett = new DumperSettings();
    /**
     * Holds one flag per entry of SimulatorConstants.GUI_ERROR_MESSAGES, so flag i selects message
     * i. formFieldsAreValid writes indices 0 to 6, so that array must hold at least seven messages
     * or validation throws ArrayIndexOutOfBoundsException.
     */
    private final boolean fieldsError[] = new boolean[SimulatorConstants.GUI_ERROR_MESSAGES.length];
    /**
     * Rebuilt from an empty string on every failed Apply, so it holds only the text of the last
     * error dialog.
     */
    private String errorMessage = null;

    /**
     * Passing true to super makes the dialog modal, so the parent is blocked until it is disposed.
     * initComponents must run before initValues, because initValues writes into widgets that
     * initComponents creates; setLocationRelativeTo(null) centers the dialog on the screen.
     */
    public DumperSettingsGui(DumperGui parent) {
        super(parent, true);
        this.parent = parent;
        // Reads the handler's current settings; every later read and the final write go through
        // this reference.
        this.dmSett = parent.getHandler().getConfig();
        initComponents();
        setLocationRelativeTo(null);
        initValues();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // All widgets are created before any is placed. The main form jPanel5 uses a GridBagLayout
        // grid: row 0 holds IP and port, row 1 the start OID, row 2 version, retries and timeout,
        // row 3 read community and notification number, and row 4 write community. The
        // authentication panel spans rows 4 and 5 on the right, and the encryption panel sits in
        // row 5 on the left.
        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        ipAddressLabel = new javax.swing.JLabel();
        ipAddressTextField = new javax.swing.JTextField();
        snmpVersionComboBox = new javax.swing.JComboBox<String>();
        retriesSpinner = new javax.swing.JSpinner();
        portLabel = new javax.swing.JLabel();
        timeoutLabel = new javax.swing.JLabel();
        timeoutTextField = new javax.swing.JTextField();
        portTextField = new javax.swing.JTextField();
        oidNumberLabel = new javax.swing.JLabel();
        oidNumberField = new javax.swing.JTextField();
        retriesLabel = new javax.swing.JLabel();
        authenticationPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        shaRadioButton = new javax.swing.JRadioButton();
        md5RadioButton = new javax.swing.JRadioButton();
        authPasswordTextField = new javax.swing.JPasswordField();
        userTextField = new javax.swing.JTextField();
        authPasswordLabel = new javax.swing.JLabel();
        userNameLabel = new javax.swing.JLabel();
        noAuthenticationRadioButton = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        noEncryptionRadioButton = new javax.swing.JRadioButton();
        encrypPasswordField = new javax.swing.JPasswordField();
        desRadioButton = new javax.swing.JRadioButton();
        encrypPasswordLabel = new javax.swing.JLabel();
        aesRadioButton = new javax.swing.JRadioButton();
        writeCommunityTextField = new javax.swing.JTextField();
        readCommunityTextField = new javax.swing.JTextField();
        readCommunityLabel = new javax.swing.JLabel();
        writeCommunityLabel = new javax.swing.JLabel();
        startOidlabel = new javax.swing.JLabel();
        startOidField = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        inputRangeButton = new javax.swing.JButton();
        applyButton = new javax.swing.JButton();
        resetButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window disposes it without touching the settings, which is the same outcome
        // as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel5.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Snmp Version : ");
        // Each component gets a new GridBagConstraints, so that values such as gridwidth, fill or
        // ipadx set for the previous component do not carry over to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        jPanel5.add(jLabel1, gridBagConstraints);

        ipAddressLabel.setText("IP Address :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 45;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        jPanel5.add(ipAddressLabel, gridBagConstraints);

        ipAddressTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ipAddressTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 307;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        jPanel5.add(ipAddressTextField, gridBagConstraints);

        // The item order fixes the index-to-version mapping used by SNMP_V1, SNMP_V2,
        // parseSnmpVersion and getVersion: index 0 is V1, 1 is V2 and 2 is V3. JComboBox fires
        // this listener on each setSelectedIndex call as well as on user selection, so initValues
        // and resetValues also trigger the field switching.
        snmpVersionComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"V1", "V2", "V3"}));
        snmpVersionComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                snmpVersionComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 56;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        jPanel5.add(snmpVersionComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 47;
        gridBagConstraints.insets = new java.awt.Insets(18, 18, 0, 0);
        // The spinner keeps the default JSpinner model, an unbounded integer SpinnerNumberModel.
        // The retry count is not checked by formFieldsAreValid.
        jPanel5.add(retriesSpinner, gridBagConstraints);

        portLabel.setText("Port :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 26;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(11, 97, 0, 0);
        jPanel5.add(portLabel, gridBagConstraints);

        timeoutLabel.setText("Timeout :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(18, 95, 0, 0);
        jPanel5.add(timeoutLabel, gridBagConstraints);

        // This initial text is replaced by initValues inside the constructor, before any caller
        // can show the dialog.
        timeoutTextField.setText("0");
        timeoutTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                timeoutTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 61;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        jPanel5.add(timeoutTextField, gridBagConstraints);

        portTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                portTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 61;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        jPanel5.add(portTextField, gridBagConstraints);

        oidNumberLabel.setText("Oid Notification Number:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(18, 18, 0, 0);
        jPanel5.add(oidNumberLabel, gridBagConstraints);

        oidNumberField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                oidNumberFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 61;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        jPanel5.add(oidNumberField, gridBagConstraints);

        retriesLabel.setText("Retries :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 26;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(18, 73, 0, 0);
        jPanel5.add(retriesLabel, gridBagConstraints);

        authenticationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Authentication : "));
        // The CardLayout holds a single card, jPanel4, so that card is always visible; the titled
        // border frames the authentication controls.
        authenticationPanel.setLayout(new java.awt.CardLayout());

        jPanel4.setLayout(new java.awt.GridBagLayout());

        shaRadioButton.setText("SHA");
        // The authentication radio buttons are not in a ButtonGroup, so each of their handlers
        // clears the other two itself to keep exactly one selected.
        shaRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shaRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 18, 0, 0);
        jPanel4.add(shaRadioButton, gridBagConstraints);

        md5RadioButton.setText("MD5");
        md5RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                md5RadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 18, 0, 0);
        jPanel4.add(md5RadioButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 219;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 25, 20);
        jPanel4.add(authPasswordTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 219;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 20);
        jPanel4.add(userTextField, gridBagConstraints);

        authPasswordLabel.setText("Password  :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 33;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 25, 0);
        jPanel4.add(authPasswordLabel, gridBagConstraints);

        userNameLabel.setText("User name :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 31;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        jPanel4.add(userNameLabel, gridBagConstraints);

        // Selected by default; initValues and the version listener both override this state before
        // the user sees it.
        noAuthenticationRadioButton.setSelected(true);
        noAuthenticationRadioButton.setText("No authentication");
        noAuthenticationRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noAuthenticationRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(7, 10, 0, 0);
        jPanel4.add(noAuthenticationRadioButton, gridBagConstraints);

        authenticationPanel.add(jPanel4, "card2");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(29, 18, 11, 10);
        // Spans three columns from column 4 and two rows, so it sits beside both the write
        // community row and the encryption panel.
        jPanel5.add(authenticationPanel, gridBagConstraints);
        authenticationPanel.getAccessibleContext().setAccessibleName("Authentication : ");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Encryption : "));
        // Same single-card CardLayout as the authentication panel, here holding jPanel3.
        jPanel1.setLayout(new java.awt.CardLayout());

        jPanel3.setLayout(new java.awt.GridBagLayout());

        noEncryptionRadioButton.setSelected(true);
        noEncryptionRadioButton.setText("No encryption");
        // The encryption radio buttons also have no ButtonGroup; their handlers enforce
        // exclusivity between No encryption, DES and AES.
        noEncryptionRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noEncryptionRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(7, 10, 0, 0);
        jPanel3.add(noEncryptionRadioButton, gridBagConstraints);

        encrypPasswordField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                encrypPasswordFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 308;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.insets = new java.awt.Insets(18, 4, 29, 10);
        jPanel3.add(encrypPasswordField, gridBagConstraints);

        desRadioButton.setText("DES");
        desRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                desRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 18, 0, 0);
        jPanel3.add(desRadioButton, gridBagConstraints);

        encrypPasswordLabel.setText("Password  :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 17;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 29, 0);
        jPanel3.add(encrypPasswordLabel, gridBagConstraints);

        aesRadioButton.setText("AES");
        aesRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aesRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 18, 0, 0);
        jPanel3.add(aesRadioButton, gridBagConstraints);

        jPanel1.add(jPanel3, "card2");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 11, 0);
        jPanel5.add(jPanel1, gridBagConstraints);
        jPanel1.getAccessibleContext().setAccessibleName("Encryption :");
        jPanel1.getAccessibleContext().setAccessibleDescription("");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 307;
        gridBagConstraints.insets = new java.awt.Insets(21, 10, 0, 0);
        jPanel5.add(writeCommunityTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 307;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        jPanel5.add(readCommunityTextField, gridBagConstraints);

        readCommunityLabel.setText("Read Community :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 16;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        jPanel5.add(readCommunityLabel, gridBagConstraints);

        writeCommunityLabel.setText("Write Community :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(21, 10, 0, 0);
        jPanel5.add(writeCommunityLabel, gridBagConstraints);

        startOidlabel.setText("Start OID");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        jPanel5.add(startOidlabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        // The start OID field sets no ipadx, so its width comes only from the three-column span
        // with horizontal fill.
        jPanel5.add(startOidField, gridBagConstraints);

        // The form goes in the center of the content pane and the button bar in the south; pack
        // then sizes the dialog to the preferred sizes, including the ipadx and ipady padding.
        getContentPane().add(jPanel5, java.awt.BorderLayout.CENTER);

        // The button bar uses JPanel's default FlowLayout, so buttons appear in the order they are
        // added.
        inputRangeButton.setText("Show input ranges");
        inputRangeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputRangeButtonActionPerformed(evt);
            }
        });
        jPanel2.add(inputRangeButton);

        applyButton.setText("Apply");
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        jPanel2.add(applyButton);

        resetButton.setText("Reset");
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        jPanel2.add(resetButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel2.add(cancelButton);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }

    /**
     * V1 and V2 share the community-based layout; any other index, which can only be V3, switches
     * to the user-based layout. Both helpers overwrite the field text, so changing the version
     * discards anything typed into the community or V3 fields.
     */
    private void snmpVersionComboBoxActionPerformed(java.awt.event.ActionEvent evt) {

        if (snmpVersionComboBox.getSelectedIndex() == SNMP_V1 || snmpVersionComboBox.getSelectedIndex() == SNMP_V2) {
            v1v2DisableFields();
        } else {
            v3EnableFields();
        }
    }

    private void timeoutTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void portTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void ipAddressTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void oidNumberFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Choosing no encryption empties and disables the encryption password, so setDmpSettings saves
     * an empty encryption password for V3. The other two buttons are cleared by hand because there
     * is no ButtonGroup.
     */
    private void noEncryptionRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        aesRadioButton.setSelected(false);
        desRadioButton.setSelected(false);
        noEncryptionRadioButton.setSelected(true);
        encrypPasswordField.setText("");
        encrypPasswordField.setEnabled(false);
    }

    /**
     * Selecting DES enables an emptied password field, so switching between DES and AES also
     * discards a password typed for the other.
     */
    private void desRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        aesRadioButton.setSelected(false);
        desRadioButton.setSelected(true);
        noEncryptionRadioButton.setSelected(false);
        encrypPasswordField.setText("");
        encrypPasswordField.setEnabled(true);
    }

    private void encrypPasswordFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * With no authentication, the user name and password are emptied and disabled, so
     * setDmpSettings stores empty strings for them under V3.
     */
    private void noAuthenticationRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        noAuthenticationRadioButton.setSelected(true);
        md5RadioButton.setSelected(false);
        shaRadioButton.setSelected(false);
        userTextField.setText("");
        userTextField.setEnabled(false);
        authPasswordTextField.setText("");
        authPasswordTextField.setEnabled(false);
    }

    /**
     * Selecting MD5 prefills the default user name from SnmpCredentials and empties the password.
     * The SHA handler does the same, so switching between MD5 and SHA replaces any user name typed
     * so far with the default.
     */
    private void md5RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        noAuthenticationRadioButton.setSelected(false);
        md5RadioButton.setSelected(true);
        shaRadioButton.setSelected(false);
        userTextField.setText(SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_USER_NAME);
        userTextField.setEnabled(true);
        authPasswordTextField.setText("");
        authPasswordTextField.setEnabled(true);
    }

    /**
     * Mirrors the MD5 handler, with SHA as the selected button.
     */
    private void shaRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        noAuthenticationRadioButton.setSelected(false);
        md5RadioButton.setSelected(false);
        shaRadioButton.setSelected(true);
        userTextField.setText(SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_USER_NAME);
        userTextField.setEnabled(true);
        authPasswordTextField.setText("");
        authPasswordTextField.setEnabled(true);

    }

    /**
     * This text is fixed here and is not read from InputValidator or DumperSettings, so changing a
     * range or default in those classes also requires changing this message.
     */
    private void inputRangeButtonActionPerformed(ActionEvent evt) {
        JOptionPane.showMessageDialog(this, "Input Parameters range: "
                + "\nIP Address: must be a valid ip;"
                + "\nPort: default 161, range 0-65535;"
                + "\nRetries: default 3, integer (recommended greater than 1);"
                + "\nTimeout: default 3, range 1-9999 (recommended greater than 1);"
                + "\nOid notification number: default 500, range 100-5000;\n");

    }

    /**
     * Validation runs first, so the Integer.parseInt calls in setDmpSettings only see port,
     * timeout and notification text that the validators accepted. The parent's IP field is updated
     * and the settings are handed to the handler before dispose closes the dialog.
     */
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (formFieldsAreValid()) {
            parent.setIpAddressTextField(getIpAddressValue());
            setDmpSettings();
            dispose();
        } else {

            // On failure the message is the concatenation of every flagged entry, in index order.
            // For example, a bad port and a bad timeout set flags 1 and 2 and show message 1
            // followed directly by message 2, with no separator added here.
            errorMessage = "";
            for (int i = 0; i < fieldsError.length; i++) {
                if (fieldsError[i]) {
                    errorMessage += SimulatorConstants.GUI_ERROR_MESSAGES[i];
                }
            }
            JOptionPane.showMessageDialog(this, errorMessage);
        }


    }

    /**
     * Reset changes only the form; nothing reaches the handler until Apply succeeds.
     */
    private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {
        resetValues();
    }

    /**
     * Cancel disposes without calling setDmpSettings, so dmSett and the handler's config are left
     * as they were.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Mirrors the DES handler, with AES as the selected button.
     */
    private void aesRadioButtonActionPerformed(ActionEvent evt) {
        aesRadioButton.setSelected(true);
        desRadioButton.setSelected(false);
        noEncryptionRadioButton.setSelected(false);
        encrypPasswordField.setText("");
        encrypPasswordField.setEnabled(true);
    }

    /**
     * Restores the DumperSettings defaults and forces V1. Each setSelectedIndex call fires the
     * version listener, which runs v1v2DisableFields and writes the default communities;
     * parseSnmpVersion(SNMP_V1) also yields index 0. The IP address field keeps its current text,
     * and the final v1v2DisableFields call leaves the V1/V2 layout in place once all values are
     * set.
     */
    private void resetValues() {
        retriesSpinner.setValue(DumperSettings.DEFAULT_RETRIES_NUMBER);
        timeoutTextField.setText(Integer.toString(DumperSettings.DEFAULT_TIMEOUT_INTERVAL));
        getSnmpVersionComboBox().setSelectedIndex(0);
        // The port default is the literal 161 here, which is also the default stated in the
        // input-range message.
        portTextField.setText(Integer.toString(161));
        oidNumberField.setText(Integer.toString(DumperSettings.DEFAULT_OIDS_RECEIVED_NOTIFICATION));
        getSnmpVersionComboBox().setSelectedIndex(parseSnmpVersion(SNMP_V1));
        startOidField.setText(DumperSettings.DEFAULT_START_OID);
        v1v2DisableFields();
    }

    /**
     * Copies the stored settings into the widgets. The version is selected before the credential
     * text fields are filled, because selecting it fires the version listener, which overwrites
     * those fields with defaults or blanks; filling them afterwards keeps the stored values.
     */
    private void initValues() {

        ipAddressTextField.setText(parent.getIpAddressValue());
        retriesSpinner.setValue(dmSett.getRetriesNo());
        timeoutTextField.setText(Integer.toString(dmSett.getTimeout()));
        portTextField.setText(Integer.toString(dmSett.getPort()));
        oidNumberField.setText(Integer.toString(dmSett.getOidsReceivedNotification()));
        // For example, a stored version 3 maps to index 2, which selects V3 and runs
        // v3EnableFields before the stored user name and passwords are written below.
        getSnmpVersionComboBox().setSelectedIndex(parseSnmpVersion(dmSett.getVersion()));
        readCommunityTextField.setText(dmSett.getSnmpCredentials().getReadCommunity());
        writeCommunityTextField.setText(dmSett.getSnmpCredentials().getWriteCommunity());
        userTextField.setText(dmSett.getSnmpCredentials().getUsername());
        authPasswordTextField.setText(dmSett.getSnmpCredentials().getPassword());
        encrypPasswordField.setText(dmSett.getSnmpCredentials().getEncryptionPassword());
        startOidField.setText(dmSett.getStartOid());
        // For V3 the stored authentication and encryption are marked after the listener has run,
        // with the fields they need enabled; for V1 and V2 every radio button stays cleared.
        boolean v3 = getVersion() == 3;
        SnmpCredentials credentials = dmSett.getSnmpCredentials();
        desRadioButton.setSelected(v3 && credentials.getEncryption() == SnmpEncr.DES);
        aesRadioButton.setSelected(v3 && credentials.getEncryption() == SnmpEncr.AES);
        noEncryptionRadioButton.setSelected(v3 && credentials.getEncryption() == SnmpEncr.NoEncr);
        // A password field is enabled only when a real algorithm is stored. For example, with
        // stored DES under V3, the DES button is selected and the encryption password field is
        // enabled, just as the DES handler would do, except that the stored password is kept
        // rather than emptied.
        encrypPasswordField.setEnabled(v3 && credentials.getEncryption() != SnmpEncr.NoEncr);
        noAuthenticationRadioButton.setSelected(v3 && credentials.getAuthentication() == SnmpAuth.NoAuth);
        md5RadioButton.setSelected(v3 && credentials.getAuthentication() == SnmpAuth.MD5);
        shaRadioButton.setSelected(v3 && credentials.getAuthentication() == SnmpAuth.SHA);
        userTextField.setEnabled(v3 && credentials.getAuthentication() != SnmpAuth.NoAuth);
        authPasswordTextField.setEnabled(v3 && credentials.getAuthentication() != SnmpAuth.NoAuth);

    }

    /**
     * Public accessor that returns the combo box as a raw type; methods in this class use both it
     * and the field directly.
     */
    public JComboBox getSnmpVersionComboBox() {
        return snmpVersionComboBox;
    }

    /**
     * Sets the community layout: both community fields get the SnmpCredentials defaults and become
     * editable, while every V3 control, labels included, is emptied, deselected and disabled. With
     * no radio button selected, getAuthentication and getEncription would fall through to SHA and
     * DES, so setDmpSettings does not read them for V1/V2 and stores NoAuth and NoEncr directly.
     */
    private void v1v2DisableFields() {
        readCommunityTextField.setText(SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_READ_COMUNITY);
        readCommunityTextField.setEnabled(true);
        writeCommunityTextField.setText(SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_WRITE_COMUNITY);
        writeCommunityTextField.setEnabled(true);
        userTextField.setText("");
        userTextField.setEnabled(false);
        userNameLabel.setEnabled(false);
        authPasswordLabel.setEnabled(false);
        authPasswordTextField.setText("");
        authPasswordTextField.setEnabled(false);
        noAuthenticationRadioButton.setSelected(false);
        noAuthenticationRadioButton.setEnabled(false);
        md5RadioButton.setSelected(false);
        md5RadioButton.setEnabled(false);
        shaRadioButton.setSelected(false);
        shaRadioButton.setEnabled(false);
        aesRadioButton.setSelected(false);
        desRadioButton.setSelected(false);
        noEncryptionRadioButton.setSelected(false);
        encrypPasswordField.setText("");
        aesRadioButton.setEnabled(false);
        desRadioButton.setEnabled(false);
        noEncryptionRadioButton.setEnabled(false);
        encrypPasswordField.setEnabled(false);
        encrypPasswordLabel.setEnabled(false);
    }

    /**
     * Sets the user-based layout: the communities are emptied and disabled, and the V3 controls
     * start from no authentication and no encryption. The user name and both password fields
     * therefore stay disabled until an algorithm button is chosen, even though their labels are
     * enabled here.
     */
    private void v3EnableFields() {
        readCommunityTextField.setText("");
        readCommunityTextField.setEnabled(false);
        writeCommunityTextField.setText("");
        writeCommunityTextField.setEnabled(false);
        userTextField.setText("");
        userTextField.setEnabled(false);
        authPasswordTextField.setText("");
        authPasswordTextField.setEnabled(false);
        userNameLabel.setEnabled(true);
        authPasswordLabel.setEnabled(true);
        noAuthenticationRadioButton.setSelected(true);
        noAuthenticationRadioButton.setEnabled(true);
        md5RadioButton.setSelected(false);
        md5RadioButton.setEnabled(true);
        shaRadioButton.setSelected(false);
        shaRadioButton.setEnabled(true);
        aesRadioButton.setSelected(false);
        desRadioButton.setSelected(false);
        noEncryptionRadioButton.setSelected(true);
        encrypPasswordField.setText("");
        aesRadioButton.setEnabled(true);
        desRadioButton.setEnabled(true);
        noEncryptionRadioButton.setEnabled(true);
        encrypPasswordField.setEnabled(false);
        encrypPasswordLabel.setEnabled(true);
    }

    // Maps an SNMP version number (0, 1, 3) to its index in the version combo box.
    private int parseSnmpVersion(int version) {
        // This is the inverse of getVersion; for example, version 3 maps to index 2, and
        // getVersion turns "V3" back into 3. Any other value, including 2, falls back to index 0,
        // which is V1.
        switch (version) {
            case 0:
                return SNMP_V1;
            case 1:
                return SNMP_V2;
            case 3:
                return 2;
        }
        return 0;
    }

    /**
     * Clears every flag first, so no flag from an earlier failed Apply survives. Every check runs
     * even after one fails, so the caller can report all bad fields at once. The method returns
     * true only when no flag is set; flags beyond index 6 are never set after the clearing loop.
     * Only the IP is trimmed; the other fields are checked as raw text.
     */
    private boolean formFieldsAreValid() {

        for (int i = 0; i < fieldsError.length; i++) {
            fieldsError[i] = false;
        }

        fieldsError[0] = !InputValidator.isIpAdressValid(getIpAddressValue());
        fieldsError[1] = !InputValidator.isPortValid(portTextField.getText());
        fieldsError[2] = !InputValidator.isTimeOutValid(timeoutTextField.getText());

        // Communities are checked for V1 and V2. For V3, flags 3 and 4 stay false.
        if (getVersion() != 3) {
            fieldsError[3] = !InputValidator.isComunityValid(readCommunityTextField.getText());
        } else {
            fieldsError[3] = false;
        }
        if (getVersion() != 3) {
            fieldsError[4] = !InputValidator.isComunityValid(writeCommunityTextField.getText());
        } else {
            fieldsError[4] = false;
        }

        fieldsError[5] = !InputValidator.isOidNotificationValid(oidNumberField.getText());
        // The start OID is stored exactly as typed once InputValidator.isOidValid accepts it.
        fieldsError[6] = !InputValidator.isOidValid(startOidField.getText());

        for (int i = 0; i < fieldsError.length; i++) {
            if (fieldsError[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Buttons are checked in the order No authentication, then MD5; anything else, including no
     * button selected, yields SHA.
     */
    private SnmpAuth getAuthentication() {
        if (noAuthenticationRadioButton.isSelected()) {
            return SnmpAuth.NoAuth;
        }
        if (md5RadioButton.isSelected()) {
            return SnmpAuth.MD5;
        }
        return SnmpAuth.SHA;
    }

    /**
     * Buttons are checked in the order No encryption, then AES; anything else, including no button
     * selected, yields DES.
     */
    private SnmpEncr getEncription() {
        if (noEncryptionRadioButton.isSelected()) {
            return SnmpEncr.NoEncr;
        }
        if (aesRadioButton.isSelected()) {
            return SnmpEncr.AES;
        }
        return SnmpEncr.DES;
    }

    /**
     * Compares the selected item's text rather than its index, ignoring case: "V1" gives 0, "V2"
     * gives 1 and anything else gives 3, so the value 2 is never produced.
     */
    private int getVersion() {
        if (getSnmpVersionComboBox().getItemAt(getSnmpVersionComboBox().getSelectedIndex()).toString().equalsIgnoreCase("V1")) {
            return 0;
        } else if (getSnmpVersionComboBox().getItemAt(getSnmpVersionComboBox().getSelectedIndex()).toString().equalsIgnoreCase("V2")) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Builds a new SnmpCredentials on each Apply instead of editing the stored one. For V1/V2 the
     * V3 values are forced to empty strings, NoAuth and NoEncr. For V3 they come from the widgets,
     * with passwords converted from the char arrays returned by getPassword. Communities are
     * copied from their fields for every version.
     */
    private void setDmpSettings() {
        SnmpCredentials snmpCredentials = new SnmpCredentials();

        if (snmpVersionComboBox.getSelectedIndex() == SNMP_V1 || snmpVersionComboBox.getSelectedIndex() == SNMP_V2) {
            snmpCredentials.setUsername("");
            snmpCredentials.setPassword("");
            snmpCredentials.setAuthentication(SnmpAuth.NoAuth);
            snmpCredentials.setEncryption(SnmpEncr.NoEncr);
            snmpCredentials.setEncryptionPassword("");

        } else {
            snmpCredentials.setUsername(userTextField.getText());
            snmpCredentials.setPassword(new String(authPasswordTextField.getPassword()));
            snmpCredentials.setAuthentication(getAuthentication());
            snmpCredentials.setEncryption(getEncription());
            snmpCredentials.setEncryptionPassword(new String(encrypPasswordField.getPassword()));
        }

        snmpCredentials.setReadCommunity(readCommunityTextField.getText());
        snmpCredentials.setWriteCommunity(writeCommunityTextField.getText());
        dmSett.setHostAddress(getIpAddressValue());
        // Integer.parseInt here relies on the port, timeout and notification fields having passed
        // formFieldsAreValid. Retries come from the spinner value's text; for example, Integer 3
        // becomes "3" and then 3.
        dmSett.setPort(Integer.parseInt(portTextField.getText()));
        dmSett.setRetriesNo(Integer.parseInt(retriesSpinner.getModel().getValue().toString()));
        dmSett.setTimeout(Integer.parseInt(timeoutTextField.getText()));
        // The version is stored as 0, 1 or 3 from getVersion, the same numbering parseSnmpVersion
        // reads back in initValues.
        dmSett.setVersion(getVersion());
        dmSett.setOidsReceivedNotification(Integer.parseInt(oidNumberField.getText()));
        dmSett.setSnmpCredentials(snmpCredentials);
        dmSett.setStartOid(startOidField.getText());

        // The object fetched from the handler in the constructor is passed back with setConfig
        // after all its fields are set.
        parent.getHandler().setConfig(dmSett);

    }

    /**
     * Trimmed so that surrounding spaces neither fail the IP check nor get stored. Validation,
     * saving and the parent update all read the IP through this method, so they see identical
     * text.
     */
    private String getIpAddressValue() {
        return ipAddressTextField.getText().trim();
    }

    /**
     * The widget fields are assigned only in initComponents and are null before it runs, so the
     * constructor must not call any method that reads them before that point.
     */
    private javax.swing.JRadioButton aesRadioButton;
    private javax.swing.JButton applyButton;
    private javax.swing.JLabel authPasswordLabel;
    private javax.swing.JPasswordField authPasswordTextField;
    private javax.swing.JPanel authenticationPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JRadioButton desRadioButton;
    private javax.swing.JPasswordField encrypPasswordField;
    private javax.swing.JLabel encrypPasswordLabel;
    private javax.swing.JButton inputRangeButton;
    private javax.swing.JLabel ipAddressLabel;
    private javax.swing.JTextField ipAddressTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JRadioButton md5RadioButton;
    private javax.swing.JRadioButton noAuthenticationRadioButton;
    private javax.swing.JRadioButton noEncryptionRadioButton;
    private javax.swing.JTextField oidNumberField;
    private javax.swing.JLabel oidNumberLabel;
    private javax.swing.JLabel portLabel;
    private javax.swing.JTextField portTextField;
    private javax.swing.JLabel readCommunityLabel;
    private javax.swing.JTextField readCommunityTextField;
    private javax.swing.JButton resetButton;
    private javax.swing.JLabel retriesLabel;
    private javax.swing.JSpinner retriesSpinner;
    private javax.swing.JRadioButton shaRadioButton;
    /**
     * Declared as a raw JComboBox although initComponents creates a JComboBox<String>, so
     * getItemAt returns Object; that is why getVersion calls toString before comparing.
     */
    private javax.swing.JComboBox snmpVersionComboBox;
    private javax.swing.JTextField startOidField;
    private javax.swing.JLabel startOidlabel;
    private javax.swing.JLabel timeoutLabel;
    private javax.swing.JTextField timeoutTextField;
    private javax.swing.JLabel userNameLabel;
    private javax.swing.JTextField userTextField;
    private javax.swing.JLabel writeCommunityLabel;
    private javax.swing.JTextField writeCommunityTextField;
}
