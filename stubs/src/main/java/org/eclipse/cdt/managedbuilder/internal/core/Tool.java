/*
 * Stand-in for the host IDE (CDT managed builder): a tool. Its name, input extensions, output
 * prefix and options not set on it come from its superclass.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

public class Tool implements ITool {
	private final String id;
	private final String name;
	private final Tool superClass;
	private final String[] inputExtensions;
	private final List<Option> options = new ArrayList<Option>();
	private String outputPrefix;
	private boolean filteredOut;
	ToolChain toolChain;

	/** An extension tool, as a tool-chain plug-in defines it. */
	public Tool(String id, String name, Tool superClass, String[] inputExtensions, Option... options) {
		this.id = id;
		this.name = name;
		this.superClass = superClass;
		this.inputExtensions = inputExtensions;
		this.options.addAll(Arrays.asList(options));
	}

	/** A tool of a project under superClass, with copies of the options and output prefix base holds itself. */
	Tool(Tool superClass, Tool base) {
		this(ManagedBuildManager.calculateChildId(superClass.getId(), null), null, superClass, null);
		if (base != null) {
			for (Option option : base.options)
				options.add(new Option(option.getSuperClass(), option.getValue()));
			outputPrefix = base.outputPrefix;
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name != null || superClass == null ? name : superClass.getName();
	}

	public IOption[] getOptions() {
		List<IOption> all = new ArrayList<IOption>(options);
		if (superClass != null)
			for (IOption inherited : superClass.getOptions())
				if (options.stream().noneMatch(own -> own.isUnder(inherited.getId())))
					all.add(inherited);
		return all.toArray(new IOption[all.size()]);
	}

	public IOption getOptionBySuperClassId(String superId) {
		for (IOption option : getOptions())
			if (((Option) option).isUnder(superId))
				return option;
		return null;
	}

	/**
	 * An option the tool holds itself takes the value in place; any other gets an option of the
	 * tool's own under it, holding the value. Returns the option that holds the value.
	 */
	public IOption setOption(IOption option, Object value) {
		Option holder = (Option) option;
		if (!options.contains(holder)) {
			holder = new Option(holder, null);
			options.add(holder);
		}
		holder.setValue(value);
		return holder;
	}

	public String getOutputPrefix() {
		if (outputPrefix != null)
			return outputPrefix;
		return superClass == null ? "" : superClass.getOutputPrefix(); //$NON-NLS-1$
	}

	public void setOutputPrefixForPrimaryOutput(String prefix) {
		outputPrefix = prefix;
	}

	public IResourceInfo getParentResourceInfo() {
		return toolChain == null ? null : toolChain.folderInfo;
	}

	public String[] getAllInputExtensions(IProject project) {
		if (inputExtensions != null)
			return inputExtensions;
		return superClass == null ? new String[0] : superClass.getAllInputExtensions(project);
	}

	/** Marks the tool, and the tools under it, as filtered out of the folders that use them. */
	public void setFilteredOut(boolean filteredOut) {
		this.filteredOut = filteredOut;
	}

	boolean isFilteredOut() {
		return filteredOut || superClass != null && superClass.isFilteredOut();
	}

	Tool getSuperClass() {
		return superClass;
	}

	/** Whether its own id or a superclass's id is the given one. */
	boolean isUnder(String superId) {
		return id.equals(superId) || superClass != null && superClass.isUnder(superId);
	}
}
