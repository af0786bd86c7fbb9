package ca.talralix.sockeye.sde.gui;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * The <code>SockeyeFileChooser</code> class is a special <code>JFileChooser</code> designed
 * to have persistent settings regarding file saving and opening.
 * It has two JDialogs, one for saving a file and one for opening a file.
 * Each one has a custom file filter and also special features.
 * In order to conserve memory, only one instance is ever permitted
 * This is accomplished by having a private constructor, and the only way to get an instance
 * is through calling the factory <code>getSockeyeFileChooser</code>
 */

public class SockeyeFileChooser extends JFileChooser {
	private static boolean instantiated = false;

	/**
	 * Class Constructor
	 */
	private SockeyeFileChooser() {
		// Starts browsing in the process working directory.
		super(new File("."));
	}
	
	/**
	 * This is the only way to obtain instances of the <code>SockeyeFileChooser</code>
	 * class.  It is designed to prevent more than one instance of the
	 * <code>SockeyeFileChoser</code> to exist.
	 * 
	 * @return a new SockeyeFileChooser if there are no others in existance
	 */

	public static SockeyeFileChooser getSockeyeFileChooser() {
		if( !instantiated ) {
			return new SockeyeFileChooser();
		}
		System.out.println("Only one instance of SockeyeFileChooser can be present at one time");
		return null;
	}

	/**
	 * The method displays a "Save" <code>JFileChooser</code> 
	 * If the file exists, a specific dialog will be displayed to change the option
	 * 
	 * @param parent the <code>Component</code> that called this method
	 * @param extension the extension of the data that is to be saved
	 * @param data the <code>String</code> to be saved.
	 */

