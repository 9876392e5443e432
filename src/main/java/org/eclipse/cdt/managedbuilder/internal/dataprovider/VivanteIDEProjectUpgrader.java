/*
 * Rewrites the path-list options of selected build tools in every managed-build configuration so
 * that include and library directories follow the ${VIV_IDE_TARGET} layout. convertProject fills a
 * tool-name-to-option-id table, walks each configuration's tools, and rewrites each path entry
 * through a fixed sequence of string edits. It drops duplicates, adds a jpeg entry after any
 * ovxlib entry, and writes the list back through setStringOption. isOldCmdtoolsStructure decides
 * whether a path lacks a backend folder and so needs vsimulator inserted. The given project
 * description is returned unchanged.
 */
package org.eclipse.cdt.managedbuilder.internal.dataprovider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.ICProjectConverter;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;

/**
 * migration vsimulator/cmodel/systemc to ${VIV_IDE_TARGET}
 * */
public class VivanteIDEProjectUpgrader implements ICProjectConverter {
	/**
	 * Filled on every convertProject call, and put overwrites existing keys, so repeated calls do
	 * not grow it.
	 */
	private final Map<String, String> optionsTableMap = new HashMap<String, String>();
    
    /**
     * Maps a tool's display name, matched exactly against tool.getName(), to the superclass id of
     * its path-list option.
     */
    private static final String[][] optionsTable = {
     { "GCC Assembler", "gnu.both.asm.option.include.paths" },
     { "GCC C Compiler", "gnu.c.compiler.option.include.paths" },
     { "GCC C++ Compiler", "gnu.cpp.compiler.option.include.paths" },   
     { "OpenVX Compiler", "vip.vc.compiler.option.include.paths" },
     { "OpenCL Compiler", "vip.cl.compiler.option.include.paths" },
     { "GCC C Linker", "gnu.c.link.option.paths" },
     { "GCC C++ Linker", "gnu.cpp.link.option.paths" },
    };
    
    /**
     * Backend folder names that mark a path as already in the per-backend layout when they follow
     * an SDK or VIP variable.
     */
    private static final String[] backends = {
        "vsimulator", "cmodel", "systemc", "common"
    };
    
    /**
     * A later row with the same tool name replaces an earlier one.
     */
    void initSimpleConvertionTable(String[][] options, Map<String, String> table){
    	for (int i=0; i<options.length; i++){
    		table.put(options[i][0], options[i][1]);
    	}
    }

