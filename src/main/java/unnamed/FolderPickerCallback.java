/*
 * A one-method callback through which a folder picker hands back the chosen path.
 */
package unnamed;

/**
 * Told the folder being browsed when the picker's OK is pressed.
 */
public interface FolderPickerCallback {
    void onFolderPicked(String path);
}
