/* Stand-in for the host IDE (CDT managed builder): a pending change of a folder's tool-chain. */
package org.eclipse.cdt.managedbuilder.tcmodification;

import org.eclipse.cdt.managedbuilder.core.IToolChain;

public interface IFolderInfoModification extends IToolListModification {
	/** The folder's tool-chain now. */
	IToolChain getToolChain();
}
