/*
 * Declares a contract for writing dumper results to a chosen file, which may fail with any
 * exception.
 */
package com.renvaza.apps.simulator.dumper.gui;

public interface InternalDumperDataSaver {

    void saveData(String selectedFile) throws Exception;

}