	@Override
	public ICProjectDescription convertProject(IProject project, IProjectDescription projectDescription, String converterId,
			ICProjectDescription cpd) throws CoreException {
		initSimpleConvertionTable(optionsTable, optionsTableMap);
		
		// modify all include paths.
		IConfiguration []configs = ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations();
		final String sdkEnv = "${VIVANTE_SDK_DIR}";
		final String vipEnv = "${VIVANTE_VIP_HOME}cmdtools";
		String ideTarget = "${VIV_IDE_TARGET}";
		for(IConfiguration config : configs){			
			ITool []tools = config.getTools();
			for(ITool tool : tools){
				String toolName = tool.getName();
				if(optionsTableMap.containsKey(toolName)){
					String key = optionsTableMap.get(toolName);
					Object curValue = null;
					IOption curOption = null;
				
					ArrayList<String> newValue = new ArrayList<String>();
					curOption = tool.getOptionBySuperClassId(key);
					if (curOption != null)
						curValue = curOption.getValue();
					
					// A missing option is skipped, only list-valued options are rewritten, and an
					// empty list is never written back.
					if (curValue instanceof ArrayList){
						ArrayList<String> nameset = (ArrayList<String>) curValue;
						if (!nameset.isEmpty())
						{
							Iterator<String> names = nameset.iterator();
							while (names.hasNext())
							{
								String name = names.next().trim();
								// This rename runs first so that the vipEnv test below also
								// matches old vcmdtools paths. For example,
								// "${VIVANTE_VIP_HOME}vcmdtools/inc" becomes
								// "${VIVANTE_VIP_HOME}cmdtools/vsimulator/inc" when '/' is the
								// separator.
								name = name.replace("vcmdtools", "cmdtools");
								//replace vsimulator/cmodel/systemc by ${VIV_IDE_TARGET}
								if (name.contains(sdkEnv)){
									if (isOldCmdtoolsStructure(sdkEnv, name)){
										// The backend is appended directly with no separator, and
										// the loop below strips separators after the variable. For
										// example, "${VIVANTE_SDK_DIR}/include" becomes
										// "${VIVANTE_SDK_DIR}vsimulator/include".
										name = name.replace(sdkEnv, sdkEnv+"vsimulator");//default vsi
									}
									 // no separator is allowed after the SDK variable.
						            while (name.contains(sdkEnv + File.separator)) // check /
						                name = name.replace(sdkEnv + File.separator, sdkEnv);
								}else if (name.contains(vipEnv)) {
						            if (isOldCmdtoolsStructure(vipEnv, name)) {
						                name = name.replace(vipEnv,vipEnv + File.separator +"vsimulator"); //default vsi 
						            }
								} 
								if (name.contains(ideTarget)) {									 
						            int charIndex =  name.indexOf(ideTarget);
						            // si and ei widen outward over the separators adjoining the
						            // first ${VIV_IDE_TARGET}.
						            int si = charIndex - 1; // start index
						            int ei = charIndex + ideTarget.length(); // end index 
						            // path start index
						            while (si >= 0 && name.charAt(si) == File.separatorChar){
						                si--;
						            }
						            // path end index
						            while (ei < name.length() && name.charAt(ei) == File.separatorChar){
						                ei++;
						            }
						            // path start & end recovery
						            if (si != charIndex -1 || ei != charIndex+ideTarget.length()){
						            	if (name.contains(sdkEnv))
						            		name = name.replace(name.substring(si+1, ei), ideTarget);
						            	else
						            		name = name.replace(name.substring(si+1, ei), File.separator+ideTarget);
						            }
								}
								
								// Only OpenCL or OpenVX configurations swap vsimulator for the
								// target. The "vsimulator/" form also drops its separator, so
								// "${VIVANTE_SDK_DIR}vsimulator/include" becomes
								// "${VIVANTE_SDK_DIR}${VIV_IDE_TARGET}include".
								if (config.getId().contains("opencl") || config.getId().contains("openvx")) {
									if (name.contains("vsimulator" + File.separator))
										name = name.replace("vsimulator" + File.separator, ideTarget);
									else if (name.endsWith("vsimulator"))
										name = name.replace("vsimulator", ideTarget);
								}
								
								
								// Keeps first-seen order and collapses entries that the rewriting
								// made identical.
								if (!newValue.contains(name))
									newValue.add(name);
								// Quotes are ignored only for the suffix test, so a quoted
								// "x/ovxlib" entry yields a quoted "x/jpeg" entry.
								String unquoted = name.replace("\"","");
								if (unquoted.endsWith("ovxlib") || unquoted.endsWith("ovxlib" + File.separator)){
									String jpegName = name.replace("ovxlib", "jpeg");
									if (!newValue.contains(jpegName))
										newValue.add(jpegName);
								}
							}
							//set value
							setStringOption(config, tool, key, newValue);
						}
					}
				}
			}
		}		
		
		return cpd;
	}
	
    /*
     * Judge whether the include path is in the format as old cmdtools/vcmdtools
     */
    private boolean isOldCmdtoolsStructure(String environment, String name) {
        // Returns false as soon as any backend follows the variable after a separator. For the SDK
        // variable, a directly attached backend also counts, and on win32 a forward slash also
        // counts.
        for (String backend : backends) {
            if (name.contains(environment + File.separator + backend)) {
                return false;
            } else if (environment.equals("${VIVANTE_SDK_DIR}") && name.contains(environment + backend)) {
                return false;
            } else if (Platform.getOS().equals("win32")) {// for windows
                if (name.contains(environment + "/" + backend))
                    return false;
            }
        }

        // A path already using the target variable is treated as converted.
        if (name.contains("${VIV_IDE_TARGET}"))
            return false;

        return true;
    }
    
	/**
	 * Looks the option up again and writes nothing if it is absent. A BuildException is printed
	 * and swallowed, leaving that option as it was.
	 */
	public void setStringOption(IConfiguration config,ITool tool, String key, ArrayList<String> newValue){
		IOption option = tool.getOptionBySuperClassId(key);
		if(option != null){
			try {
				String[] arrayStrs = new String[newValue.size()];
				int i = 0;
				for(String s : newValue){					
					arrayStrs[i] = s;
					i++;
				}
				config.setOption(tool, option, arrayStrs);
			} catch (BuildException e) {
				e.printStackTrace();
			}
		}
	}
    
	@Override
	public boolean canConvertProject(IProject project, String converterId, ICProjectDescription cpd) {
		// A null id is rejected; otherwise any id containing "upgrader" is accepted.
		if (converterId != null){
			if (converterId.contains("upgrader"))
				return true;
		}
			
		return false;
	}

}
