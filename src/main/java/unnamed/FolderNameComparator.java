/*
 * Orders folder names with String.compareTo, which is case-sensitive, so for example "Zed" sorts
 * before "alpha".
 */
package unnamed;

import java.util.Comparator;

class FolderNameComparator implements Comparator {

	final FolderPicker folderPicker;
	
	FolderNameComparator(FolderPicker folderPicker) {
		this.folderPicker = folderPicker;
	}
	
	public int compareNames(String lhs, String rhs) {
		return lhs.compareTo(rhs);
	}

	@Override
	public int compare(Object lhs, Object rhs) {

		// Both items must be Strings; anything else throws ClassCastException.
		return compareNames((String)lhs, (String)rhs);
	}
}
