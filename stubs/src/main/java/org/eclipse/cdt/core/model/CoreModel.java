/* Stand-in for the host IDE (CDT core): the model that hands out the project description manager. */
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager;

public class CoreModel {
	private static final CoreModel model = new CoreModel();

	public static CoreModel getDefault() {
		return model;
	}

	public CProjectDescriptionManager getProjectDescriptionManager() {
		return CProjectDescriptionManager.getInstance();
	}
}
