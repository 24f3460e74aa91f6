package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.mibsim.agent.data.HackedData;

/**
 * Callback that puts records into a given HackedData store.
 */
public interface HackedDataLoader {
    void loadData(HackedData aData);
}
