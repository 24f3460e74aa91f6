package com.renvaza.apps.simulator.mibsim.agent.enginempl;

import com.renvaza.apps.simulator.mibsim.agent.AgentEvent;

/**
 * Engine events keyed by configuration name instead of agent id. configName can be null when an
 * agent's id is no longer mapped to a name. Callbacks run outside the handler's lock.
 */
public interface MultiAgentEngineListener {
    /**
     * This method is called when an agent was started
     * @param configName  the unique identifier of the configuration used for this agent
     */
    public void agentStarted(String configName);

    /**
     * Raised through the handler's trapSent.
     */
    public void trapSent(String configName);
    /**
     * This method is called when an agent was stopped
     * @param configName the unique identifier of the configuration used for this agent
     */
    public void agentStopped(String configName);
    /**
     * This method is called when tha data of an agent were saved
     * @param configName  the unique identifier of the configuration used for this agent
     */
    public void dataSaved(String configName);
    /**
     * This method is called after the agent and the internal resources held by it were released
     * @param configName the name of the configuration used for this agent
     */
    public void agentReleased(String configName);
    /**
     * This method is called when an operation was attempted on some unknown agent
     * @param configName the name of the configuration used for this agent
     */
    public void unknownAgent(String configName);
    /**
     * This method is called when an operation was attempted on some agent, but the operation
     * is not allowed (e.g. releasing a running agent)
     * @param configName the name of the configuration used for this agent
     * @param operation the operation that was attempted
     * @param reason the reason why the operation was not allowed
     */
    public void operationNotAllowedOnAgent(String configName, AgentOperation operation, String reason);
    /**
     * This method is called on agent event ocorunce
     * @param configName the unique identifier of the configuration used for this agent
     * @param event event structure
     */
    public void agentEventOccoured(String configName, AgentEvent event);


}
