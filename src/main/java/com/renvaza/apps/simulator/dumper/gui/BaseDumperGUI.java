/*
 * Defines the callbacks a dumper window implements: binding a result list, refreshing on progress,
 * and reporting a stop with an OK, WARNING or ERROR code.
 */
package com.renvaza.apps.simulator.dumper.gui;

import com.renvaza.apps.simulator.dumper.DumpStatistics;

public interface BaseDumperGUI {

    public static final int OK = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    void refreshView(int size);

    void dumperStopped(int type, String message, DumpStatistics statistics);

    void setDataSource(Object data);

}
