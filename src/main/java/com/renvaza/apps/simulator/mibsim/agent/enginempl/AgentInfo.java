/*
 * Immutable record of one configuration's agent: its configuration name, state, SNMP and trap
 * sender ports, and whether its data needs saving. MultiAgentSimulator.getAgentsInfo builds one
 * for each configuration it can load.
 */
package com.renvaza.apps.simulator.mibsim.agent.enginempl;

import com.renvaza.apps.simulator.mibsim.agent.AgentState;

public class AgentInfo {
    private final String configName;
    private final AgentState state;
    /**
     * Filled from stored settings by getAgentsInfo, so set even when state is AgentState.Null.
     */
    private final int snmpAgentPort;
    private final int trapSenderPort;
    private final boolean dataSaveNeeded;

    public AgentInfo(String configName, AgentState state, int snmpAgentPort, int trapSenderPort, boolean dataSaveNeeded) {
        this.configName = configName;
        this.state = state;
        this.snmpAgentPort = snmpAgentPort;
        this.trapSenderPort = trapSenderPort;
        this.dataSaveNeeded = dataSaveNeeded;
    }

    public String getConfigName() {
        return configName;
    }

    public boolean isDataSaveNeeded() {
        return dataSaveNeeded;
    }

    public int getSnmpAgentPort() {
        return snmpAgentPort;
    }

    public AgentState getState() {
        return state;
    }

    public int getTrapSenderPort() {
        return trapSenderPort;
    }

}
