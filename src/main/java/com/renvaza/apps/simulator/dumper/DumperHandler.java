/*
 * Operations a front end calls to configure, create, run, save and cancel a dumper.
 */
package com.renvaza.apps.simulator.dumper;

public interface DumperHandler {
    
    void createDumper() throws Exception;

    void getDump() throws Exception;

    void saveDumpResult(String path) throws Exception;

    void cancelDump();

    void setConfig(DumperSettings settings);

    DumperSettings getConfig();
}
