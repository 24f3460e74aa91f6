package com.renvaza.apps.simulator.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class will keep all the information's from snmp agent individual mibs tree.
 *
 */
public class MibTree
{

	private String ip;
	/**
	 * Sentinel root with id -1; add and write recognise it by this id and never emit it as a node.
	 */
	private MibNode root = new MibNode(-1);
	private List<MibNode> nodes = null;
	/**
	 * Stack of arc ids from the root to the current node, used to build dotted OIDs while walking
	 * or parsing.
	 */
	private Deque<Long> ids;
	/**
	 * One indent step per tree level in the saved XML.
	 */
	private static final String SPACES = " ";
	private StringBuilder spaces = null;

	private final static Logger LOGGER = Logger.getLogger(MibTree.class.getName());

	/**
	 * Constructor.
	 *
	 * @param ip ip address of agent
	 */
	public MibTree(String ip)
	{
		this.ip = ip;
	}

	/**
	 * Add a new node to tree if doesn't exist, or update the value of the node
	 * already in tree.
	 * @param oid oid of node
	 * @param value value of node
	 * @param type type of node
	 * @param status status of node
	 * @param access access of node
	 */
	public void addOrUpdateNode(String oid, String value, SnmpDataType type, String status, String access)
	{
		// Walks the OID arc by arc, reusing or creating each child; e.g. 1.3.6 descends through
		// children 1, then 3, then 6.
		MibNode parent = root;

		final StringTokenizer oidTokenizer = new StringTokenizer(oid, ".");

		while (oidTokenizer.hasMoreTokens())
		{

			String id = oidTokenizer.nextToken();

			// Probe for indexOf; it matches any sibling with the same arc id.
			MibNode node = new MibNode(new Long(id));

			int index = parent.getNodes().indexOf(node);

			if (index == -1)
			{

				// Inserts before the first larger sibling so children stay in numeric order, e.g.
				// 2 before 10.
				final ListIterator<MibNode> iterator = parent.getNodes().listIterator();

				while (iterator.hasNext())
				{
					final long identifier = iterator.next().getId();

					if (Long.valueOf(id) < identifier)
					{

						// After next(), previousIndex is the position of the larger sibling just
						// read.
						index = iterator.previousIndex();

						break;
					}
				}

				if (index == -1)
				{

					// No larger sibling exists, so the new node goes last.
					parent.getNodes().add(node);
				}
				else
				{

					parent.getNodes().add(index, node);
				}

				parent = node;

			}
			else
			{
				parent = parent.getNodes().get(index);
			}
		}

		// Only the last node of the path gets the value and type; intermediate nodes keep a null
		// type.
		parent.setValue(value);
		parent.setType(type);
		parent.setStatus(null);
		parent.setAccess(null);
		parent.setOid(oid);
	}

	/**
	 * Get all nodes from snmp simulator in format oid, type, value.<br>
	 * The list will be in lexicographical order.
	 * @return the list of nodes
	 */
	public List<MibNode> getNodes()
	{
		// The stack and result list are fields, rebuilt on every call and filled by add.
		ids = new LinkedList<>();
		nodes = new LinkedList<>();
		add(root);
		return nodes;
	}

	/**
	 * Recursive method that will add nodes to list.
	 * @param node node which will be added
	 */
	private void add(MibNode node)
	{

		// The root sentinel contributes no arc to the OID.
		if (node.getId() != -1)
		{

			ids.addLast(node.getId());
			StringBuilder oid = new StringBuilder();

			final Iterator<Long> iterator = ids.iterator();

			while (iterator.hasNext())
			{

				oid.append(iterator.next());

				if (iterator.hasNext())
				{
					oid.append('.');
				}
			}

			// Rewrites each node's oid from its tree path, so after this call stored oids match
			// tree positions.
			node.setOid(oid.toString());
			// Only nodes whose getValue is non-null are listed; path-only nodes are skipped.
			if (node.getValue() != null)
			{
				nodes.add(node);
			}
		}

		for (MibNode newNode : node.getNodes())
		{
			add(newNode);
		}

		// Pops this arc after the subtree so siblings build from the parent path.
		if (node.getId() != -1)
		{
			ids.removeLast();
		}

	}

