/* Stand-in for the host IDE (CDT managed builder): copies a tool's settings onto another tool. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class BuildSettingsUtil {
	/**
	 * Each option that from holds itself is set on the option of to that stands under the same
	 * extension option, the nearest one that to has; options that to lacks are skipped.
	 */
	public static void copySettings(ITool from, ITool to) {
		for (IOption option : from.getOptions()) {
			if (option.isExtensionElement())
				continue;
			for (Option superClass = ((Option) option).getSuperClass(); superClass != null; superClass = superClass
					.getSuperClass()) {
				IOption target = to.getOptionBySuperClassId(superClass.getId());
				if (target != null) {
					((Tool) to).setOption(target, option.getValue());
					break;
				}
			}
		}
	}
}
