/*
 * File chooser filter that lists only regular files, rejecting directories and null, under the
 * description "Files Only".
 */
package ca.talralix.sockeye.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class FilesOnlyFilter extends FileFilter {
    
    //Accept only plain files.
    public boolean accept(File f) {
        return ((f != null) && (f.isFile()));
    }
    
    public String getDescription() {
        return "Files Only";
    }
}