	/**
	 * Save the tee to xml file.
	 * @param fileName file where the tree will be saved
	 * @throws IOException if an error occurs
	 */
	public void saveTree(String fileName) throws IOException
	{

		File file = new File(fileName);
		OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(file));
		// Indent starts empty; each level below the root adds one SPACES step.
		spaces = new StringBuilder();
		write(fileWriter, root);
		fileWriter.close();
	}

	/**
	 * Escape xml special characters of an attribute value.
	 * @param text text to be escaped
	 * @return escaped text
	 */
	private static String escape(String text)
	{
		if (text == null)
		{
			return null;
		}
		// The & must be replaced first; otherwise the & of entities added later would be escaped
		// again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Recursive method that will write a node to file.
	 * @param fileWriter instance to file
	 * @param node node to be written
	 * @throws IOException if an error occurs
	 */
	private void write(OutputStreamWriter fileWriter, MibNode node) throws IOException
	{

		// The root writes the enclosing nodes element carrying the agent ip.
		if (node.getId() == -1)
		{
			fileWriter.write("<nodes");
			fileWriter.write(" ip=\"");
			fileWriter.write(escape(ip));
			fileWriter.write("\">");
			fileWriter.write(System.getProperty("line.separator"));
		}
		else
		{
			// Indent grows before the start tag and shrinks after the end tag, so indent length
			// equals depth.
			spaces.append(SPACES);

			fileWriter.write(spaces.toString());
			fileWriter.write("<node");
			fileWriter.write(" id=\"");
			fileWriter.write(Long.valueOf(node.getId()).toString() + "\"");
			fileWriter.write(" oid=\"");
			fileWriter.write(node.getOidAsString() != null
				? escape(node.getOidAsString()) : "");
			fileWriter.write("\"");
			fileWriter.write(" value=\"");
			fileWriter.write(node.getValueAsString() != null
				? escape(node.getValueAsString())
				: "");
			fileWriter.write("\"");
			fileWriter.write(" type=\"");
			fileWriter.write(node.getType() != null
				? node.getType().toString()
				: "");
			fileWriter.write("\"");
			fileWriter.write(" status=\"");
			fileWriter.write(node.getStatus() != null
				? node.getStatus().toString()
				: "");
			fileWriter.write("\"");
			fileWriter.write(" access=\"");
			fileWriter.write(node.getAccess() != null
				? node.getAccess().toString()
				: "");
			fileWriter.write("\"");
			fileWriter.write(">");
			fileWriter.write(System.getProperty("line.separator"));
		}

		// Children are written inside this element, so element nesting encodes the OID path.
		for (MibNode newNode : node.getNodes())
		{
			write(fileWriter, newNode);
		}

		if (node.getId() == -1)
		{
			fileWriter.write("</nodes>");
		}
		else
		{
			fileWriter.write(spaces.toString());
			fileWriter.write("</node>");
			spaces.delete(0, SPACES.length());
		}

		fileWriter.write(System.getProperty("line.separator"));
	}

	/**
	 * Add a new nodes to tree from xml file.
	 * @param fileName file from where the tree will be built
	 * @throws ParserConfigurationException if an error occurs while parsing
	 * @throws SAXException if an error occurs while parsing
	 * @throws IOException if an error occurs while parsing
	 */
	public void addNodes(String fileName) throws ParserConfigurationException, SAXException, IOException
	{

		// Reset the arc stack; the handler pushes on each node start tag and pops on its end tag.
		ids = new LinkedList<>();
		final SAXParserFactory factory
			= SAXParserFactory.newInstance();
		// External entities are turned off so parsing reads only the given file.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DefaultHandler handler = new MibNodeHandler();
		final SAXParser parser = factory.newSAXParser();
		parser.parse(fileName, handler);
	}

	/**
	 * Get the agent ip address of this tree.
	 * @return agent's ip address
	 */
	public String getIp()
	{
		return ip;
	}

	/**
	 * Handler to xml file.
	 */
	class MibNodeHandler extends DefaultHandler
	{

		/**
		 * This function is called every time a start tag occurs in the xml file.
		 * @param uri uri
		 * @param localName name
		 * @param qName name
		 * @param attributes attributes of every tag
		 * @throws SAXException if an error occurs
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{

			// The ip in the file replaces the one given to the constructor.
			if (qName.equals("nodes"))
			{
				ip = attributes.getValue("ip");
			}

			if (qName.equals("node"))
			{

				// The OID is the ids of all open node elements joined by dots, e.g. nested ids 1,
				// 3, 6 give 1.3.6.
				ids.addLast(new Long(attributes.getValue("id")));

				final StringBuilder oid = new StringBuilder();

				Iterator<Long> iterator = ids.iterator();

				while (iterator.hasNext())
				{

					oid.append(iterator.next());

					if (iterator.hasNext())
					{
						oid.append('.');
					}
				}

				// Nodes with an empty type are path-only and are not added, but their id stays on
				// the stack for their children.
				if (!attributes.getValue("type").isEmpty())
				{
					final String oidVal = oid.toString();
					String value = "";

					// Turns the saved type text back into a constant, e.g. "OCTET STRING" becomes
					// OCTET_STRING; unknown text throws IllegalArgumentException.
					SnmpDataType type = Enum.valueOf(SnmpDataType.class, attributes.getValue("type").toUpperCase().replace(' ', '_'));

					// Blank values get a parseable placeholder for numeric, address and OID types
					// so getValue can convert them; other types keep an empty string.
					if (attributes.getValue("value").isEmpty())
					{
						boolean logFlag = true;

						switch (type)
						{
						case COUNTER:
						case COUNTER64:
						case GAUGE:
						case INTEGER:
						case TIME_TICKS:
							value = "0";
							break;
						case IP_ADDRESS:
							value = "0.0.0.0";
							break;
						case OBJECT_IDENTIFIER:
							value = "0.0";
							break;
						default:
							logFlag = false;
							break;
						}

						if (logFlag)
						{
							LOGGER.log(Level.WARNING,
									   "Blank value found for oid {0} of type {1}; the value will be converted to {2}",
									   new String[]
									   {
										   oidVal, type.toString(), value
									   }
							);
						}
					}
					else
					{
						value = attributes.getValue("value");
					}

					addOrUpdateNode(oidVal,
									value,
									type,
									attributes.getValue("status"),
									attributes.getValue("access"));
				}
			}
		}

		/**
		 * This function is called every time a end tag occurs in the xml file.
		 * @param uri uri
		 * @param localName name
		 * @param qName name
		 * @throws SAXException if an error occurs
		 */
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException
		{

			// Pops once for every node start tag, including typeless ones, keeping the stack
			// balanced.
			if (qName.equals("node"))
			{
				ids.removeLast();
			}
		}
	}

}
