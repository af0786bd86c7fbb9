package ca.talralix.sockeye.gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Provides an interface for a <code>JFileChooser</code>.
 *
 * <code>OpenSessionDialog</code> class intends to define a new dialog for
 * opening session configuration files (*.sks) with <i>3</i> filters:
 * <i>Sockeye session</i>, <i>Folder</i> and <i>Files Only</i>.
 *
 */
class OpenSessionDialog extends JFileChooser {

  /**
   * Creates a dialog window with the given parameters.
   *
   * @param dir a default path of the target directory
   * @see #approveSelection
   * @see ExtensionFilter
   * @see FolderFilter
   * @see FilesOnlyFilter
   *
   */
  public OpenSessionDialog( String dir ) {
    super(dir);
    this.setDialogTitle("Open session");
    // Prefills the name field with the pattern as a hint.
    this.setSelectedFile(new File("*.sks"));

    FileFilter[] filters = {
      new ExtensionFilter("Sockeye session (*.sks)", new String[] {".sks"}),
      new FolderFilter(),
      new FilesOnlyFilter()
    };

    for(int i=0; i<filters.length; i++)
      addChoosableFileFilter(filters[i]);

    // The session filter is the one selected when the chooser opens.
    setFileFilter(filters[0]);
  }

  /**
   * Accepts the selection only if the selected file name ends in
   * <i>.sks</i>; otherwise shows an error message.
   *
   * @see #getSelectedFile
   *
   */
  public void approveSelection() {
    File selectedFile = getSelectedFile();
    String filename=selectedFile.getName();
    // The test is on the name only and is case-sensitive. Returning without calling super keeps
    // the chooser open.
    if(!filename.endsWith(".sks")) {
      JOptionPane.showMessageDialog(
          getParent(), "Filename must end in .sks",
          "Invalid Filename", JOptionPane.ERROR_MESSAGE);
      return;
    }
    super.approveSelection();
  }

}//end of OpenSessionDialog class
