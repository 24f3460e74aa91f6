/*
 * String forms of standard OIDs: the sysObjectID.0 and sysUpTime.0 instances, the snmpTrapOID.0
 * varbind, and the six generic notifications from coldStart to egpNeighborLoss.
 */
package com.renvaza.apps.simulator.mibsim.agent;

public class OidsConstants {
    public static final String SYS_OBJECT_ID = "1.3.6.1.2.1.1.2.0";
    public static final String SYS_UP_TIME = "1.3.6.1.2.1.1.3.0";
    public static final String SNMP_TRAP = "1.3.6.1.6.3.1.1.4.1.0"; 
    public static final String COLD_START = "1.3.6.1.6.3.1.1.5.1";
    public static final String WARM_START = "1.3.6.1.6.3.1.1.5.2";
    public static final String LINK_DOWN = "1.3.6.1.6.3.1.1.5.3";
    public static final String LINK_UP = "1.3.6.1.6.3.1.1.5.4";
    public static final String AUTHENTICATION_FAILURE = "1.3.6.1.6.3.1.1.5.5";
    public static final String EGP_NEIGHBOR_LOSS = "1.3.6.1.6.3.1.1.5.6";
}
