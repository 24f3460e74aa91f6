package com.renvaza.apps.simulator.dumper.gui;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only view of the dumper's records (OID, type, value), read live from the list the walker
 * appends to.
 */
public class DetailsTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"OID", "Type", "Value"};
    private final List<Object[]> data;

    /**
     * @param data the records, or null for none
     */
    public DetailsTableModel(List<Object[]> data) {
        this.data = data;
    }

    @Override
    public int getRowCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        return data.get(row)[column];
    }
}
