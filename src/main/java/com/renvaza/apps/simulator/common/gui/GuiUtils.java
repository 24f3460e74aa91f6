package com.renvaza.apps.simulator.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

/**
 * Helpers shared by the GUIs.
 */
public final class GuiUtils {

    private static final Logger LOGGER = Logger.getLogger(GuiUtils.class.getName());

    private GuiUtils() {
    }

    /**
     * Sets the look and feel of the system; a failure is only logged.
     */
    public static void setSystemLAF() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "System look and feel could not be set", ex);
        }
    }

    /**
     * Lays the first rows * cols children of parent, whose layout must be a SpringLayout, out in a
     * grid: each column as wide as its widest cell, each row as high as its highest cell.
     *
     * @param parent the container
     * @param rows number of rows
     * @param cols number of columns
     * @param initialX x of the first column
     * @param initialY y of the first row
     * @param xPad space between columns
     * @param yPad space between rows
     */
    public static void makeCompactGrid(Container parent, int rows, int cols,
            int initialX, int initialY, int xPad, int yPad) {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                width = Spring.max(width, cell(parent, layout, r, c, cols).getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints constraints = cell(parent, layout, r, c, cols);
                constraints.setX(x);
                constraints.setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                height = Spring.max(height, cell(parent, layout, r, c, cols).getHeight());
            }
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints constraints = cell(parent, layout, r, c, cols);
                constraints.setY(y);
                constraints.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
        parentConstraints.setConstraint(SpringLayout.SOUTH, y);
        parentConstraints.setConstraint(SpringLayout.EAST, x);
    }

    private static SpringLayout.Constraints cell(Container parent, SpringLayout layout,
            int row, int col, int cols) {
        Component c = parent.getComponent(row * cols + col);
        return layout.getConstraints(c);
    }
}
