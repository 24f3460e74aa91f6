package com.renvaza.apps.simulator.mibsim.agent;

/**
 * <p>
 * An AgentHandler defines any manager which can handle different operations associated to the process of running the SNMP agent.
 * The operations for initialization or start or stop can be performed only when there is a valid running service object which implements 
 * the Agent interface. Additionally this interface provides also methods for customizing the behavior of SNMP agent which is under running state.
 * </p>
 * <p>
 * The different handling of the states for an agent is done based on these below mentioned states.
 * Depending on the state some methods can be executed by also means the state may change.
 * <table border="1">
 * <tr><td rowspan=null><b></b></td><td><b>NULL</b></td><td><b>NEW</b></td><td><b>INITIALISED</b></td>
 * <td><b>TRANSIENT</b></td><td><b>STOPPED</b></td><td><b>RUNNING</b></td></tr>
 *  <tr><td title="Initialization"><b>INIT</b></td><td>o</td><td>+</td></tr>
 *  <tr><td title="Start Agent"><b>START</b></td><td>o</td><td>o</td><td>+ t</td>
 *      <td>o</td><td>+ t</td></tr>
 *  <tr><td title="Stop Agent"><b>STOP</b></td><td>o</td><td>o</td><td>o</td><td>+ t</td><td>+ t</td></tr>
 *  <tr><td title="Send a trap"><b>SEND_TRAP</b></td><td>o</td><td>o</td><td>o</td><td>o</td><td>o</td><td>+ t</td></tr>
 *  <tr><td title="Save internal database"><b>SAVE</b></td><td>o</td><td>o</td><td>o</td><td>+ t</td>
 *      <td>+ t</td><td>+ t</td></tr>
 * </table>
 * o - operation not allowed in this state<br>
 * t - operation involves a transient state<br>
 * + - operation is allowed from this state and can be done successfully
  * </p>
 */
public interface AgentHandler {
    /**
     * The table above gives the states each operation is allowed from. Start, stop and save pass
     * through Transient.
     */
    void initAgent(SnmpAgentSettings aSettings);
    void startAgent();
    void stopAgent();
    /**
     * aDataPath is where the internal data is written. On success listeners receive dataSaved.
     */
    void saveInternalData(String aDataPath);
    boolean isDataSavingNeeded();
    void sendTrap(TrapInfo aTrapToSend);
    /**
     * Reports Transient while a start, stop or save is under way.
     */
    AgentState getCurrentState();    
    /**
     * The flag carries the caller's enabled setting for this trap type.
     */
    void sendAuthenticationFailureTrap(boolean aAuthentificationTrapEnabled);
    void sendColdStartTrap(boolean aColdStartTrapEnabled);    
}
