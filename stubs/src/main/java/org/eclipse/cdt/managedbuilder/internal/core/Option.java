/*
 * Stand-in for the host IDE (CDT managed builder): an option. What it does not set itself it takes
 * from its superclass.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public class Option implements IOption {
	private static final IManagedOptionValueHandler DEFAULT_HANDLER = (cfg, tool, option, argument, event) -> true;
	private final String id;
	private final String name;
	private final Option superClass;
	private final Integer valueType;
	private Object value;
	private final IManagedOptionValueHandler valueHandler;
	private final String valueHandlerExtraArgument;
	private final boolean extension;

	/** An extension option, as a tool-chain plug-in defines it; a String[] value is kept as a list. */
	public Option(String id, String name, Option superClass, Integer valueType, Object value) {
		this(id, name, superClass, valueType, value, null, null);
	}

	public Option(String id, String name, Option superClass, Integer valueType, Object value,
			IManagedOptionValueHandler valueHandler, String valueHandlerExtraArgument) {
		this(id, name, superClass, valueType, value, valueHandler, valueHandlerExtraArgument, true);
	}

	/** A tool's own option under superClass. */
	Option(Option superClass, Object value) {
		this(ManagedBuildManager.calculateChildId(superClass.getId(), null), null, superClass, null, value, null, null,
				false);
	}

	private Option(String id, String name, Option superClass, Integer valueType, Object value,
			IManagedOptionValueHandler valueHandler, String valueHandlerExtraArgument, boolean extension) {
		this.id = id;
		this.name = name;
		this.superClass = superClass;
		this.valueType = valueType;
		this.valueHandler = valueHandler;
		this.valueHandlerExtraArgument = valueHandlerExtraArgument;
		this.extension = extension;
		setValue(value);
	}

	/**
	 * Any value is accepted whatever the option's value type, while CDT's setters throw a
	 * BuildException for a value that does not fit that type.
	 */
	void setValue(Object value) {
		if (value instanceof String[])
			value = Arrays.asList((String[]) value);
		this.value = value instanceof List ? new ArrayList<Object>((List<?>) value) : value;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name != null || superClass == null ? name : superClass.getName();
	}

	public Object getValue() {
		return value != null || superClass == null ? value : superClass.getValue();
	}

	public int getValueType() {
		return valueType != null || superClass == null ? valueType : superClass.getValueType();
	}

	public boolean isExtensionElement() {
		return extension;
	}

	public IManagedOptionValueHandler getValueHandler() {
		if (valueHandler != null)
			return valueHandler;
		return superClass == null ? DEFAULT_HANDLER : superClass.getValueHandler();
	}

	public String getValueHandlerExtraArgument() {
		return valueHandlerExtraArgument != null || superClass == null ? valueHandlerExtraArgument
				: superClass.getValueHandlerExtraArgument();
	}

	public Option getSuperClass() {
		return superClass;
	}

	/** Whether its own id or a superclass's id is the given one. */
	boolean isUnder(String superId) {
		return id.equals(superId) || superClass != null && superClass.isUnder(superId);
	}
}
