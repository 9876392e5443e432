/* Stand-in for the host IDE (its addition to CDT core): the backend of each target the host knows. */
package org.eclipse.cdt.core;

import java.util.HashMap;
import java.util.Map;

public class TargetsManager {
	private static final TargetsManager instance = new TargetsManager();
	private final Map<String, Integer> backends = new HashMap<String, Integer>();

	public static TargetsManager getInstance() {
		return instance;
	}

	/** Registers a target name with its backend: 1 is C-Model, 2 is SystemC. */
	public void setTargetBackend(String name, int backend) {
		backends.put(name, backend);
	}

	/** The backend registered for the target name, 0 if it is unknown. */
	public int getTargetBackend(String name, int kind, String cfgId) {
		return backends.getOrDefault(name, 0);
	}
}
