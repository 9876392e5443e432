/* Stand-in for the host IDE (CDT managed builder): makes tool-chain modifications. */
package org.eclipse.cdt.managedbuilder.tcmodification;

import org.eclipse.cdt.managedbuilder.core.IFileInfo;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;

public interface IToolChainModificationManager {
	IFolderInfoModification createModification(IFolderInfo folderInfo);

	IToolListModification createModification(IFileInfo fileInfo);
}
