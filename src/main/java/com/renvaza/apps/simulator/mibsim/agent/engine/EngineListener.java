/*
 * Extends AgentListener with a callback that carries the id of a released agent.
 */
package com.renvaza.apps.simulator.mibsim.agent.engine;

import com.renvaza.apps.simulator.mibsim.agent.AgentListener;

public interface EngineListener extends AgentListener{
    public void agentReleased(final int agentId);
}
