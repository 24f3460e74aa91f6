package com.renvaza.apps.simulator.common;

import com.renvaza.common.utils.Counter;
import com.renvaza.common.utils.Counter64;
import com.renvaza.common.utils.Gauge;
import com.renvaza.common.utils.OctetString;
import com.renvaza.common.utils.Oid;
import com.renvaza.common.utils.TimeTicks;
import com.renvaza.network.mib.Syntax;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * SNMP data types enumeration
 * 
 */
public enum SnmpDataType
{

	/**
	 * These texts are what toString, the saved XML and getSNMPDataType(String) use; MibTree maps
	 * them back by uppercasing and replacing spaces with underscores.
	 */
	INTEGER("INTEGER"),
	OCTET_STRING("OCTET STRING"),
	IP_ADDRESS("IP ADDRESS"),
	OBJECT_IDENTIFIER("OBJECT IDENTIFIER"),
	COUNTER("COUNTER"),
	COUNTER64("COUNTER64"),
	GAUGE("GAUGE"),
	TIME_TICKS("TIME TICKS"),
	END_OF_MIB_VIEW("EndOfMibView"),
	NO_SUCH_OBJECT("NoSuchObject"),
	NO_SUCH_INSTANCE("NoSuchInstance"),
	NULL("NULL");

	private String stringVal;

	SnmpDataType(String val)
	{
		this.stringVal = val;
	}

	/**
	 * Get enum val as string.
	 *
	 * @return enum val as string
	 */
	@Override
	public String toString()
	{
		return stringVal;
	}

	/**
	 * Converts from string into data type enum.
	 *
	 * @param s data type in string format
	 * @return enum data type
	 */
	public static SnmpDataType getSNMPDataType(String s)
	{
		// Case-insensitive match on the display text, e.g. "time ticks" gives TIME_TICKS; anything
		// unmatched, including NULL and the exception types, falls back to OCTET_STRING.
		if (s.equalsIgnoreCase(COUNTER.toString()))
		{
			return COUNTER;
		}
		if (s.equalsIgnoreCase(COUNTER64.toString()))
		{
			return COUNTER64;
		}
		if (s.equalsIgnoreCase(GAUGE.toString()))
		{
			return GAUGE;
		}
		if (s.equalsIgnoreCase(INTEGER.toString()))
		{
			return INTEGER;
		}
		if (s.equalsIgnoreCase(IP_ADDRESS.toString()))
		{
			return IP_ADDRESS;
		}
		if (s.equalsIgnoreCase(OBJECT_IDENTIFIER.toString()))
		{
			return OBJECT_IDENTIFIER;
		}
		if (s.equalsIgnoreCase(OCTET_STRING.toString()))
		{
			return OCTET_STRING;
		}
		if (s.equalsIgnoreCase(TIME_TICKS.toString()))
		{
			return TIME_TICKS;
		}
		return OCTET_STRING;
	}

	/**
	 * Converts from type and value in string format to object.
	 *
	 * @param type data type enum
	 * @param value value in string format
	 * @return object with specified type and value
	 */
	public static Object getValue(SnmpDataType type, String value)
	{
		// type must not be null, since switching on null throws NullPointerException. Unlike
		// MibNode.getValue, strings go through OctetString.decode and NULL yields null.
		switch (type)
		{
		case INTEGER:
			return new Integer(value);
		case OCTET_STRING:
			if (value.isEmpty())
			{
				return new OctetString();
			}
			return OctetString.decode(value);
		case IP_ADDRESS:
			try
			{
				return InetAddress.getByName(value);
			}
			catch (UnknownHostException e)
			{
				throw new IllegalArgumentException("Not a valid IP address: " + value, e);
			}
		case OBJECT_IDENTIFIER:
			return new Oid(value);
		case COUNTER:
			return new Counter(Long.parseLong(value));
		case COUNTER64:
			return new Counter64(Long.parseLong(value));
		case GAUGE:
			return new Gauge(Long.parseLong(value));
		case TIME_TICKS:
			return new TimeTicks(Long.parseLong(value));
		default:
			return null;
		}
	}

	/**
	 * Converts from mib syntax to agent's data type.
	 *
	 * @param s mib syntax
	 * @return agent's data type
	 */
	public static SnmpDataType getSNMPDataType(Syntax s)
	{
		// Checks run in this order and the first match wins; a syntax matching none maps to
		// OCTET_STRING.
		if (s.isEncodedAsCounter())
		{
			return COUNTER;
		}
		if (s.isEncodedAsCounter64())
		{
			return COUNTER64;
		}
		if (s.isEncodedAsGauge())
		{
			return GAUGE;
		}
		if (s.isEncodedAsInteger())
		{
			return INTEGER;
		}
		if (s.isEncodedAsIpAddress())
		{
			return IP_ADDRESS;
		}
		if (s.isEncodedAsObjectIdentifier())
		{
			return OBJECT_IDENTIFIER;
		}
		if (s.isEncodedAsOctetString())
		{
			return OCTET_STRING;
		}
		if (s.isEncodedAsTimeTicks())
		{
			return TIME_TICKS;
		}
		return OCTET_STRING;
	}
}
