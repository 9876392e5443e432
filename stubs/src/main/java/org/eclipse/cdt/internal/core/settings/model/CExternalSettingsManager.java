/* Stand-in for the host IDE (CDT core): the reference of an external settings container. */
package org.eclipse.cdt.internal.core.settings.model;

import java.util.Objects;

public class CExternalSettingsManager {
	public static class CContainerRef {
		private final String factoryId;
		private final String containerId;

		public CContainerRef(String factoryId, String containerId) {
			this.factoryId = factoryId;
			this.containerId = containerId;
		}

		public String getFactoryId() {
			return factoryId;
		}

		public String getContainerId() {
			return containerId;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof CContainerRef && Objects.equals(factoryId, ((CContainerRef) obj).factoryId)
					&& Objects.equals(containerId, ((CContainerRef) obj).containerId);
		}

		@Override
		public int hashCode() {
			return Objects.hash(factoryId, containerId);
		}
	}
}
