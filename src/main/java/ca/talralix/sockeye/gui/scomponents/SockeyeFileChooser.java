package ca.talralix.sockeye.gui.scomponents;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class SockeyeFileChooser extends JFileChooser {
	private static boolean instantiated = false; // State variable for Singleton pattern. Only one instance of SockeyeFileChooser should be present at one time
	private SockeyeFileChooser() { // set default path to the current directory
		super(new File( "." ) );
	}

	/**
	 * Returns a new chooser unless the flag is set, in which case it prints a notice and returns
	 * null, so callers must check for null.
	 */
	public static SockeyeFileChooser getSockeyeFileChooser(){

		if( !instantiated){ // make sure filechooser isn't already open
			return new SockeyeFileChooser();
		}
		else{
			System.out.println("Only one instance of SockeyeFileChooser can be present at one time");
			return null;
		}
	}

	/**
	 * Data is written only when the extension is 'fasta' or 'raw'. Write errors are printed and
	 * shown to the user here, and not passed to the caller.
	 */
	public void showSaveDialog(Component parent, String extension, String Data){ // show default save dialog and save data to the selected file
		setDialogTitle("Save");
		setFileFilter(FileFilters.getFileFilter(extension) );	
		// Preselects a default name for the type, e.g. 'fasta' gives Sequence.fasta. Unknown types
		// give the name 'Unknown File Format'.
		setSelectedFile(getFile( extension ) );
		if( super.showSaveDialog( parent ) == APPROVE_OPTION ) {
			try {
				saveFile(Data, getSelectedFile(), extension);
			}
			catch( FileNotFoundException e){
				e.printStackTrace();
				JOptionPane.showMessageDialog( parent, "The file could not be saved", "Save Failed", JOptionPane.ERROR_MESSAGE);
			} 
			catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog( parent, "The file could not be saved", "Save Failed", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * This only configures and shows the dialog. The caller must read getSelectedFile() and write
	 * the file itself.
	 */
	public int showSaveDialog( Component parent, String extension){ // show save dialog using data of type ( extension )
		setDialogTitle("Save");
		setFileFilter(FileFilters.getFileFilter( extension ) );	
		setSelectedFile(getFile( extension ) );
		return super.showSaveDialog( parent );
	}
	public int showSaveDialog( Component parent){ // show save dialog 
		setDialogTitle("Save");
		setFileFilter(FileFilters.getFileFilter( "files" ) );	
		setSelectedFile(getFile( "files" ) );
		return super.showSaveDialog( parent );
	}
	public int showOpenDialog( Component parent){ // show open dialog
		setDialogTitle("Open");
		setFileFilter(FileFilters.getFileFilter("files" ) );	
		setSelectedFile(getFile( "raw" ) );
		return super.showOpenDialog( parent );
	}
	public int showOpenDialog( Component parent, String extension){ // show open dialog for files of type ( extension )
		setDialogTitle("Open");
		setFileFilter(FileFilters.getFileFilter( extension ) );	
		setSelectedFile(getFile( extension ) );
		return super.showOpenDialog( parent );
	}

	@Override
	/**
	  * Called if the user clicks "open" or "save" in the JFileChooser
	  */
	public void approveSelection(){
		File selectedFile = getSelectedFile();
		if(getDialogTitle().toLowerCase().equals("save")){ // For save option
			String filename = selectedFile.getName().toLowerCase();
			// The name is lowercased first, so the extension check ignores case. Saving accepts
			// .jpg, .jpeg, .fasta and .txt; opening also accepts .gff.
			if(!(filename.endsWith( ".jpg" ) || filename.endsWith( ".jpeg" ) || filename.endsWith( ".fasta")|| filename.endsWith( ".txt" ))){
				JOptionPane.showMessageDialog( getParent(), "Filename must end in specific extension", "Invalid Filename", JOptionPane.ERROR_MESSAGE);
				return; // dont' save
			}else if(selectedFile.exists()){ // If file already exists, warn user
				String message = String.valueOf( String.valueOf( new StringBuffer("Overwrite ").append(filename).append("?")));
				int response = JOptionPane.showConfirmDialog(null, // ParentComponent
						message, // Message
						"File Already Exists",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE);

				if (response != JOptionPane.YES_OPTION){
					return; // dont' save
				}else if(selectedFile.canWrite() && selectedFile.isFile()){ // writable and is a file
					// Approving only closes the dialog with APPROVE_OPTION; the file is written by
					// the caller or by saveFile.
					super.approveSelection(); // saving is done elsewhere
				}else{
					JOptionPane.showMessageDialog( getParent(), "You do not have permission to write to that file", "File not Writable", JOptionPane.ERROR_MESSAGE);
				}	
			}else if( !selectedFile.getParentFile().canWrite()){ // check if parent directory is writable
				JOptionPane.showMessageDialog( getParent(), "You do not have permission to write to that directory", "Directory not Writable", JOptionPane.ERROR_MESSAGE);
			}else{ // options have been resolved, go ahead and save
				super.approveSelection();
			}
		}else{ // if opening a file 
			String filename = selectedFile.getName().toLowerCase();
			if(!(filename.endsWith( ".jpg" )|| filename.endsWith( ".jpeg" ) || filename.endsWith( ".fasta")||
						filename.endsWith( ".txt" ) || filename.endsWith(".gff" ))){ // only allow the following filetypes 
				JOptionPane.showMessageDialog( getParent(), "Cannot Open Filename of specified extension", "Invalid Filename", JOptionPane.ERROR_MESSAGE);
				return;// dont' open
			}else if(selectedFile.exists()){// does file exist
				if(!selectedFile.canRead()){
					JOptionPane.showMessageDialog( getParent(), "You do not have read permissions for the selected file", "File not Readable", JOptionPane.ERROR_MESSAGE);
					return; // dont' open
				}else{ // if file exists, and the read permissions are set
					super.approveSelection();
				}
			}else{ // the selected file no longer exists
				JOptionPane.showMessageDialog( getParent(), "The selected File no Longer exists", "File not Found", JOptionPane.ERROR_MESSAGE);

			}
		}
	}

	/**
	 * Clears the single-instance flag when the chooser is garbage collected.
	 */
	public void finalize(){
		instantiated= false;
	}

	/**
	 * Maps a type key, ignoring case, to a default name in the current directory; 'jpg' and 'jpeg'
	 * both give image.jpeg.
	 */
	private File getFile( String extension ){
		if( extension.toLowerCase().equals( "fasta" ) )
			return new File("Sequence.fasta");
		else if( extension.toLowerCase().equals( "raw" ) )
			return new File("Sequence.txt");
		else if ((extension.toLowerCase().equals( "jpeg" ) || (extension.toLowerCase().equals( "jpg" ))))
			return new File("image.jpeg");
		else if ((extension.toLowerCase().equals( "gff" ) ))
			return new File("Sequence.gff");
		else
			return new File("Unknown File Format");
	}


	/**
	 * Other extensions leave the file untouched. FileWriter replaces any existing content.
	 */
	private void saveFile( String Data, File outputFile, String extension) 
		throws IOException, FileNotFoundException{
			if( extension.toLowerCase().equals( "fasta" )|| extension.toLowerCase().equals( "raw" )){
				FileWriter fwrite = new FileWriter( outputFile ) ;
				try {
					fwrite.write(Data);
				} finally {
					fwrite.close();
				}
			}
		}

	private String openFile(File inputFile){
		return null;
	}


	/**
	 * The filters are shared static instances, so every chooser reuses the same objects. Unknown
	 * keys give null.
	 */
	private static class FileFilters {
		private static FASTAFilter fastaFilter=new FASTAFilter();
		private static FolderFilter folderFilter = new FolderFilter();
		private static FilesOnlyFilter fileFilter = new FilesOnlyFilter();
		private static RawFilter rawFilter = new RawFilter();
		private static JpegFilter jpegFilter= new JpegFilter();
		private static GFFFilter gffFilter= new GFFFilter();

		public static FileFilter getFileFilter(String extension){
			if (extension.toLowerCase().equals("folder"))
				return folderFilter;	
			else if (extension.toLowerCase().equals("files"))
				return fileFilter;
			else if (extension.toLowerCase().equals("fasta"))
				return fastaFilter;
			else if (extension.toLowerCase().equals("raw"))
				return rawFilter;
			else if ((extension.toLowerCase().equals("jpeg") || (extension.toLowerCase().equals("jpg"))))
				return jpegFilter;
			else if (extension.toLowerCase().equals("gff"))
				return gffFilter;
			else return null;
		}

		private static class FolderFilter extends FileFilter{
			public boolean accept(File f){
				return (f!= null && f.isDirectory());
			}
			public String getDescription() {
				return "Folders Only";
			}
		}

		private static class FilesOnlyFilter extends FileFilter{
			public boolean accept(File f){
				return (f!= null && (f.isFile() || f.isDirectory()));
			}
			public String getDescription() {
				return "Files Only";
			}
		}

		/**
		 * Directories are accepted so the user can still navigate into them; plain files must
		 * match the extension, ignoring case.
		 */
		private static class RawFilter extends FileFilter{
			public boolean accept(File f){
				if (f.isDirectory())
					return true;			
				return (f.getName().toLowerCase().endsWith(".txt"));
			}
			public String getDescription() {
				return "Raw Text File Format (.txt)";
			}
		}
		private static class JpegFilter extends FileFilter{
			public boolean accept(File f){
				if (f.isDirectory())
					return true;
				return (f.getName().toLowerCase().endsWith(".jpeg") ||f.getName().toLowerCase().endsWith(".jpg"));
			}
			public String getDescription() {
				return "jpeg Image File Format";
			}
		}
		private static class FASTAFilter extends FileFilter{
			public boolean accept(File f){
				if (f.isDirectory())
					return true;
				return (f.getName().toLowerCase().endsWith(".fasta"));
			}
			public String getDescription() {
				return "FASTA File Format (.fasta)";
			}
		}
		private static class GFFFilter extends FileFilter{
			public boolean accept(File f){
				if (f.isDirectory())
					return true;
				return (f.getName().toLowerCase().endsWith(".gff"));
			}
			public String getDescription() {
				return "GFF File Format ( .gff)";
			}
		}
	}
}
