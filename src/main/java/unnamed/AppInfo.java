/*
 * Serializable record of one installed app, filled through setters; only the label and package
 * name can be read back, and AppListAdapter2 uses those two for row text, prefix filtering and
 * lock entries.
 */
package unnamed;

import java.io.Serializable;

public class AppInfo implements Serializable{
	private String label;
	private String packageName;
	private String iconName;
	private String versionName;
	private String category;
	/**
	 * Stored as given; nothing in this class interprets the bits.
	 */
	private int flags;
	private String sourceDir;

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
}
