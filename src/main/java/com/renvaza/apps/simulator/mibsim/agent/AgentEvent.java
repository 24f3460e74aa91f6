package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.SimulatorEvent;

/**
 * Class used for representing the agent events.
 * 
 *
 */
public class AgentEvent extends SimulatorEvent {

    /**
     * Texts used as the event message. START_NOT_ALLOWED, STOP_NOT_ALLOWED, INIT_NOT_ALLOWED and
     * INIT_FAILED end with a separator so the caller can append the state or reason.
     */
    public static final String STARTED_MSG = "Agent started.";
    public static final String STOPPED_MSG = "Agent stopped.";
    public static final String STOPPED_AND_SAVE_NEDED_MSG = "Agent stopped. Internal database need saving";
    public static final String TRAP_SEND_MSG = "Trap sent.";
    public static final String WARNING_MSG = "Exception occours.";
    public static final String ERROR_MSG = "Error while running agent; agent restart needed.";
    public static final String DATABASE_SAVED = "Internal database successfully saved";
    public static final String DATABASE_NOT_SAVED = "Internal database could not be saved";
    public static final String DATABASE_NOT_LOADED = "Internal database could not be loaded";
    public static final String IO_AGENT_SOCKET = "IO Exception while starting agent socket";
    public static final String IO_TRAP_SENDER_SOCKET = "IO Exception while starting trap sender socket";
    public static final String START_NOT_ALLOWED = "SnmpAgent could not be started from the curent state: ";
    public static final String STOP_NOT_ALLOWED = "SnmpAgent could not be stopped from curent state: ";
    public static final String INIT_NOT_ALLOWED = "SnmpAgent could not be initialised from curent state: ";
    public static final String INIT_FAILED = "Init failed: ";
    private final AgentState state;
    private final int agentId;
    private final Throwable cause;

    /**
     * Creates new instance of AgentEvent using the specified parameters as values for its properties.
     * @param aSource the object on which the event occurred
     * @param aType the type of event
     * @param aAgentId the identifier of the agent
     * @param aState the current state of the agent
     * @param aMessage the cause of event in a textual form
     * @param aCause more detailed cause, if it is the case
     */
    public AgentEvent(Object aSource, int aType, int aAgentId, AgentState aState, String aMessage, Throwable aCause) {
        super(aSource, aType);
        state = aState;
        agentId = aAgentId;
        // The message goes into the inherited field, because the superclass constructor takes only
        // source and type.
        message = aMessage;
        cause = aCause;
    }

    /**
     * Null when the event did not come from an exception.
     */
    public Throwable getCause() {
        return cause;
    }

    public AgentState getState() {
        return state;
    }

    public int getAgentId() {
        return agentId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Agent event: type = ");
        sb.append(type).append("; state= ").append(state).
                append("; message = ").append(message).append("; cause = ");
        // Only the cause's class name is printed, not its message. A null cause leaves the text
        // after "cause = " empty.
        if (cause != null) {
            sb.append(cause.getClass().getName());
        }
        sb.append("; from ").append(source.toString());
        return sb.toString();
    }
}
