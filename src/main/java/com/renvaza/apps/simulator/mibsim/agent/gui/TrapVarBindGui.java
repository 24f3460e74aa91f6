/*
 * Runs a modal dialog that edits one trap variable binding (OID, value and SNMP type) held in the
 * parent SendTrapGui's var-bind table. In add mode Save appends a new row. In edit mode the
 * constructor first fills the fields from the parent table's selected row, and Save overwrites
 * that same row. Save calls formFieldsAreValid, which sets one flag per entry in ERROR_MESSAGES.
 * If any flag is set, the flagged messages are joined into a single message box and the dialog
 * stays open. The state shared with the parent is its table model, its selected row, and its edit
 * and delete buttons.
 */
package com.renvaza.apps.simulator.mibsim.agent.gui;

import com.renvaza.apps.simulator.common.InputValidator;
import com.renvaza.apps.simulator.common.SnmpDataType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class TrapVarBindGui extends JDialog {
	SendTrapGui         parent = null;
	boolean             add = false;
	/**
	 * Entries the type combo box offers. valueToPosition searches this array to restore the
	 * selection in edit mode, so a type string stored in the table must match one of these,
	 * ignoring case.
	 */
	String[]            comboTypeData = {
			SnmpDataType.INTEGER.toString(), 
			SnmpDataType.OCTET_STRING.toString(),
			SnmpDataType.IP_ADDRESS.toString(), 
			SnmpDataType.OBJECT_IDENTIFIER.toString(),
			SnmpDataType.COUNTER.toString(), 
			SnmpDataType.COUNTER64.toString(), 
			SnmpDataType.GAUGE.toString(), 
			SnmpDataType.TIME_TICKS.toString()
	};

	/**
	 * Index 0 is the OID error and index 1 the value/type mismatch; formFieldsAreValid sets
	 * fieldsError at these same indices.
	 */
	private String[]  ERROR_MESSAGES = {"Oid is not valid!\n",
			"Incompatible match between value and type!"};
	
	/**
	 * Sized from ERROR_MESSAGES so every flag has a message. Refilled on each formFieldsAreValid
	 * call.
	 */
	private boolean[] fieldsError = new boolean[ERROR_MESSAGES.length];
	/**
	 * Rebuilt from scratch on each failed Save, so earlier messages never carry over.
	 */
	private String    errorMessage = null;
	
	
	private JButton cancelButton;
	private JComboBox comboBoxType;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton saveButton;
	private JTextField textField_Oid;
	private JTextField textField_Value;

	/**
	 * Passing true to super makes the dialog modal, so the parent waits until it is disposed.
	 * initComponents must run first because the model swap and initValues use the components it
	 * creates.
	 */
	public TrapVarBindGui(SendTrapGui parent, boolean add) {
		super(parent, true);
		this.add = add;
		this.parent = parent;
		setTitle("Var binds");
		initComponents();
		setLocationRelativeTo(null);
		
		// Replaces the placeholder items set in initComponents with the real SNMP type names.
		comboBoxType.setModel(new DefaultComboBoxModel<String>(comboTypeData));
		
		// Edit mode reads the parent's selected row, so it expects a row to be selected before the
		// dialog is built.
		if(!add)
			initValues();

	}


	private void initComponents() {

		jPanel1 = new JPanel();
		textField_Oid = new JTextField();
		jLabel3 = new JLabel();
		textField_Value = new JTextField();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		comboBoxType = new JComboBox();
		jPanel2 = new JPanel();
		saveButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setPreferredSize(new Dimension(360, 240));

		jPanel1.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

		// The grid puts right-aligned labels in column 0 and inputs in column 1, with row 0 for
		// OID, row 1 for Value and row 2 for Type.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 200;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.insets = new Insets(10, 5, 5, 5);
		jPanel1.add(textField_Oid, gridBagConstraints);

		jLabel3.setText("Type : ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(5, 5, 10, 5);
		jPanel1.add(jLabel3, gridBagConstraints);

		textField_Value.addActionListener(new ActionListener() {         

		public void actionPerformed(ActionEvent evt) {
			textField_ValueActionPerformed(evt);
		}
	});

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 200;
	gridBagConstraints.ipady = 2;
	gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	jPanel1.add(textField_Value, gridBagConstraints);

	jLabel1.setText("Oid : ");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.LINE_END;
	gridBagConstraints.insets = new Insets(10, 5, 5, 5);
	jPanel1.add(jLabel1, gridBagConstraints);

	jLabel2.setText("Value :");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = GridBagConstraints.LINE_END;
	gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	jPanel1.add(jLabel2, gridBagConstraints);

	// Placeholder items only; the constructor replaces this model right after initComponents
	// returns.
	comboBoxType.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 113;
	gridBagConstraints.ipady = 3;
	gridBagConstraints.insets = new Insets(5, 5, 10, 5);
	jPanel1.add(comboBoxType, gridBagConstraints);

	getContentPane().add(jPanel1, BorderLayout.CENTER);

	saveButton.setText("Save");
	saveButton.addActionListener(new ActionListener() {                               
		public void actionPerformed(ActionEvent evt) {
			saveButtonActionPerformed(evt);
		}
	});
	jPanel2.add(saveButton);

	cancelButton.setText("Cancel");
	cancelButton.addActionListener(new ActionListener() {                              

	public void actionPerformed(ActionEvent evt) {
		cancelButtonActionPerformed(evt);
	}
});
jPanel2.add(cancelButton);

getContentPane().add(jPanel2, BorderLayout.SOUTH);

// Sizes the window from the preferred size of 360 by 240 set above.
pack();
}

private void textField_ValueActionPerformed(ActionEvent evt) {                                                
}                                               

private void cancelButtonActionPerformed(ActionEvent evt) {                                             
	this.dispose();
}                                            

private void saveButtonActionPerformed(ActionEvent evt) {                                           
	if(formFieldsAreValid()){

			// Columns of the parent's model are used as 0 = OID, 1 = value, 2 = type, matching
			// initValues.
			DefaultTableModel model = parent.getModelSendTrapTable();

			if(add){
				// Appends a row of nulls sized to the column count, then fills it. getRowCount()-1
				// is the new row: with 3 rows before, it is 3.
				model.addRow(new Object[model.getColumnCount()]);
				model.setValueAt(textField_Oid.getText(), model.getRowCount()-1, 0);
				model.setValueAt(textField_Value.getText(),model.getRowCount()-1,1);
				model.setValueAt(comboBoxType.getModel().getSelectedItem(), model.getRowCount()-1,2);

				// The table now holds at least one row, so editing and deleting become possible.
				parent.getEditButton().setEnabled(true);
				parent.getDeleteButton().setEnabled(true);
			}else{
				// Overwrites the row that is selected now, the same row initValues read from.
				int currentRow = this.parent.getTableVarBinds().getSelectedRow();

				model.setValueAt(textField_Oid.getText(), currentRow, 0);
				model.setValueAt(textField_Value.getText(),currentRow,1);
				model.setValueAt(comboBoxType.getModel().getSelectedItem(), currentRow,2);
			}
			this.dispose();
		}else{
			// Joins messages in flag order. With both flags set the text is "Oid is not
			// valid!\nIncompatible match between value and type!", where the newline in the first
			// message separates the two lines.
			errorMessage="";
			for (int i = 0; i < fieldsError.length; i++) {
				if(fieldsError[i]){
					errorMessage += ERROR_MESSAGES[i];
				}
			}
			JOptionPane.showMessageDialog(this, errorMessage);
		}

}                                          


/**
 * Standalone launch in add mode with a SendTrapGui built from null; closing the dialog exits the
 * JVM.
 */
public static void main(String args[]) {

	/* Create and display the dialog */
	EventQueue.invokeLater(new Runnable() {
		public void run() {
			TrapVarBindGui dialog = new TrapVarBindGui(new SendTrapGui(null), true);
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			dialog.setVisible(true);
		}
	});
}

private void initValues(){
	int currentRow = this.parent.getTableVarBinds().getSelectedRow();
	DefaultTableModel model = parent.getModelSendTrapTable();
	
	textField_Oid.setText(model.getValueAt(currentRow,0).toString());
	textField_Value.setText(model.getValueAt(currentRow,1).toString());
	// Maps the stored type string back to its combo index by a case-insensitive search in
	// comboTypeData.
	comboBoxType.setSelectedIndex(valueToPosition(comboTypeData, model.getValueAt(currentRow,2).toString()));
}

/**
 * Returns the index of the first entry equal to text ignoring case, or -1 when none matches.
 */
private int valueToPosition(String[]s,String text){
	for (int i = 0; i < s.length; i++) {
		if(s[i].equalsIgnoreCase(text))
			return i;
	}
	return -1;
}

private boolean formFieldsAreValid(){
	
	// Clears flags from the previous attempt so only the current inputs decide the result.
	for (int i = 0; i < fieldsError.length; i++) 
		fieldsError[i] = false;
	
	if(!InputValidator.isOidValid(textField_Oid.getText()))
		fieldsError[0]=true;
	
	// The selected type chooses which single value check applies. The five numeric types all use
	// isNumber, OCTET_STRING uses isComunityValid, IP_ADDRESS uses the IP check and
	// OBJECT_IDENTIFIER uses the OID check.
	String type = comboBoxType.getModel().getSelectedItem().toString();
	
	if(type.equalsIgnoreCase(SnmpDataType.INTEGER.toString())||
	   type.equalsIgnoreCase(SnmpDataType.COUNTER.toString()) ||         
	   type.equalsIgnoreCase(SnmpDataType.COUNTER64.toString())||
	   type.equalsIgnoreCase(SnmpDataType.GAUGE.toString()) ||
	   type.equalsIgnoreCase(SnmpDataType.TIME_TICKS.toString())){
		if(!InputValidator.isNumber(textField_Value.getText()))
			fieldsError[1]=true;
	}
	
	if(type.equalsIgnoreCase(SnmpDataType.OCTET_STRING.toString())){
		if(!InputValidator.isComunityValid(textField_Value.getText()))
			fieldsError[1]=true;
	}
	
	if(type.equalsIgnoreCase(SnmpDataType.IP_ADDRESS.toString())){
		if(!InputValidator.isIpAdressValid(textField_Value.getText()))
			fieldsError[1]=true;
	}
	
	if(type.equalsIgnoreCase(SnmpDataType.OBJECT_IDENTIFIER.toString())){
		if(!InputValidator.isOidValid(textField_Value.getText()))
			fieldsError[1]=true;
	}	
	
	// Valid only when no flag is set; the OID and value checks both run first, so every problem is
	// reported together.
	for (int i = 0; i < fieldsError.length; i++) {
		if(fieldsError[i])
			return false;
	}
	
	return true;
}

}
