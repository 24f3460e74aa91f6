/*
 * Names the operation a MultiAgentEngineListener is told was refused on an agent.
 */
package com.renvaza.apps.simulator.mibsim.agent.enginempl;

public enum AgentOperation {
 STARTING,STOPPING,REMOVAL;
}
