/*
 * Lists the states an agent moves through, and toString gives each state's lowercase label, for
 * example "running" for Running.
 */
package com.renvaza.apps.simulator.mibsim.agent;

/**
 * The possible agent states.
 *
 */
public enum AgentState {

    Null("null"),
    New("new"),
    Initialised("initialised"),
    Running("running"),
    Stopped("stopped"),
    Transient("transient");
    private String stringVal;

    AgentState(String aVal) {
        stringVal = aVal;
    }

    @Override
    public String toString() {
        return stringVal;
    }
}
