package com.renvaza.apps.simulator.mibsim.agent.demo;

public class DemoConstants{
    
    /**
     * Port the demo datagram server binds to, through its SERVER_PORT.
     */
    public static int DEMO_PORT = 4444;
}
