/*
 * Callbacks FileManager sends after folder loads and after file-list changes.
 */
package com.zenlavik.file;

import java.util.ArrayList;

public interface OnFileStatusChangeListener {
    void onFileListChange(ArrayList<FileInfo> fileList);

    void onFolderLoaded(boolean success, String path, ArrayList<FileInfo> fileList);
}
