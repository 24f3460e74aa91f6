/*
 * Lists SNMP access modes, each printing through toString as its lowercase hyphenated keyword.
 */
package com.renvaza.apps.simulator.common;

/**
 * Snmp access of a node.
 *
 */
public enum SnmpAccess
{
	READ_ONLY("read-only"),
	READ_WRITE("read-write"),
	WRITE_ONLY("write-only"),
	NOT_ACCESSIBLE("not-accessible");

	private String stringVal;

	SnmpAccess(String val)
	{
		this.stringVal = val;
	}
	
	
	public String toString()
	{
		return stringVal;
	}
}
