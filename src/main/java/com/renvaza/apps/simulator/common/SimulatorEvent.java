package com.renvaza.apps.simulator.common;

import java.util.EventObject;

/**
 * Base of the events the agent and the dumper report: its type (1 = info, 2 = warning,
 * 3 = error; subclasses may add their own) and a message, which subclasses set directly.
 */
public class SimulatorEvent extends EventObject
{

	private static final long serialVersionUID = 1L;

	protected final int type;
	protected String message;

	/**
	 * Constructor.
	 * 
	 * @param source
	 *            the object on which the event occurred
	 * @param type
	 *            the type of event
	 */
	public SimulatorEvent(Object source, int type)
	{
		super(source);
		this.type = type;
	}

	/**
	 * @return the type of event
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @return the message of the event
	 */
	public String getMessage()
	{
		return message;
	}
}
