/*
 * File chooser filter that lists only directories, rejecting plain files and null, under the
 * description "Folders Only".
 */
package ca.talralix.sockeye.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class FolderFilter extends FileFilter {
    ///Accept all directories 
    public boolean accept(File f) {
        return ((f != null) && (f.isDirectory()));
    }
    
    public String getDescription() {
        return "Folders Only";
    }
}
