/*
 * Holds mutable SNMP credentials: read and write communities, a username and password, and
 * authentication and encryption protocols with an encryption password. Each field starts from a
 * class default, or from an empty string for the two passwords. The getters and setters do no
 * checking, so any field can be set to null. toString prints a multi-line summary in which every
 * string field is replaced by asterisks of the same length, while the two protocol enums print
 * their labels.
 */
package com.renvaza.apps.simulator.common;

/**
 * Holds the credentials of an snmp agent.
 *
 */
public class SnmpCredentials
{

	/**
	 * Default snmp read community.
	 */
	public static final String DEFAULT_SNMP_CREDENTIALS_READ_COMUNITY = "public";

	/**
	 * Default snmp write communiity.
	 */
	public static final String DEFAULT_SNMP_CREDENTIALS_WRITE_COMUNITY = "private";
	
	/**
	 * Default snmp username.
	 */
	public static final String DEFAULT_SNMP_CREDENTIALS_USER_NAME = "admin";
	
	/**
	 * Default snmp authentication.
	 */
	public static final SnmpAuth DEFAULT_SNMP_CREDENTIALS_AUTHENTICATION = SnmpAuth.NoAuth;
	
	/**
	 * Default snmp encription.
	 */
	public static final SnmpEncr DEFAULT_SNMP_CREDENTIALS_ENCRIPTION = SnmpEncr.NoEncr;

	/**
	 * snmp read community.
	 */
	private String readCommunity = SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_READ_COMUNITY;

	/**
	 * snmp write community.
	 */
	private String writeCommunity = SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_WRITE_COMUNITY;
	
	/**
	 * snmp username.
	 */
	private String username = SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_USER_NAME;
	
	/**
	 * snmp password.
	 */
	private String password = "";
	
	/**
	 * snmp authentication.
	 */
	private SnmpAuth authentication = SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_AUTHENTICATION;
	
	/**
	 * snmp encription.
	 */
	private SnmpEncr encryption = SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_ENCRIPTION;
	
	/**
	 * snmp encription password.
	 */
	private String encryptionPassword = "";

	
	/**
	 * The field initializers already apply the defaults, so a new instance has read community
	 * public, write community private, username admin, NoAuth and NoEncr.
	 */
	public SnmpCredentials(){}
	 
	

	public SnmpAuth getAuthentication()
	{
		return authentication;
	}

	public void setAuthentication(SnmpAuth authentication)
	{
		this.authentication = authentication;
	}

	public SnmpEncr getEncryption()
	{
		return encryption;
	}

	public void setEncryption(SnmpEncr encryption)
	{
		this.encryption = encryption;
	}

	public String getEncryptionPassword()
	{
		return encryptionPassword;
	}

	public void setEncryptionPassword(String encryptionPassword)
	{
		this.encryptionPassword = encryptionPassword;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getReadCommunity()
	{
		return readCommunity;
	}

	public void setReadCommunity(String readCommunity)
	{
		this.readCommunity = readCommunity;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getWriteCommunity()
	{
		return writeCommunity;
	}

	public void setWriteCommunity(String writeCommunity)
	{
		this.writeCommunity = writeCommunity;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Snmp Credentials : \n");
		// Communities and username are masked as well, so the default read community prints as six
		// asterisks.
		sb.append("-readCommunity : ").append(getHidden(readCommunity)).append("\n");
		sb.append("-writeCommunity : ").append(getHidden(writeCommunity)).append("\n");
		sb.append("-username : ").append(getHidden(username)).append("\n");
		sb.append("-password : ").append(getHidden(password)).append("\n");
		// With the defaults, NoAuth and NoEncr print as empty strings here.
		sb.append("-authentication : ").append(authentication).append("\n");
		sb.append("-encryption : ").append(encryption).append("\n");
		sb.append("-encryptionPassword : ").append(getHidden(encryptionPassword)).append("\n");
		return new String(sb);
	}
	
	/**
	 * Masks a value by its length alone: null gives the text null, an empty string stays empty,
	 * and abc becomes three asterisks.
	 */
	private static String getHidden(String toBeHidden)
	{
		if(toBeHidden == null) 
		{
			return "null";
		}
		else if(toBeHidden.equals(""))
		{
			return "";
		}
		else
		{
			StringBuilder sb = new StringBuilder(); 
			// One asterisk per char, so a character outside the Basic Multilingual Plane, held as
			// a surrogate pair, counts as two.
			for (int i = 0; i < toBeHidden.length(); i++)
			{
				sb.append("*");
			}
			return sb.toString();
		}
		
	}
	
}
