/* Stand-in for the host IDE: what the IDE stores and defines for each configuration. */
package org.eclipse.cdt.internal.core.envvar;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public class IDEEnvironmentSupplier {
	private final Map<String, String> storage = new HashMap<String, String>();
	private final Map<String, String> variables = new HashMap<String, String>();

	public void setTargetToStorage(ICConfigurationDescription cfgDes, String key, String target) {
		storage.put(cfgDes.getId() + "/" + key, target);
	}

	/** What was stored under the key for the configuration, or null. */
	public String getTargetFromStorage(ICConfigurationDescription cfgDes, String key) {
		return storage.get(cfgDes.getId() + "/" + key);
	}

	public void setVariable(String name, String value, ICConfigurationDescription cfgDes) {
		variables.put(cfgDes.getId() + "/" + name, value);
	}

	/** The variable defined for the configuration, or null. */
	public IEnvironmentVariable getVariable(String name, ICConfigurationDescription cfgDes) {
		String value = variables.get(cfgDes.getId() + "/" + name);
		return value == null ? null : () -> value;
	}
}
