/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.TrapListener), which is not
 * available.
 */
package com.renvaza.network.snmp;

/**
 * Is told of each trap a TrapReceiver receives.
 */
public interface TrapListener {

    void trapReceived(TrapEvent event);
}
