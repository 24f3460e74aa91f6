/*
 * Keeps one SnmpAgent per configuration name. The agents map goes from numeric ids to agents,
 * mappings goes from names to ids, and the engine listens to every agent it creates. Starting is
 * split across callbacks: startAgentForConfiguration registers and initialises the agent, and
 * agentInitialised starts it. Started and stopped events are relayed to engine listeners by name.
 * An agent that stops with nothing to save is released automatically after a two-second pause.
 */
package com.renvaza.apps.simulator.mibsim.agent.enginempl;

import com.renvaza.apps.simulator.mibsim.agent.Agent;
import com.renvaza.apps.simulator.mibsim.agent.AgentEvent;
import com.renvaza.apps.simulator.mibsim.agent.AgentListener;
import com.renvaza.apps.simulator.mibsim.agent.AgentState;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;
import com.renvaza.apps.simulator.mibsim.agent.configuration.BaseConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MultiAgentEngineImpl implements MultiAgentEngine,AgentListener{
    /**
     * Kept in step with mappings: every id reachable from a name must be here, because the
     * name-based methods call agents.get(id) without a null check.
     */
    private final Map<Integer,SnmpAgent> agents = new HashMap<Integer, SnmpAgent>();
    private final Map<String,Integer> mappings = new HashMap<String, Integer>();
    private MultiAgentEngineListenersHandler listeners = new MultiAgentEngineListenersHandler();
     private int id;
    private static final Logger LOGGER =  Logger.getLogger(MultiAgentEngineImpl.class.getName());

    public void startAgentForConfiguration(BaseConfiguration configuration )  {
        if(existAgentForConfiguration(configuration.getName())) {
            listeners.operationNotAllowedOnAgent(configuration.getName(), AgentOperation.STARTING, "Agent with same name alraedy exists");
            return;
        }

        // The agent is registered, with this engine as its listener, before initAgent runs, so the
        // agentInitialised callback can find it by id and start it.
        SnmpAgent agent = new SnmpAgent(getNextId());
        persistAgent(agent,configuration.getName());
        agent.initAgent((SnmpAgentSettings)configuration.getConfig());

    }

    /**
     * Post-increment hands out the current value and then advances it, so ids run 0, 1, 2;
     * synchronized so two starts never share an id.
     */
    private synchronized int getNextId() {
        return this.id++;
    }

    private synchronized void persistAgent(SnmpAgent agent, String configName) {
        agents.put(agent.getAgentId(), agent);
        mappings.put(configName,agent.getAgentId());
        agent.addAgentListener(this);
    }

    /**
     * Succeeds only for a mapped agent that reports Stopped and has no unsaved data. Otherwise
     * listeners get operationNotAllowedOnAgent with REMOVAL, or unknownAgent for an unmapped name,
     * and false comes back. Example: releasing a Running agent leaves both map entries in place.
     */
    private synchronized boolean removeAgent(String configName) {
        if(mappings.containsKey(configName)) {
            Integer agentId = mappings.get(configName);
            if(agents.get(agentId).getCurrentState() == AgentState.Stopped &&
               !agents.get(agentId).isDataSavingNeeded()) {
                mappings.remove(configName);
                agents.remove(agentId);
                return true;
            }
            else {
                listeners.operationNotAllowedOnAgent(configName, AgentOperation.REMOVAL, "Agent not stopped or its data require saving");
            }
       }
       else {
            listeners.unknownAgent(configName);
       }
       return false;
   }

   /**
    * Unconditional removal used by event cleanup: no state checks and no notifications, and an id
    * without a name is ignored.
    */
   private synchronized void removeAgent(int agentId) {
       String configName = getConfigNameForAgentId(agentId);
       if (configName == null)
           return;
       mappings.remove(configName);
       agents.remove(agentId);
   }

   /**
    * Linear scan of mappings, null when no name holds the id; the Integer value unboxes for the
    * comparison, so equal ids match even as distinct objects.
    */
   private String getConfigNameForAgentId(int agentId) {
       Iterator<Map.Entry<String,Integer>> iterator = mappings.entrySet().iterator();
       while(iterator.hasNext()) {
           Map.Entry<String,Integer> entry = iterator.next();
           if (entry.getValue() == agentId)
                return entry.getKey();
       }
       return null;
   }

    private synchronized boolean existAgentForConfiguration(String configName) {
        if(mappings.containsKey(configName)) {
            return true;
        }
        return false;
    }

    synchronized Agent getAgentForConfiguration(String configName) {
        if(mappings.containsKey(configName)) {
            return agents.get(mappings.get(configName));
        }
        return null;
    }

    public void saveInternalData(String configName, String fileLocation) {
       throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isDataSavingNeeded(String configName) {
        if(mappings.containsKey(configName)) {
            Integer agentId = mappings.get(configName);
            return agents.get(agentId).isDataSavingNeeded();
        }
        return false;
    }

    public void sendTrap(String configName, TrapInfo trapInfo){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void sendAuthenticationFailureTrap(String configName, boolean bTrapsEnabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void sendColdStartTrap(String configName, boolean bTrapsEnabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * States are read once per agent under the lock, so an agent can change state right after the
     * list is built.
     */
    public synchronized List<String> getRunningAgents() {
       List<String> result = new ArrayList<String>();
       for(Iterator<String> configs = mappings.keySet().iterator();configs.hasNext(); ) {
            String crtCfg = configs.next();
            Integer agentId = mappings.get(crtCfg);
            if (agents.get(agentId).getCurrentState() == AgentState.Running) {
                result.add(crtCfg);
            }
        }
       return result;
   }

    public boolean isRunningAgent(String configName) {
       if(mappings.containsKey(configName)) {
            Integer agentId = mappings.get(configName);
            if (agents.get(agentId).getCurrentState() == AgentState.Running)
                return true;
        }
        return false;
   }

    /**
     * Stopping only asks the agent; listeners learn of the stop from the agentStopped callback,
     * not from this call.
     */
    public void stopAgent(String configName) {
        if(mappings.containsKey(configName)) {
            Integer agentId = mappings.get(configName);
            (agents.get(agentId)).stopAgent();
        }
        else {
            listeners.unknownAgent(configName);
        }
   }

    /**
     * agentReleased goes out only when removeAgent succeeded; refusals were already reported
     * inside it.
     */
    public void releaseAgent(String configName) {
        boolean result = removeAgent(configName);
        if(result) {
            listeners.agentReleased(configName);
        }
    }

    public void agentInitialised(int agentId) {
        agents.get(agentId).startAgent();
    }

    public void agentStarted(int agentId) {
        listeners.agentStarted(getConfigNameForAgentId(agentId));
    }

    /**
     * Listeners hear agentStopped first. Then, when nothing needs saving, this callback's thread
     * sleeps 2000 ms and releases the agent by name, and removeAgent rechecks Stopped and unsaved
     * data at that point. An interrupted sleep is logged, the interrupt flag is restored and
     * release still goes ahead.
     */
    public void agentStopped(int agentId) {
        listeners.agentStopped(getConfigNameForAgentId(agentId));
        if(!agents.get(agentId).isDataSavingNeeded()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                Logger.getLogger(MultiAgentEngineImpl.class.getName()).log(Level.SEVERE, null, ex);
                Thread.currentThread().interrupt();
            }
            releaseAgent(getConfigNameForAgentId(agentId));
        }
    }

    public void dataSaved(int agentId) {
    }

    public void trapSent(int agentId) {
    }

    public void agentEventOccoured(AgentEvent event) {
        // event type 3 in state New: drop the agent's registration
        if(event.getType() == 3) {
            if(event.getState() == AgentState.New) {
                removeAgent(event.getAgentId());
            }
        }
    }

    public void addEngineListener(MultiAgentEngineListener listener) {
        listeners.addListener(listener);
    }

    public void removeEngineListener(MultiAgentEngineListener listener) {
        listeners.removeListener(listener);
    }

}
