/*
 * Runs several agents side by side, each known by the name of the configuration it was started
 * from. Starting takes the whole configuration, and the other agent operations take only that
 * name. Registered MultiAgentEngineListener objects receive the engine's notifications keyed by
 * the same name.
 */
package com.renvaza.apps.simulator.mibsim.agent.enginempl;

import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;
import com.renvaza.apps.simulator.mibsim.agent.configuration.BaseConfiguration;

import java.util.List;

public interface MultiAgentEngine {
    public void startAgentForConfiguration(BaseConfiguration configuration);
    public void stopAgent(String configName);
    public void releaseAgent(String configName);
    public void saveInternalData(String configName,String fileLocation);
    public boolean isDataSavingNeeded(String configName);
    public void sendTrap(String configName, TrapInfo trapInfo);
    public void sendAuthenticationFailureTrap(String configName, boolean bTrapsEnabled) ;
    public void sendColdStartTrap(String configName, boolean bTrapsEnabled);
    public List<String> getRunningAgents();
    public boolean isRunningAgent(String configName);
    public void addEngineListener(MultiAgentEngineListener listener);
    public void removeEngineListener(MultiAgentEngineListener listener);
}
