package com.renvaza.apps.simulator.mibsim.agent;

/**
 * The interface defines the behavior of an object which sends SNMP traps.
 * 
 */
public interface BaseTrapSender {

    /**
     * These send fixed traps with no caller data. sendTrap takes a TrapInfo built by the caller.
     */
    public void sendAuthFailed();

    public void sendColdStart();

    public void sendTrap(TrapInfo aTrapInfo);

    public void start();

    public void stop();
}
