/*
 * Combines lookup, value updates and saving into one type for mutable simulated data.
 */
package com.renvaza.apps.simulator.mibsim.agent.data;

public interface DynamicData extends BaseData, ChangeableData, SaveableData {
}