	public void showSaveDialog(Component parent, String extension, String data) {
		setDialogTitle("Save");
		// The filter and the default file name are both chosen by extension. An unknown extension
		// gives a null filter and the name Unknown File Format.
		setFileFilter( FileFilters.getFileFilter(extension) );
		setSelectedFile(getFile(extension));

		// Writing happens only after approveSelection has accepted the name and any overwrite.
		// Failures are only printed, and the dialog has already closed.
		if( super.showSaveDialog(parent)==SockeyeFileChooser.APPROVE_OPTION ) {
			try {
				saveFile(data, this.getSelectedFile(), extension);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The method displays a "Save" <code>JFileChooser</code> 
	 * If the file exists, a specific dialog will be displayed to change the option
	 * Note: this method simply shows the dialog and lets the user choose an option. 
	 * No actual saving is performed.
	 * 
	 * @param parent the component calling this method 
	 * @param extension the extension under which to save this file.
	 * @return an <code>int</code> corresponding to the selection made.
	 * 
	 * @see javax.swing.JFileChooser
	 */

	public int showSaveDialog(Component parent, String extension) {
		setDialogTitle("Save");
		setFileFilter(FileFilters.getFileFilter(extension));
		setSelectedFile(getFile(extension));
		return super.showSaveDialog(parent);
	}
	
	/**
	 * This method displays a "Save" <code>JFileChooser</code> that is filtered to show files only.
	 * Note: this method simply shows the dialog and lets the user choose an option. 
	 * No actual saving is performed.
	 * 
	 * @param parent the component calling this method 
	 * @return an <code>int</code> corresponding to the selection made.
	 * 
	 * @see javax.swing.JFileChooser
	 */

	public int showSaveDialog(Component parent) {
		setDialogTitle("Save");
		// getFile has no entry for files, so the preselected name is Unknown File Format.
		// approveSelection refuses it until the user types a name with an accepted extension.
		setFileFilter(FileFilters.getFileFilter("files"));
		setSelectedFile(getFile("files"));
		return super.showSaveDialog(parent);
	}
	
	/**
	 * This method displays a "Open" <code>JFileChooser</code> that is filtered to show files only.
	 * Note: this method simply shows the dialog and lets the user choose an option. 
	 * No actual opening is performed.
	 * 
	 * @param parent the component calling this method 
	 * @return an <code>int</code> corresponding to the selection made.
	 * 
	 * @see javax.swing.JFileChooser
	 */
	
	public int showOpenDialog(Component parent) {
		setDialogTitle("Open");
		setFileFilter(FileFilters.getFileFilter("files"));
		// The filter lists all files, but the default name comes from raw, which is Sequence.txt.
		setSelectedFile(getFile("raw"));
		return super.showOpenDialog(parent);
	}

	/**
	 * This method displays a "Open" <code>JFileChooser</code>
	 * Note: this method simply shows the dialog and lets the user choose an option. 
	 * No actual opening is performed.
	 * 
	 * @param parent the <code>Component</code> that called this method
	 * @param extension the extension of the file that is to be opened
	 * @return an <code>int</code> corresponding to the selection made.
	 */
	
	public int showOpenDialog(Component parent, String extension) {
		setDialogTitle("Open");
		setFileFilter( FileFilters.getFileFilter(extension) );
		setSelectedFile(getFile(extension));
		return super.showOpenDialog(parent);
	}

	/**
	 * Overrides JFileChooser's <code>approveSelection</code> and adds functionality
	 * such as checking if files already exists and asking for confirmation and also making
	 * sure read/write permissions are correct.
	 * 
	 * @see javax.swing.JFileChooser
	 */
	
	public void approveSelection() {
		File selectedFile = getSelectedFile();
		// The mode comes from the dialog title. Only Save, in any case, runs the save checks;
		// every other title is treated as open.
		if( this.getDialogTitle().toLowerCase().equals("save") ) {
			String filename = selectedFile.getName().toLowerCase();
			// Save accepts .jpg, .jpeg, .fasta and .txt. The name is lowercased first, so
			// seq.FASTA passes. Returning leaves the chooser open.
			if( !(filename.endsWith(".jpg") || filename.endsWith(".jpeg")
						|| filename.endsWith(".fasta") || filename.endsWith(".txt"))
			) {
				JOptionPane.showMessageDialog(getParent(), "Filename must end in specific extension", "Invalid Filename", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else  {
				if( selectedFile.exists() ) {
					String message = "Overwrite " + filename + "?";
					// Answering No keeps the chooser open so another name can be picked.
					int response = JOptionPane.showConfirmDialog(null, message, "File Already Exists", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
					if( response == JOptionPane.YES_OPTION ) {
						// An existing target must be a regular, writable file. A directory or
						// read-only file is refused and the chooser stays open.
						if( selectedFile.canWrite() && selectedFile.isFile() ) {
							super.approveSelection();
						}
						else {
							JOptionPane.showMessageDialog(getParent(), "You do not have permission to write to that file", "File not Writable", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				else {
					// A new file needs a writable parent directory.
					if( !(selectedFile.getParentFile().canWrite()) ) {
						JOptionPane.showMessageDialog(getParent(), "You do not have permission to write to that directory", "Directory not Writable", JOptionPane.ERROR_MESSAGE);
					}
					else {
						super.approveSelection();
					}
				}
			}
		}
		else {
			String filename = selectedFile.getName().toLowerCase();
			// Open accepts the save extensions plus .gff.
			if( !(filename.endsWith(".jpg") || filename.endsWith(".jpeg")
						|| filename.endsWith(".fasta") || filename.endsWith(".txt")
						|| filename.endsWith(".gff"))
			) {
				JOptionPane.showMessageDialog(getParent(), "Cannot Open Filename of specified extension", "Invalid Filename", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else {
				// The file may have been removed since the directory was listed.
				if( selectedFile.exists() ) {
					if( selectedFile.canRead() ) {
						super.approveSelection();
					}
					else {
						JOptionPane.showMessageDialog(getParent(), "You do not have read permissions for the selected file", "File not Readable", JOptionPane.ERROR_MESSAGE);	
					}
				}
				else {
					JOptionPane.showMessageDialog(getParent(), "The selected File no Longer exists", "File not Found", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Resets the instantiated flag that prevents more than one instance 
	 * of <code>SockeyeFileChoser</code> from existing
	 */

	public void finalize() {
		instantiated = false;
	}

	/**
	 * Returns a <code>File</code> object that corresponds to the default name selection depending on what
	 * the extension that is passed into the argument is.
	 * 
	 * @param extension a <code>String</code> representing the extension
	 * @return a <code>File</code> with a default name
	 */

	private File getFile(String extension) {
		// Matching ignores case; both jpg and jpeg give image.jpeg.
		if( extension.toLowerCase().equals("fasta") )
			return new File("Sequence.fasta");
		if( extension.toLowerCase().equals("raw") )
			return new File("Sequence.txt");
		if( extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("jpg") )
			return new File("image.jpeg");
		if( extension.toLowerCase().equals("gff") ) {
			return new File("Sequence.gff");
		}
		return new File("Unknown File Format");
	}

	/**
	 * Saves the <code>String</code> passed into the filename given.
	 * It is assumed that the user has already confirmed the dialog box to overwrite a file.
	 * 
	 * @throws FileNotFoundException if we can't create such a file name
	 * @throws IOException if we can't write the file  
	 */

	private void saveFile( String data, File outputFile, String extension ) throws IOException, FileNotFoundException {
		// Only fasta and raw data are written. Any other extension returns without writing and
		// without error.
		if(	extension.toLowerCase().equals("fasta") || extension.toLowerCase().equals("raw") ) {
			FileWriter fwrite = new FileWriter(outputFile);
			try {
				fwrite.write(data);
			} finally {
				fwrite.close();
			}
		}
	}

	/**
	 * Not implemented; always returns null.
	 * 
	 * @param inputFile the file that is to be opened.
	 */

	private String openFile(File inputFile) {
		return null;
	}

	/**
	* The <code>FileFilters</code> class contains 
	* subclasses that represent different filefilters that
	* <code>SockeyeFileChooser</code> objects can set their filters to
	*/

	private static class FileFilters {
		private static FASTAFilter fastaFilter = new FASTAFilter();
		private static FolderFilter folderFilter = new FolderFilter();
		private static FilesOnlyFilter fileFilter = new FilesOnlyFilter();
		private static RawFilter rawFilter = new RawFilter();
		private static JpegFilter jpegFilter = new JpegFilter();
		private static GFFFilter gffFilter = new GFFFilter();

		/**
		 * Filters are shared static instances, so the same object is returned on every call. An
		 * unknown name returns null.
		 */
		public static FileFilter getFileFilter(String extension) {
			if( extension.toLowerCase().equals("folder") )
				return folderFilter;
			if( extension.toLowerCase().equals("files") )
				return fileFilter;
			if( extension.toLowerCase().equals("fasta") )
				return fastaFilter;
			if( extension.toLowerCase().equals("raw") )
				return rawFilter;
			if( extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("jpg") )
				return jpegFilter;
			if( extension.toLowerCase().equals("gff"))
				return gffFilter;
			return null;
		}

		/**
		 * This filter accepts only directories
		 */

		private static class FolderFilter extends FileFilter {
			public boolean accept(File f) {
				// A null file is rejected rather than dereferenced.
				if( f == null ) {
					return false;
				}
				if( f.isDirectory() ) {
					return true;
				}
				return false;
			}
			public String getDescription() {
				return "Folders Only";
			}
		}
		/**
		 * This filter accepts only files
		 */

		private static class FilesOnlyFilter extends FileFilter {
			public boolean accept(File f) {
				if( f==null ) {
					return false;
				}
				if( f.isFile() ) {
					return true;
				}
				return false;
			}
			public String getDescription() {
				return "Files Only";
			}
		}

		/**
		 * This filter requires a .txt file extension
		 */

		private static class RawFilter extends FileFilter {
			public boolean accept(File f) {
				// Directories are accepted so the user can navigate into them.
				if( f.isDirectory() ) {
					return true;
				}
				if( f.getName().toLowerCase().endsWith(".txt") ) {
					return true;
				}
				return false;
			}
			public String getDescription() {
				return "Raw Text File Format (.txt)";
			}
		}


		/**
		 * This filter filters for jpegs
		 */

		private static class JpegFilter extends FileFilter {
			public boolean accept(File f) {
				if( f.isDirectory() ) {
					return true;
				}
				if( f.getName().toLowerCase().endsWith(".jpeg") || f.getName().toLowerCase().endsWith(".jpg") ) {
					return true;
				}
				return false;
			}
			public String getDescription() {
				return "jpeg Image File Format";
			}
		}

		/**
		 * This filter requires a .fasta file extension
		 */

		private static class FASTAFilter extends FileFilter {
			public boolean accept(File f) {
				if( f.isDirectory() ) {
					return true;
				}
				if( f.getName().toLowerCase().endsWith(".fasta") ) {
					return true;
				}
				return false;
			}
			public String getDescription() {
				return "FASTA File Format (.fasta)";
			}
		}

		/**
		 * Accepts directories plus names ending in .gff, in any case.
		 */
		private static class GFFFilter extends FileFilter {
			public boolean accept(File f) {
				if( f.isDirectory() )
					return true;
				if( f.getName().toLowerCase().endsWith(".gff"))
					return true;
				return false;
			}
			public String getDescription() {
				return "GFF File Format ( .gff)";
			}
		}
	}
}
