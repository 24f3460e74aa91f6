package com.renvaza.apps.simulator.mibsim.agent;

/**
 * The class defining an agent listener. The listener receive events associated to an agent: initialization, 
 * starting, stopping, sending of traps and other agent exceptions.
 * 
 */
public interface AgentListener {
    
    /**
     * This method is called when the agent is initialised.
     * @param aAgentId - an int which represents the agent identifier which originated the event
     */
    void agentInitialised(int aAgentId);
    
    /**
     * This method is called when the agent enters the Running state.
     * @param aAgentId - an int which represents the agent identifier which originated the event
     */
    void agentStarted(int aAgentId);
    
    /**
     * This method is called when the agent enters the Stopped state.
     * @param aAgentId - an int which represents the agent identifier which originated the event
     */
    void agentStopped(int aAgentId);
    
    /**
     * This method is called when the data are saved to the specified location on HDD.
     * @param aAgentId - an int which represents the agent identifier which originated the event
     */
    void dataSaved(int aAgentId);
    
    /**
     * When the method is called one of the events listed in the AgentEvent class occurred.
     * @param aEvent - an object which contains the details about the produced event
     */
    void agentEventOccoured(AgentEvent aEvent);
    
    /**
     * This callback method is called when the trap is sent using an agent.
     * @param aAgentId - an int which represents the agent identifier which originated the event
     */
    void trapSent(int aAgentId);
}
