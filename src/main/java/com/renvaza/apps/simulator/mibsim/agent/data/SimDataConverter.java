package com.renvaza.apps.simulator.mibsim.agent.data;

import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.apps.simulator.common.SnmpDataType;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SimDataConverter extends StaticSimulatorData implements
		SaveableData {

	private static final Logger LOGGER = Logger.getLogger(SimDataConverter.class
			.getName());

	public static final String PREFIX = "snmp4j.agent.cfg.value.";

	public static void main(String[] args) {
		try {
			// args[0] is the dump path; both output paths are fixed.
			if (args.length == 0) {
				throw new IllegalArgumentException(
						"String represents the path of dump file required as argument");
			}

			SimDataConverter conv = new SimDataConverter();
			conv.loadData(args[0]);
			conv.saveData("c:\\converted.txt");
			conv.saveDataForHiFusion("c:\\convertedHiF.txt");
		} catch (Exception ex) {
			// Failures are only logged, so main returns normally.
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Converts internal data representation to snmp4j agent configuration
	 * lines and saves them to the specified resource
	 * 
	 * @param aResourceIdentifier
	 *            the path of the file to be written
	 * @throws IOException
	 */
	@Override
	public void saveData(String aResourceIdentifier) throws IOException {
		// FileWriter overwrites an existing file; nodes are written in container order.
		BufferedWriter writer = new BufferedWriter(new FileWriter(
				aResourceIdentifier));

		// retrieve data from internal data representation
		for (MibNode node : this.dataContainer) {
			// create  the line to be written into the resource
			String line = convertMibNodeToLine(node);
			// write to the resource
			writer.write(line);
			// newLine writes the platform line separator, so output differs between systems.
			writer.newLine();
		}

		writer.close();
	}

	/**
	 * Generates the line form
	 * snmp4j.agent.cfg.value.1.3.6.1.4.1.248.14.10.500.3.12.0={u}155
	 * starting from a MibNode
	 * 
	 * @param aNode
	 *            the node to be converted
	 * @return the String representing the MibNode in the form like
	 *         snmp4j.agent.cfg.value.1.3.6.1.4.1.248.14.10.500.3.12.0={u}155
	 */
	private String convertMibNodeToLine(MibNode aNode) {
		StringBuilder result = new StringBuilder(SimDataConverter.PREFIX);

		result.append(aNode.getOidAsString());
		result.append("=");

		SnmpDataType type = aNode.getType();

		// COUNTER, GAUGE and COUNTER64 all map to {u}, so the line does not record which one it
		// was. For example, OID 1.3.6.1.2.1.1.3.0 of type TIME_TICKS with value 155 gives
		// snmp4j.agent.cfg.value.1.3.6.1.2.1.1.3.0={t}155.
		switch (type) {
		case NULL:
			result.append("{n}");
			break;
		case INTEGER:
			result.append("{i}");
			break;
		case OCTET_STRING:
			result.append("{s}");
			break;
		case OBJECT_IDENTIFIER:
			result.append("{o}");
			break;
		case IP_ADDRESS:
			result.append("{a}");
			break;
		case COUNTER:
			result.append("{u}");
			break;
		case GAUGE:
			result.append("{u}");
			break;
		case TIME_TICKS:
			result.append("{t}");
			break;
		case COUNTER64:
			result.append("{u}");
			break;
		// Other types get no tag, so the value follows '=' directly.
		default:
			break;
		}

		result.append(aNode.getValueAsString());

		return result.toString();
	}

	/**
	 * Dumps data into a text file with the given name, one node per line
	 * 
	 * @param aResourceIdentifier
	 *            the path of the file to be written
	 * @throws IOException
	 */
	public void saveDataForHiFusion(String aResourceIdentifier)
			throws IOException {
		BufferedWriter writer = new BufferedWriter(new FileWriter(
				aResourceIdentifier));

		// retrieve data from internal data representation
		for (MibNode node : this.dataContainer) {
			// create the line to be written into the resource
			String line = convertMibNodeToLineForHiFusion(node);
			// write to the resource
			writer.write(line);
			writer.newLine();
		}

		writer.close();
	}

	/**
	 * Generates the line form oid;type;value starting from a MibNode
	 * 
	 * @param aNode
	 *            the node to be converted
	 * @return the String representing the MibNode in the form oid;type;value
	 */
	private String convertMibNodeToLineForHiFusion(MibNode aNode) {
		StringBuilder result = new StringBuilder();

		result.append(aNode.getOidAsString());
		result.append(";");

		SnmpDataType type = aNode.getType();

		// Writes the type's string form between semicolons.
		switch (type) {
		case NULL:
			result.append(SnmpDataType.NULL);
			break;
		case INTEGER:
			result.append(SnmpDataType.INTEGER);
			break;
		case OCTET_STRING:
			result.append(SnmpDataType.OCTET_STRING);
			break;
		case OBJECT_IDENTIFIER:
			result.append(SnmpDataType.OBJECT_IDENTIFIER);
			break;
		case IP_ADDRESS:
			result.append(SnmpDataType.IP_ADDRESS);
			break;
		case COUNTER:
			result.append(SnmpDataType.COUNTER);
			break;
		case GAUGE:
			result.append(SnmpDataType.GAUGE);
			break;
		case TIME_TICKS:
			result.append(SnmpDataType.TIME_TICKS);
			break;
		case COUNTER64:
			result.append(SnmpDataType.COUNTER64);
			break;
		// Types not listed above are written as NULL, so the original type is lost.
		default:
			result.append(SnmpDataType.NULL);
		}

		result.append(";");

		result.append(aNode.getValueAsString());

		return result.toString();
	}

	/**
	 * Errors are logged, not thrown; if loading fails nothing is saved.
	 */
	public void convertDumpToTxt(String toBeParsedFile, String toBeSavedFile) {
		try {
			loadData(toBeParsedFile);
			saveDataForHiFusion(toBeSavedFile);
		} catch (Exception ex) {
			Logger.getLogger(SimDataConverter.class.getName()).log(Level.SEVERE,
					null, ex);
		}

	}
}
