/*
 * Loads logging.properties from the working directory, or from its res subdirectory when that file
 * is absent, makes the FileHandler pattern relative to the working directory, and installs the
 * result into the JVM LogManager.
 */
package com.renvaza.apps.simulator.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.LogManager;

/**
 * Java logging facility.
 * 
 */
public class Logging
{

	/**
	 * Configure logging using the logging.properties file or using default one.
	 */
	public static void configure()
	{
		final String dirSeparator = File.separator;
		File loggingFile = new File(System.getProperty("user.dir") + dirSeparator + "logging.properties");
		
		if(!loggingFile.exists())
		{
			loggingFile = new File(System.getProperty("user.dir") + dirSeparator + "res" + dirSeparator + "logging.properties");
		}
		String path = System.getProperty("user.dir") + dirSeparator;

		// A missing or unreadable file ends in the empty catch, so the LogManager keeps whatever
		// configuration it already had.
		try
		{
			final Properties properties = new Properties();
			properties.load(new FileInputStream(loggingFile));
			
			// The working directory is prefixed as is, e.g. pattern sim%u.log under /opt/app
			// becomes /opt/app/sim%u.log.
			properties.setProperty("java.util.logging.FileHandler.pattern",
								   path + properties.getProperty("java.util.logging.FileHandler.pattern"));
			// readConfiguration only accepts a stream, so the edited properties are serialized
			// back into memory first.
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			properties.store(out, null);
			final ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());

			LogManager.getLogManager().readConfiguration(in);
		}
		catch (IOException | SecurityException e)
		{
		}
	}
}
