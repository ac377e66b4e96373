// Stand-in for FML's IExtensionPoint: something a mod hands the loader through its container.
package net.neoforged.fml;

/** Something a mod hands the loader through its container. */
public interface IExtensionPoint {}
