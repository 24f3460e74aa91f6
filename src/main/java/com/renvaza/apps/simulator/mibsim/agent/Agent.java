package com.renvaza.apps.simulator.mibsim.agent;

/**
 * Interface defining any SNMP agent behavior.
 * 
 */
public interface Agent extends AgentHandler {

    /**
     * Adds the agent listener.
     * @param aListener to be added.
     */
    void addAgentListener(AgentListener aListener);

    /**
     * Removes the agent listener.
     * @param aListener to be removed.
     */
    void removeAgentListener(AgentListener aListener);

    /**
     * The method returns the ID of the agent.
     * @return int representing the agent id.
     */
    int getAgentId();
}
