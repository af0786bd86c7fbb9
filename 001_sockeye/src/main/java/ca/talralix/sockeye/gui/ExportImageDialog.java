/*
 * Save dialog for exporting the canvas as a JPEG image. It starts on the name 3Dcapture.jpg with
 * the JPEG filter active. Its approveSelection override decides whether the chooser really closes
 * with approval. A name without a .jpg or .jpeg suffix, a refused overwrite or an unwritable
 * target leaves the dialog open, and the caller sees an approved file only once
 * super.approveSelection is reached. getSelectedSize returns the shared static __current_canvas,
 * which starts at 1.
 */
package ca.talralix.sockeye.gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

class ExportImageDialog extends JFileChooser {
    
    protected static int __1024x768 = 0;
        
    protected static int __current_canvas = 1;
    
    //constructor
    protected ExportImageDialog() {
        super();
        this.setDialogTitle("Export Canvas As...");
        this.setSelectedFile(new File("3Dcapture.jpg"));
        FileFilter filters[] = {
            new ExtensionFilter("JPEG images (*.jpg, *.jpeg)", new String[]{".jpg", ".jpeg"}),
            new FolderFilter(),
            new FilesOnlyFilter(),
        };
        for (int i = 0; i < filters.length; ++i)
            this.addChoosableFileFilter(filters[i]);
        // The JPEG filter is made the active one; the folder and files-only filters stay in the
        // list for the user to switch to.
        this.setFileFilter(filters[0]);
    }
    
    public void approveSelection() {
        File selectedFile = this.getSelectedFile();
        String filename = selectedFile.getName();
        // The suffix test is case-sensitive, so a name such as shot.JPG is treated as invalid.
        if (!(filename.endsWith(".jpg") || filename.endsWith(".jpeg"))) {
            JOptionPane.showMessageDialog(this.getParent(),
                                           "Filename must end in .jpg or .jpeg",
                                          "Invalid Filename",
                                          JOptionPane.ERROR_MESSAGE);
            // The name is fixed up but super.approveSelection is not called, so the dialog stays
            // open; for example "capture" becomes "capture.jpg" and the user must approve again.
            this.setSelectedFile(new File(filename + ".jpg"));
        }
        else if (selectedFile.exists()) {
            String message = ("Overwrite " + filename + "?");
            int selection = JOptionPane.showConfirmDialog(null, message, "File Already Exists", 
                                                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                                                    JOptionPane.ERROR_MESSAGE);
            // Cancel closes the whole dialog, while No matches neither branch and leaves the
            // dialog open to pick another name.
            if (selection == JOptionPane.CANCEL_OPTION) 
                cancelSelection();
            else if (selection == JOptionPane.YES_OPTION) {
                // An existing target is accepted only if it is a regular file that can be written;
                // otherwise an error is shown and the dialog stays open.
                if (selectedFile.canWrite() && selectedFile.isFile())
                    super.approveSelection();
                else {
                    JOptionPane.showMessageDialog(this.getParent(),
                                                   "You do not have permission to write to that file",
                                                  "File not Writable", 
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else {
            File parentDirectory = selectedFile.getParentFile();
            // A new file is accepted only when its parent directory is writable.
            if (!(parentDirectory.canWrite())) {
                JOptionPane.showMessageDialog(this.getParent(),
                                              "You do not have permission to write to that directory",
                                              "Directory not Writable", 
                                              JOptionPane.ERROR_MESSAGE);
            }
            else
                super.approveSelection();
        }
    }
    //getters
    public int getSelectedSize() { return __current_canvas; }
}
