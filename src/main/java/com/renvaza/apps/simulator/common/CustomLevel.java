package com.renvaza.apps.simulator.common;

import java.util.logging.Level;

/**
 * Adds a DEBUG level one step below INFO, so handlers set to INFO filter it out.
 */
public class CustomLevel extends Level
{

	//define a new Level level DEBUG
	public final static Level DEBUG = new CustomLevel("DEBUG",	Level.INFO.intValue() - 1);

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            name of level
	 * @param value
	 *            value of level
	 */
	public CustomLevel(final String name, final int value)
	{
		super(name, value);
	}

}
