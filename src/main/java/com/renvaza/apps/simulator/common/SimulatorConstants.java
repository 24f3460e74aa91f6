package com.renvaza.apps.simulator.common;

/**
 * This class will keep all constants used in application.
 * (error's messages).
 *
 */
public class SimulatorConstants
{
	
	// saving data file
	public static final String BAD_DUMP_DATA_FORMAT = "Bad data format.";
	/**
	 * Fixed Windows-style default path; the backslash is escaped in the literal.
	 */
	public static final String SAVE_DATA_FILE = "c:\\mydata.xml";
	/**
	 * Each message ends with a newline so several can be joined into one text.
	 */
	public final static String[] GUI_ERROR_MESSAGES =
	{
		"IP Adddress is not valid!\n",
		"Port is not valid!\n",
		"Time out is not valid!\n",
		"Read comunity is not valid!\n",
		"Write comunity is not valid!\n",
		"Oid notification number is not valid!\n",
		"Start Oid is not valid!\n",
	};
	
	//Messages displayed when dump data to xml file
	public final static String[] SAVE_RESULTS =
	{
		"The file was successfully written.",
		"Error : Cannot create file!",
		"File exists! Overwrite?",
	};
}
