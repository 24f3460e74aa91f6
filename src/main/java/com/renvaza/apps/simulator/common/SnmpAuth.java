/*
 * SNMP authentication protocols; toString gives the protocol name, empty for NoAuth.
 */
package com.renvaza.apps.simulator.common;

/**
 * Snmp Authentication Protocol.
 *
 */
public enum SnmpAuth
{
	NoAuth(""),
	MD5("MD5"),
	SHA("SHA");

	private String stringVal;
	
	SnmpAuth (String val)
	{
		stringVal = val;
	}

	@Override
	public String toString()
	{
		return stringVal;
	}
}
