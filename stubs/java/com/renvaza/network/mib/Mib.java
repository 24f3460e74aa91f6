/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.Mib), which is not available. It
 * holds only the members the project calls and hands the parsing to jsmiparser.
 */
package com.renvaza.network.mib;

import com.renvaza.common.utils.Oid;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiNotificationType;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiSymbol;
import org.jsmiparser.smi.SmiTrapType;
import org.jsmiparser.smi.SmiVariable;

/**
 * The shared store of the loaded MIB modules. The modules are parsed together, on first use after
 * a load, so that each resolves its imports from the others whatever their load order.
 */
public class Mib {

    private static final Mib MIB = new Mib();

    /**
     * Module sources by name; loading a name again replaces its source.
     */
    private final Map<String, URL> sources = new LinkedHashMap<>();
    private org.jsmiparser.smi.SmiMib parsed;

    public static Mib getMib() {
        return MIB;
    }

    synchronized void addSource(String name, URL source) {
        sources.put(name, source);
        parsed = null;
    }

    private synchronized org.jsmiparser.smi.SmiMib parsed() {
        if (parsed == null) {
            SmiDefaultParser parser = new SmiDefaultParser();
            parser.getFileParserPhase().setInputUrls(new ArrayList<>(sources.values()));
            parser.setFailOnError(false);
            parsed = parser.parse();
        }
        return parsed;
    }

    /**
     * @return the OBJECT-TYPE with this descriptor in any loaded module, or null
     */
    public ObjectType getObjectType(String descriptor) {
        List<SmiObjectType> found = parsed().getObjectTypes().findAll(descriptor);
        if (found.isEmpty()) {
            return null;
        }
        SmiObjectType type = found.get(0);
        return new ObjectType(descriptor, new Oid(type.getOid()), new Syntax(type.getType()));
    }

    /**
     * @return the definition with this descriptor in any loaded module, or null
     */
    public MibAttribute getAttribute(String descriptor) {
        for (SmiSymbol symbol : parsed().getSymbols().findAll(descriptor)) {
            Attribute attribute = toAttribute(symbol);
            if (attribute instanceof MibAttribute) {
                return (MibAttribute) attribute;
            }
        }
        return null;
    }

    /**
     * @return the module with this name, or null when it is not loaded
     */
    public MibModule getMIBDefinition(String moduleName) {
        SmiModule module = parsed().findModule(moduleName);
        if (module == null) {
            return null;
        }
        List<Attribute> attributes = new ArrayList<>();
        for (SmiSymbol symbol : module.getSymbols()) {
            attributes.add(toAttribute(symbol));
        }
        return new MibModule(attributes);
    }

    private static Attribute toAttribute(SmiSymbol symbol) {
        String name = symbol.getId();
        if (symbol instanceof SmiTrapType) {
            SmiTrapType trap = (SmiTrapType) symbol;
            return new TrapType(name, new Oid(trap.getEnterpriseOid().getOidStr() + "." + trap.getSpecificType()),
                    ids(trap.getVariables()), trap.getDescription());
        } else if (symbol instanceof SmiNotificationType) {
            SmiNotificationType notification = (SmiNotificationType) symbol;
            return new NotificationType(name, new Oid(notification.getOid()), ids(notification.getObjects()),
                    notification.getDescription());
        } else if (symbol instanceof SmiObjectType) {
            SmiObjectType type = (SmiObjectType) symbol;
            return new ObjectType(name, new Oid(type.getOid()), new Syntax(type.getType()));
        } else if (symbol instanceof SmiOidValue) {
            return new MibAttribute(name, new Oid(((SmiOidValue) symbol).getOid()));
        }
        // a type or textual convention: a name without an OID
        return new Attribute() {
            @Override
            public String getName() {
                return name;
            }
        };
    }

    private static List<String> ids(List<SmiVariable> variables) {
        List<String> result = new ArrayList<>();
        for (SmiVariable variable : variables) {
            result.add(variable.getId());
        }
        return result;
    }
}
