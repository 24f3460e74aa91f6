/*
 * Shows a modal dialog for editing the SNMP credentials held in the agent settings of an
 * AgentConfigView. The constructor builds the widgets and then fills them from the owner's current
 * settings. The radio-button handlers keep the choices exclusive and enable or clear the matching
 * text fields. Apply checks both community strings, builds a fresh SnmpCredentials from the
 * widgets, hands the updated settings back through updateSettings and closes. Reset reloads the
 * widgets from a default SnmpCredentials, and Cancel or the window close button discards all
 * edits.
 */
package com.renvaza.apps.simulator.mibsim.agent.gui;

import com.renvaza.apps.simulator.common.InputValidator;
import com.renvaza.apps.simulator.common.SnmpAuth;
import com.renvaza.apps.simulator.common.SnmpCredentials;
import com.renvaza.apps.simulator.common.SnmpEncr;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SnmpCredentialView extends JDialog {

    /**
     * Read and write community errors, index for index with fieldsError: 0 is the read community
     * and 1 the write community. The first message ends in a newline so that, when both fail, the
     * dialog shows them on two lines.
     */
    private String ERROR_MESSAGES [] = {"Read comunity is not valid!\n",
                                  "Write comunity is not valid!"};

    /**
     * Sized from ERROR_MESSAGES so the two arrays always line up. A new check needs both a message
     * here and a slot it sets in isValidData.
     */
    private boolean [] fieldsError = new boolean[ERROR_MESSAGES.length];

    /**
     * The owning window is both the source of the settings shown here and the receiver of the
     * settings built on Apply.
     */
    AgentConfigView configView = null;


    /** Creates new form SnmpCredentialView */
    public SnmpCredentialView(AgentConfigView parent) {
        // Passing true makes the dialog modal, so its owner gets no input while it is visible.
        super(parent, true);
        configView = parent;
        setTitle("SNMP credentials");
        initComponents();
        // A null argument centres the dialog on the screen rather than over the owner window.
        setLocationRelativeTo(null);

        // This must run after initComponents, because it writes into the fields and radio buttons
        // that initComponents creates.
        setValuesToGui(parent.getSettings().getSnmpCredentials());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel5 = new JPanel();
        autentificationPanel = new JPanel();
        jPanel4 = new JPanel();
        shaRadioButton = new JRadioButton();
        md5RadioButton = new JRadioButton();
        user_passwordTextField = new JPasswordField();
        userTextField = new JTextField();
        passwordLabel = new JLabel();
        userNameLabel = new JLabel();
        noAutentificationRadioButton = new JRadioButton();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        noEncriptionRadioButton = new JRadioButton();
        desPasswordField = new JPasswordField();
        desRadioButton = new JRadioButton();
        despasswordLabel = new JLabel();
        writeCommunityTextField = new JTextField();
        readCommunityTextField = new JTextField();
        readCommunityLabel = new JLabel();
        writeCommunityLabel = new JLabel();
        jPanel2 = new JPanel();
        applyButton = new JButton();
        resetButton = new JButton();
        cancelButton = new JButton();

        // Closing the window only disposes it, so it acts like Cancel and never calls
        // updateSettings.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        autentificationPanel.setBorder(BorderFactory.createTitledBorder("Autentification : "));
        // The CardLayout holds just the one card added below, so that card fills the titled panel.
        autentificationPanel.setLayout(new CardLayout());

        jPanel4.setLayout(new GridBagLayout());

        shaRadioButton.setText("SHA");
        shaRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shaRadioButtonActionPerformed(evt);
            }
        });
        // The authentication grid has three rows. Row 0 has "No autentification" across columns 0
        // to 1, MD5 in column 2 and SHA in column 3. Row 1 has the user label and field, and row 2
        // the password label and field.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(21, 18, 0, 0);
        jPanel4.add(shaRadioButton, gridBagConstraints);

        md5RadioButton.setText("MD5");
        md5RadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                md5RadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(21, 18, 0, 0);
        jPanel4.add(md5RadioButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The ipadx of 219 widens the text field beyond its small default width, and gridwidth 4
        // lets it span every radio-button column.
        gridBagConstraints.ipadx = 219;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.insets = new Insets(18, 10, 32, 20);
        jPanel4.add(user_passwordTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 219;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.insets = new Insets(18, 10, 0, 20);
        jPanel4.add(userTextField, gridBagConstraints);

        passwordLabel.setText("Password  :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 33;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(18, 10, 32, 0);
        jPanel4.add(passwordLabel, gridBagConstraints);

        userNameLabel.setText("User name :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 31;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(18, 10, 0, 0);
        jPanel4.add(userNameLabel, gridBagConstraints);

        // The buttons are in no ButtonGroup, so each handler below clears the others itself. Until
        // setValuesToGui runs, the user fields are still enabled even though "none" is selected.
        noAutentificationRadioButton.setSelected(true);
        noAutentificationRadioButton.setText("No autentification");
        noAutentificationRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                noAutentificationRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(21, 10, 0, 0);
        jPanel4.add(noAutentificationRadioButton, gridBagConstraints);

        autentificationPanel.add(jPanel4, "card2");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Encription : "));
        jPanel1.setLayout(new CardLayout());

        jPanel3.setLayout(new GridBagLayout());

        // As with authentication, selection is exclusive only because the two handlers set both
        // buttons.
        noEncriptionRadioButton.setSelected(true);
        noEncriptionRadioButton.setText("No encription");
        noEncriptionRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                noEncriptionRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(7, 10, 0, 0);
        jPanel3.add(noEncriptionRadioButton, gridBagConstraints);

        // Fires when Enter is pressed in the DES password field. The handler it calls does
        // nothing.
        desPasswordField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                desPasswordFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 308;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.insets = new Insets(18, 4, 29, 10);
        jPanel3.add(desPasswordField, gridBagConstraints);

        desRadioButton.setText("DES");
        desRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                desRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(7, 18, 0, 0);
        jPanel3.add(desRadioButton, gridBagConstraints);

        despasswordLabel.setText("Password  :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 17;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(18, 10, 29, 0);
        jPanel3.add(despasswordLabel, gridBagConstraints);

        jPanel1.add(jPanel3, "card2");

        readCommunityLabel.setText("Read Community :");

        writeCommunityLabel.setText("Write Community :");

        // The left column stacks the read row, the write row and the encryption panel. The
        // authentication panel sits on the right and stretches to the full height of that column.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                            .addComponent(readCommunityLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                            .addGap(10, 10, 10)
                            .addComponent(readCommunityTextField, GroupLayout.PREFERRED_SIZE, 313, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel5Layout.createSequentialGroup()
                            .addComponent(writeCommunityLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                            .addGap(10, 10, 10)
                            .addComponent(writeCommunityTextField, GroupLayout.PREFERRED_SIZE, 313, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(autentificationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(autentificationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(readCommunityLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(readCommunityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(21, 21, 21)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(writeCommunityLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(writeCommunityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 109, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // The form goes in the centre and the button row goes south in the content pane's
        // BorderLayout.
        getContentPane().add(jPanel5, BorderLayout.CENTER);

        applyButton.setText("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        jPanel2.add(applyButton);

        resetButton.setText("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        jPanel2.add(resetButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel2.add(cancelButton);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // Sizes the dialog to the preferred sizes set by the layouts above, so it needs no fixed
        // size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Turns encryption off and also wipes the DES password, so nothing typed earlier reaches
     * getNewSettings.
     */
    private void noEncriptionRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noEncriptionRadioButtonActionPerformed
        desRadioButton.setSelected(false);
        noEncriptionRadioButton.setSelected(true);
        desPasswordField.setText("");
        desPasswordField.setEnabled(false);
}//GEN-LAST:event_noEncriptionRadioButtonActionPerformed

    /**
     * Clears the DES password even when DES was already selected, so clicking DES again erases
     * what was typed.
     */
    private void desRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_desRadioButtonActionPerformed
        desRadioButton.setSelected(true);
        noEncriptionRadioButton.setSelected(false);
        desPasswordField.setText("");
        desPasswordField.setEnabled(true);
}//GEN-LAST:event_desRadioButtonActionPerformed

    private void desPasswordFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_desPasswordFieldActionPerformed
    }//GEN-LAST:event_desPasswordFieldActionPerformed

    /**
     * Empties and disables both user fields, so getNewSettings reads an empty username and
     * password for NoAuth.
     */
    private void noAutentificationRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noAutentificationRadioButtonActionPerformed
        noAutentificationRadioButton.setSelected(true);
        md5RadioButton.setSelected(false);
        shaRadioButton.setSelected(false);
        userTextField.setText("");
        userTextField.setEnabled(false);
        user_passwordTextField.setText("");
        user_passwordTextField.setEnabled(false);
    }//GEN-LAST:event_noAutentificationRadioButtonActionPerformed

    /**
     * Prefills the user name with "admin" and blanks the password, and it does this on every
     * click. For example, switching from SHA to MD5 replaces a typed name with "admin".
     */
    private void md5RadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_md5RadioButtonActionPerformed
        noAutentificationRadioButton.setSelected(false);
        md5RadioButton.setSelected(true);
        shaRadioButton.setSelected(false);
        userTextField.setText("admin");
        userTextField.setEnabled(true);
        user_passwordTextField.setText("");
        user_passwordTextField.setEnabled(true);
    }//GEN-LAST:event_md5RadioButtonActionPerformed

    /**
     * Same as the MD5 handler but selects SHA. Switching between the two resets the user name and
     * clears the password.
     */
    private void shaRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shaRadioButtonActionPerformed
        noAutentificationRadioButton.setSelected(false);
        md5RadioButton.setSelected(false);
        shaRadioButton.setSelected(true);
        userTextField.setText("admin");
        userTextField.setEnabled(true);
        user_passwordTextField.setText("");
        user_passwordTextField.setEnabled(true);
    }//GEN-LAST:event_shaRadioButtonActionPerformed

    /**
     * Only the community strings are validated, and the user name and passwords are accepted as
     * typed.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
       if(!isValidData()){
           String errorMesage = "";
           // Joins the message for each flagged field in index order. For example, if only the
           // write community fails, the text is just "Write comunity is not valid!".
           for(int i=0; i<fieldsError.length; i++) {
                if(fieldsError[i])
                    errorMesage+=ERROR_MESSAGES[i];
            }
           JOptionPane.showMessageDialog(this, errorMesage);
           // Returning here keeps the dialog open with the user's input intact so it can be
           // corrected.
           return;
       }
       //gui data is valid

        configView.updateSettings(getNewSettings());
        // Closes the dialog only after the new settings have been passed to the owner.
        dispose();
    }//GEN-LAST:event_applyButtonActionPerformed

    private void resetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        // Loads a default SnmpCredentials. The community fields are skipped when its community
        // values are null, so in that case they keep their current text.
        setValuesToGui(new SnmpCredentials());
    }//GEN-LAST:event_resetButtonActionPerformed

    /**
     *Validatet user data from gui
     * @return true if data is valid
     */
   private boolean isValidData(){
       // Clears the flags from any earlier Apply, so that a field that has since been corrected no
       // longer counts as an error.
       for(int i = 0; i<fieldsError.length; i++) {
           fieldsError[i] = false;
       }
       // Both checks run before anything returns, so every bad field is flagged and reported
       // together rather than only the first one.
       if(!InputValidator.isComunityValid(readCommunityTextField.getText())) {
           fieldsError[0] = true;
       }
       if(!InputValidator.isComunityValid(writeCommunityTextField.getText())) {
           fieldsError[1] = true;
       }

       // The data is valid only when no flag is set. With both communities accepted, the loop
       // finds no true entry and the method returns true.
       for(int i=0; i<fieldsError.length; i++) {
           if(fieldsError[i]) return false;
       }

       return true;
   }

    /**
     * NoAuth and MD5 are tested in turn, and any other state gives SHA. This includes the state
     * where neither of those two buttons is selected.
     */
    private SnmpAuth getAutentification(){
        if(noAutentificationRadioButton.isSelected()) return SnmpAuth.NoAuth;
        else if(md5RadioButton.isSelected()) return SnmpAuth.MD5;
        return SnmpAuth.SHA;
    }

    private SnmpEncr getEncription(){
        // Every state other than the "No encription" button being selected gives DES.
        if(noEncriptionRadioButton.isSelected()) return SnmpEncr.NoEncr;
        return SnmpEncr.DES;
    }

    private SnmpAgentSettings getNewSettings(){
        // The credentials are replaced as a whole on the settings object that getSettings returns,
        // and that same object is returned for updateSettings.
        SnmpAgentSettings result = configView.getSettings();
        SnmpCredentials credentials = new SnmpCredentials();

        credentials.setReadCommunity(readCommunityTextField.getText());
        credentials.setWriteCommunity(writeCommunityTextField.getText());
        // The username is read even when authentication is off. In that case the handlers or
        // setValuesToGui have left the field as an empty string.
        credentials.setUsername(userTextField.getText());
        // JPasswordField returns a char array, which is turned into a String for SnmpCredentials.
        // This is empty when the field was cleared.
        credentials.setPassword(new String(user_passwordTextField.getPassword()));
        credentials.setAuthentication(getAutentification());
        credentials.setEncryption(getEncription());
        // The encryption password is empty when NoEncr is chosen, because choosing NoEncr clears
        // the field.
        credentials.setEncryptionPassword(new String(desPasswordField.getPassword()));

        result.setSnmpCredentials(credentials);

        return result;
    }

    /**
     * Mirrors the radio handlers, but fills the stored username and passwords instead of "admin"
     * and blanks, and it leaves each community field alone when its value is null.
     */
    private void setValuesToGui(SnmpCredentials credentials) {
        if(credentials.getReadCommunity() != null) {
            readCommunityTextField.setText(credentials.getReadCommunity());
        }
        if(credentials.getWriteCommunity() != null) {
            writeCommunityTextField.setText(credentials.getWriteCommunity());
        }
        // The three tests cover NoAuth, MD5 and SHA. Any other authentication value, such as null,
        // matches none of them and leaves the authentication widgets as they were.
        if(credentials.getAuthentication() == SnmpAuth.NoAuth) {
            noAutentificationRadioButton.setSelected(true);
            md5RadioButton.setSelected(false);
            shaRadioButton.setSelected(false);
            userTextField.setText("");
            userTextField.setEnabled(false);
            user_passwordTextField.setText("");
            user_passwordTextField.setEnabled(false);
        } else if(credentials.getAuthentication() == SnmpAuth.MD5) {
            noAutentificationRadioButton.setSelected(false);
            md5RadioButton.setSelected(true);
            shaRadioButton.setSelected(false);
            userTextField.setText(credentials.getUsername());
            userTextField.setEnabled(true);
            user_passwordTextField.setText(credentials.getPassword());
            user_passwordTextField.setEnabled(true);
        } else if(credentials.getAuthentication() == SnmpAuth.SHA) {
            noAutentificationRadioButton.setSelected(false);
            md5RadioButton.setSelected(false);
            shaRadioButton.setSelected(true);
            userTextField.setText(credentials.getUsername());
            userTextField.setEnabled(true);
            user_passwordTextField.setText(credentials.getPassword());
            user_passwordTextField.setEnabled(true);
        }
        // The else branch covers every value other than NoEncr, null included, and shows it as DES
        // with the stored password.
        if(credentials.getEncryption() == SnmpEncr.NoEncr) {
            desRadioButton.setSelected(false);
            noEncriptionRadioButton.setSelected(true);
            desPasswordField.setText("");
            desPasswordField.setEnabled(false);
        } else {
            desRadioButton.setSelected(true);
            noEncriptionRadioButton.setSelected(false);
            desPasswordField.setEnabled(true);
            desPasswordField.setText(credentials.getEncryptionPassword());
        }
    }

    /**
     * Closes the dialog without calling updateSettings, so the owner's settings stay as they were
     * and all edits are lost.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    // Variables declaration
    private JButton applyButton;
    /**
     * Titled "Autentification" and laid out as a CardLayout holding jPanel4, which contains the
     * authentication radio buttons and user fields.
     */
    private JPanel autentificationPanel;
    private JButton cancelButton;
    /**
     * Enabled only while DES is selected, and its content becomes the encryption password on
     * Apply.
     */
    private JPasswordField desPasswordField;
    private JRadioButton desRadioButton;
    private JLabel despasswordLabel;
    /**
     * Titled "Encription" and holding jPanel3, which contains the encryption radio buttons and the
     * DES password field.
     */
    private JPanel jPanel1;
    /**
     * The button row along the bottom, holding Apply, Reset and Cancel in that order.
     */
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    /**
     * The main form panel, arranged by the GroupLayout built in initComponents.
     */
    private JPanel jPanel5;
    private JRadioButton md5RadioButton;
    private JRadioButton noAutentificationRadioButton;
    private JRadioButton noEncriptionRadioButton;
    private JLabel passwordLabel;
    private JLabel readCommunityLabel;
    /**
     * Its text is checked by InputValidator.isComunityValid and stored as the read community on
     * Apply.
     */
    private JTextField readCommunityTextField;
    private JButton resetButton;
    private JRadioButton shaRadioButton;
    private JLabel userNameLabel;
    /**
     * Holds the SNMP user name. It is enabled only while MD5 or SHA is selected.
     */
    private JTextField userTextField;
    /**
     * Holds the authentication password, read with getPassword on Apply and enabled only while MD5
     * or SHA is selected.
     */
    private JPasswordField user_passwordTextField;
    private JLabel writeCommunityLabel;
    /**
     * Its text is checked by InputValidator.isComunityValid and stored as the write community on
     * Apply.
     */
    private JTextField writeCommunityTextField;
    // End of variables declaration//GEN-END:variables

}
