/*
 * Plain VersionManager subtype that VersionManagerCenter registers under its UI key.
 */
package oms.mmc.version;

@SuppressWarnings({"unused", "WeakerAccess"})
public class UIVersionManager extends VersionManager {}
