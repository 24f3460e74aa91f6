/*
 * SNMP privacy protocols; toString gives the protocol label, empty for NoEncr and AES128 for AES.
 */
package com.renvaza.apps.simulator.common;

/**
 * Enumeration of snmp encription protocols.
 *
 */
public enum SnmpEncr
{
	NoEncr(""),
	DES("DES"),
	AES("AES128");
	
	private String stringVal;

	SnmpEncr(String val)
	{
		this.stringVal = val;
	}
	
	public String toString()
	{
		return stringVal;
	}
}
