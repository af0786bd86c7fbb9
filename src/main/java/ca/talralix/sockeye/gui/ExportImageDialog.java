/*
 * File chooser for saving the canvas as a JPEG, preset to "3Dcapture.jpg" with the JPEG filter
 * active. approveSelection checks the choice before the dialog can close with approval. The name
 * must end in .jpg or .jpeg, an existing file needs an overwrite confirmation and write access,
 * and a new file needs a writable directory. The dialog closes as approved only through
 * super.approveSelection.
 */
package ca.talralix.sockeye.gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser dialog for exporting the canvas as a JPEG image.
 *
 */
class ExportImageDialog extends JFileChooser {
    /**
     * Size options for the export; getSelectedSize returns __current_canvas, whose value is 1.
     */
    protected static int __1024x768 = 0;
    protected static int __current_canvas = 1; //1 for "current canvas"
    
    protected ExportImageDialog() {        
        setDialogTitle("Export Canvas As...");
        setSelectedFile(new File("3Dcapture.jpg"));
        FileFilter[] filters =  new FileFilter[] { 
            new ExtensionFilter("JPEG images (*.jpg, *.jpeg)", new String[] { ".jpg", ".jpeg" }), 
            new FolderFilter(),
            new FilesOnlyFilter()
        };
        for (int i = 0; i < filters.length; i++) {
            addChoosableFileFilter(filters[i]);
        }
        // The JPEG filter is made the active one; the other two stay selectable.
        setFileFilter(filters[0]);        
    }


    public void approveSelection() {
        File selectedFile = getSelectedFile();
        String filename = selectedFile.getName();
        // The check ignores case, so "Shot.JPG" passes, while "shot.png" fails and is replaced by
        // "shot.png.jpg".
        if (!(filename.toLowerCase().endsWith(".jpg") || filename.toLowerCase().endsWith(".jpeg"))) {            
            JOptionPane.showMessageDialog(getParent(), 
                                          "Filename must end in .jpg or .jpeg", 
                                          "Invalid Filename", JOptionPane.ERROR_MESSAGE);
            // Returns without approving, so the dialog stays open and the user must approve the
            // corrected name again.
            setSelectedFile(new File(filename  + ".jpg"));
            return;
        }
        if (selectedFile.exists()) {
            String message = "Overwrite "+filename+"?";
            int response = JOptionPane.showConfirmDialog(null, message, 
                                                         "File Already Exists", 
                                                         JOptionPane.YES_NO_CANCEL_OPTION, 
                                                         JOptionPane.ERROR_MESSAGE);
            // Cancel closes the chooser as cancelled, No keeps it open for another name, and Yes
            // goes on to the write check. Closing the confirm box returns none of these, so the
            // chooser also stays open.
            if (response == JOptionPane.CANCEL_OPTION) {
                cancelSelection(); 
            } else if (response == JOptionPane.YES_OPTION) {
                // isFile also rejects a directory that happens to have a .jpg name.
                if (!selectedFile.canWrite() || !selectedFile.isFile()) {
                    JOptionPane.showMessageDialog(getParent(), 
                                                  "You do not have permission to write to that file", 
                                                  "File not Writable", JOptionPane.ERROR_MESSAGE);
                } else {
                    super.approveSelection(); 
                }
            }
        } else {
            // For a new file, write permission on its containing directory decides whether it can
            // be created.
            if (!selectedFile.getParentFile().canWrite()) {
                JOptionPane.showMessageDialog(getParent(), 
                                              "You do not have permission to write to that directory", 
                                              "Directory not Writable", JOptionPane.ERROR_MESSAGE);
            } else {
                super.approveSelection(); 
            }
        }
    }

    public int getSelectedSize()  {
        return __current_canvas;
    }   
}
