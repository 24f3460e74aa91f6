/*
 * Shows Swing file dialogs restricted to .xml files and returns the chosen absolute path, or null
 * when the user cancels. The three public entry points all go through handleDialog, which picks an
 * open or a save dialog by type and appends an .xml suffix to save paths. The starting folder is a
 * static field shared by every instance, and it moves to the parent of each approved selection.
 */
package com.renvaza.apps.simulator.common.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooserHandler{

    public static final String XML = "xml"; //NOI18N
    private static final int OPEN = 1;
    private static final int SAVE = 2;
    private static final int SAVE_DUMP = 3;
    private static final String OPEN_TITLE = "Open"; //i18n
    private static final String SAVE_TITLE = "Save"; //i18n
    /**
     * Starts at the user's home directory and changes only after an approved choice.
     */
    private static File lastSelectionParentFolder = new File(System.getProperty("user.home")); //NOI18N

    public String handleOpenFileDialog(Component parent) {
        return handleDialog(parent, OPEN, null);
    }

    public String handleSaveFileDialog(Component parent) {
        return handleDialog(parent, SAVE, null);
    }

    public String handleSaveDumpDialog(Component parent, final String deviceIPAddress) {
        // The address is passed as the single extra-info entry, which handleDialog reads only for
        // SAVE_DUMP.
        return handleDialog(parent, SAVE_DUMP, new String[]{deviceIPAddress});
    }

    private String handleDialog(final Component parent, final int type, final String[] additionalInfo) {
        String result = null;
        JFileChooser chooser = new JFileChooser();
        if (type == OPEN) {
            chooser.setDialogTitle(OPEN_TITLE);
        } else {
            chooser.setDialogTitle(SAVE_TITLE);
        }
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("xml files", XML)); //i18n
        // Removing the accept-all filter leaves the xml filter as the only choice.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setCurrentDirectory(lastSelectionParentFolder);
        if (type == OPEN) {
            if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                lastSelectionParentFolder = selectedFile.getParentFile();
                result = selectedFile.getAbsolutePath();
            }
        } else {
            if(type == SAVE_DUMP){
                chooser.setSelectedFile(new File("dump_" + additionalInfo[0] + ".xml"));
            }
            if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                lastSelectionParentFolder = selectedFile.getParentFile();
                result = selectedFile.getAbsolutePath();
                // Save results get a .xml suffix unless they already end in .xml, e.g. "report"
                // and "reportxml" get ".xml", and "report.txt" becomes "report.txt.xml".
                String extension = getExtension(selectedFile);
                if (extension == null || !extension.equals("xml")) {
                    extension = XML; //NOI18N
                }
                if (!result.endsWith("." + extension)) {
                    result += ("." + extension); //NOI18N
                }
            }
        }
        return result;
    }

    public static String getExtension(final File file) {
        return getExtension(file.getName());
    }

    /**
     * Returns the lower-cased text after the last dot, or null when there is no dot or the dot is
     * the first or last character: "Data.XML" gives "xml", while ".xml" and "data." give null.
     */
    public static String getExtension(final String fileName) {
        String ext = null;
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
            ext = fileName.substring(dotIndex + 1).toLowerCase();
        }
        return ext;
    }
}
