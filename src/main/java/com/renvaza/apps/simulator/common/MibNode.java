package com.renvaza.apps.simulator.common;

import com.renvaza.common.utils.Counter;
import com.renvaza.common.utils.Counter64;
import com.renvaza.common.utils.Gauge;
import com.renvaza.common.utils.OctetString;
import com.renvaza.common.utils.Oid;
import com.renvaza.common.utils.TimeTicks;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class will store all the needed information for a node in the mibs tree.
 * 
 */
public class MibNode
{

	private String oid;
	private String value;
	private SnmpDataType type;
	private SnmpStatus status;
	private SnmpAccess access;
	/**
	 * Arc number of this node within its parent; equals compares only this field.
	 */
	private long id;
	/**
	 * Children, kept in ascending id order by MibTree.addOrUpdateNode.
	 */
	private LinkedList<MibNode> nodes = new LinkedList<MibNode>();

	private final static Logger LOGGER = Logger.getLogger(MibNode.class.getName());

	/**
	 * Constructor.
	 * 
	 * @param oid
	 *            oid of the node
	 * @param value
	 *            value of the node
	 * @param type
	 *            type of the node
	 * @param status
	 *            status of the node
	 * @param access
	 *            access of the node
	 */
	public MibNode(String oid,
				   String value,
				   SnmpDataType type,
				   SnmpStatus status,
				   SnmpAccess access)
	{
		this.oid = oid;
		this.value = value;
		this.type = type;
		this.status = status;
		this.access = access;
	}

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            id of node
	 */
	public MibNode(long id)
	{
		// Used for path nodes and lookup probes; oid, value and type stay null until set.
		this.id = id;
	}

	/**
	 * Get node's snmp access.
	 * 
	 * @return node's access
	 */
	public SnmpAccess getAccess()
	{
		return access;
	}

	/**
	 * Set node's access.
	 * 
	 * @param access
	 *            node's access
	 */
	public void setAccess(SnmpAccess access)
	{
		this.access = access;
	}

	/**
	 * Get node's oid.
	 * 
	 * @return node's oid in string format
	 */
	public String getOidAsString()
	{
		return oid;
	}

	/**
	 * Get snmp status.
	 * 
	 * @return snmp status
	 */
	public SnmpStatus getStatus()
	{
		return status;
	}

	/**
	 * Set status of node.
	 * 
	 * @param status
	 *            status of node
	 */
	public void setStatus(SnmpStatus status)
	{
		this.status = status;
	}

	/**
	 * Get node's data type.
	 * 
	 * @return snmp data type
	 */
	public SnmpDataType getType()
	{
		return type;
	}

	/**
	 * Set node's type.
	 * 
	 * @param type
	 *            node's data type
	 */
	public void setType(SnmpDataType type)
	{
		this.type = type;
	}

	/**
	 * Get node's value.
	 * 
	 * @return node's value
	 */
	public Object getValue()
	{

		// Untyped nodes are path-only nodes; MibTree skips them because this returns null.
		if (type == null)
		{
			return null;
		}

		// Parses the stored text on every call; text that does not fit the type throws, e.g. "abc"
		// for INTEGER gives NumberFormatException.
		switch (type)
		{
		case INTEGER:
			return new Integer(value);
		case OCTET_STRING:
			if (value.isEmpty())
			{
				return new OctetString();
			}
			return OctetString.create(value);
		case IP_ADDRESS:
			try
			{
				return InetAddress.getByName(value);
			}
			catch (UnknownHostException ex)
			{
				LOGGER.log(Level.SEVERE, null, ex);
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
		// NULL gives an empty OctetString rather than null, so such nodes still count as having a
		// value in MibTree.
		case NULL:
			return new OctetString();
		default:
			return null;
		}
	}

	/**
	 * Set node's value.
	 * 
	 * @param value
	 *            node's value.
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Get node's value as string.
	 * 
	 * @return node's value
	 */
	public String getValueAsString()
	{
		return value;
	}

	/**
	 * Get node's oid.
	 * 
	 * @return node's oid
	 */
	public Oid getOid()
	{
		// Builds a new Oid from the dotted string on each call.
		return new Oid(oid);
	}

	/**
	 * Set node's oid.
	 * 
	 * @param oid
	 *            node's oid
	 */
	public void setOid(String oid)
	{
		this.oid = oid;
	}

	/**
	 * Get node's id.
	 * 
	 * @return node's id
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * Get node's children.
	 * 
	 * @return node's children
	 */
	public LinkedList<MibNode> getNodes()
	{
		return nodes;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (getClass() != obj.getClass())
		{
			return false;
		}

		final MibNode node = (MibNode) obj;

		// Only the arc id decides equality, so MibTree's indexOf finds a sibling by arc number
		// alone.
		if (node.getId() == id)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @return hash code
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((access == null) ? 0 : access.hashCode());
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((nodes == null) ? 0 : nodes.hashCode());
		result = prime * result + ((oid == null) ? 0 : oid.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	/**
	 * @return the node as a string
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("MibNode: ");

		sb.append("id: ").append(id).append("; ");
		sb.append("oid: ").append(oid).append("; ");
		sb.append("value: ").append(value).append("; ");
		sb.append("type: ").append(type).append("; ");
		sb.append("status: ").append(status).append("; ");
		sb.append("access: ").append(access).append("; ");

		return sb.toString();
	}
}
