/*
 * Orders AppInfo objects by label, case-insensitively, through the raw Comparator interface; any
 * other argument type fails the cast.
 */
package unnamed;

import java.util.Comparator;

public class AppNameComparator implements Comparator {


    @Override
    public int compare(Object a, Object b){
        return compareNames((AppInfo)a, (AppInfo)b);
    }

    public int compareNames(AppInfo a, AppInfo b){
        return a.getLabel().compareToIgnoreCase(b.getLabel());
    }

}
