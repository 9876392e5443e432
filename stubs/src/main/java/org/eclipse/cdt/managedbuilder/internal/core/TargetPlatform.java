/* Stand-in for the host IDE (CDT managed builder): the target platform of a tool-chain, with its binary parsers. */
package org.eclipse.cdt.managedbuilder.internal.core;

public class TargetPlatform {
	private String[] binaryParserList;
	private final boolean extension;

	/** An extension target platform, as a tool-chain plug-in defines it. */
	public TargetPlatform(String... binaryParserIds) {
		this(true, binaryParserIds);
	}

	TargetPlatform(boolean extension, String... binaryParserIds) {
		this.extension = extension;
		this.binaryParserList = binaryParserIds;
	}

	public String[] getBinaryParserList() {
		return binaryParserList.clone();
	}

	public void setBinaryParserIds(String[] ids) {
		binaryParserList = ids.clone();
	}

	public boolean isExtensionElement() {
		return extension;
	}
}
