package com.renvaza.apps.simulator.mibsim.agent.data;

import com.renvaza.apps.simulator.common.MibNode;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Snmp4JObjDataConverter extends StaticSimulatorData {
	private static final Logger LOGGER = Logger.getLogger(SimDataConverter.class
			.getName());

	/**
	 * Converts the dumpFile to a List of Object[] containing the pair {oid,
	 * value}.
	 * 
	 * @param aDumpFilePath
	 *            the path of the dump file
	 * @return the list of {oid, value} pairs; empty if loading failed
	 */
	public List<Object[]> getData(String aDumpFilePath) {
		// Repeated calls return earlier nodes again, since loadData appends to the container.
		List<Object[]> result = new LinkedList<Object[]>();
		try {
			// load data in internal data structure
			this.loadData(aDumpFilePath);

			for (MibNode node : this.dataContainer) {
				Object[] entry = convertMibNode(node);
				result.add(entry);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}

		return result;
	}

	protected Object[] convertMibNode(MibNode node) {
		Object[] result = new Object[2];
		result[0] = node.getOidAsString();
		// Holds the raw value object, not its string form.
		result[1] = node.getValue();

		return result;
	}
}
