package com.renvaza.apps.simulator.mibsim.agent.demo;

public class DemoConstants{
    
    /**
     * Port the demo datagram server binds to, through its SERVER_PORT.
     */
    public static int DEMO_PORT = 4444;

    /**
     * Address of the agent that the demo clients query: the system property demo.agentAddress,
     * by default 10.20.20.12.
     */
    public static final String AGENT_ADDRESS = System.getProperty("demo.agentAddress", "10.20.20.12");
}
