package com.renvaza.apps.simulator.common;

import com.renvaza.common.utils.Oid;

/**
 * Checks of the text typed into the GUI fields and given on the command line. Every check
 * returns false for null, empty or malformed text and never throws.
 */
public final class InputValidator
{

	private InputValidator()
	{
	}

	/**
	 * @return true for a dotted IPv4 address
	 */
	public static boolean isIpAdressValid(String ipAddress)
	{
		return ipAddress != null && ipAddress.matches(
			"\\b(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b");
	}

	/**
	 * @return true for an integer from 0 to 65535
	 */
	public static boolean isPortValid(String port)
	{
		return isInRange(port, 0, 65535);
	}

	/**
	 * @return true for an integer from 1 to 9999
	 */
	public static boolean isTimeOutValid(String timeOut)
	{
		return isInRange(timeOut, 1, 9999);
	}

	/**
	 * @return true for a community (or an OCTET STRING value) of 1 to 255 characters without
	 *         control characters
	 */
	public static boolean isComunityValid(String community)
	{
		if (community == null || community.isEmpty() || community.length() > 255)
		{
			return false;
		}
		for (int i = 0; i < community.length(); i++)
		{
			if (Character.isISOControl(community.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true for an integer from 100 to 5000
	 */
	public static boolean isOidNotificationValid(String number)
	{
		return isInRange(number, 100, 5000);
	}

	/**
	 * @return true for a dotted numeric OID, a leading dot allowed
	 */
	public static boolean isOidValid(String oid)
	{
		if (oid == null || !oid.matches("\\.?[0-9]+(?:\\.[0-9]+)*"))
		{
			return false;
		}
		try
		{
			new Oid(oid);
			return true;
		}
		catch (RuntimeException ex)
		{
			return false;
		}
	}

	/**
	 * @return true for an optional minus sign followed by digits, within the range of a long
	 */
	public static boolean isNumber(String number)
	{
		if (number == null || !number.matches("-?[0-9]+"))
		{
			return false;
		}
		try
		{
			Long.parseLong(number);
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	private static boolean isInRange(String number, int min, int max)
	{
		if (number == null || !number.matches("[0-9]{1,9}"))
		{
			return false;
		}
		int value = Integer.parseInt(number);
		return value >= min && value <= max;
	}
}
