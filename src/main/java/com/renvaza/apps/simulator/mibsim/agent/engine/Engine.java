/*
 * Adds agent release and engine-listener registration to the AgentHandler operations; EngineImpl
 * implements them.
 */
package com.renvaza.apps.simulator.mibsim.agent.engine;

import com.renvaza.apps.simulator.mibsim.agent.AgentHandler;

public interface Engine extends AgentHandler {
    void releaseAgent();

    void addEngineListener(EngineListener listener);

    void removeEngineListener(EngineListener listener);

}
