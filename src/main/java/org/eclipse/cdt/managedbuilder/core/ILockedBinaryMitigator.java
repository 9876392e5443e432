/*
 * Declares a contract of two boolean checks, each taking an array of path strings.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface ILockedBinaryMitigator {
	boolean requiresMitigation(String[] paths);
	boolean lockIsHeld(String[] paths);
}
