/*
 * Stand-in for the host IDE (CDT managed builder): a tool-chain. Its name, target platform and
 * error parsers not set on it come from its superclass.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public class ToolChain implements IToolChain {
	private final String id;
	private final String name;
	private final ToolChain superClass;
	private final List<Tool> tools;
	private TargetPlatform targetPlatform;
	private String errorParserIds;
	FolderInfo folderInfo;

	/** An extension tool-chain, as a tool-chain plug-in defines it; error parser ids are separated by ';'. */
	public ToolChain(String id, String name, ToolChain superClass, TargetPlatform targetPlatform,
			String errorParserIds, Tool... tools) {
		this.id = id;
		this.name = name;
		this.superClass = superClass;
		this.targetPlatform = targetPlatform;
		this.errorParserIds = errorParserIds;
		this.tools = Arrays.asList(tools);
		for (Tool tool : tools)
			tool.toolChain = this;
	}

	/**
	 * A tool-chain of a project under superClass: a copy of base's own settings and tools, or, with
	 * no base, one new tool under each tool of superClass.
	 */
	ToolChain(ToolChain superClass, String id, String name, ToolChain base) {
		this(id, name, superClass, base == null ? null : base.targetPlatform,
				base == null ? null : base.errorParserIds, tools(base == null ? superClass : base, base != null));
	}

	private static Tool[] tools(ToolChain from, boolean copy) {
		List<Tool> tools = new ArrayList<Tool>();
		for (Tool tool : from.tools)
			tools.add(copy ? new Tool(tool.getSuperClass(), tool) : new Tool(tool, null));
		return tools.toArray(new Tool[tools.size()]);
	}

	/** A copy of this project tool-chain, under the same superclass. */
	ToolChain copy() {
		return new ToolChain(superClass, ManagedBuildManager.calculateChildId(superClass.getId(), null), name, this);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name != null || superClass == null ? name : superClass.getName();
	}

	public ITool[] getTools() {
		return tools.toArray(new ITool[tools.size()]);
	}

	public IToolChain getSuperClass() {
		return superClass;
	}

	public TargetPlatform getTargetPlatform() {
		return targetPlatform != null || superClass == null ? targetPlatform : superClass.getTargetPlatform();
	}

	/** A target platform of the tool-chain's own, made on first use. */
	public TargetPlatform getTargetPlatformData() {
		if (targetPlatform == null || targetPlatform.isExtensionElement())
			targetPlatform = new TargetPlatform(false);
		return targetPlatform;
	}

	/** Error parser ids separated by ';', as the user sets them on a project's tool-chain. */
	public void setErrorParserIds(String ids) {
		errorParserIds = ids;
	}

	/** The very string defined, the superclass's when none is. */
	public String getErrorParserIdsAttribute() {
		return errorParserIds != null || superClass == null ? errorParserIds
				: superClass.getErrorParserIdsAttribute();
	}
}
