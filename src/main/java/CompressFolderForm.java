/*
 * Form that asks for the zip name for a folder and then compresses that folder. OK clears the form
 * to a progress line and starts a CompressThread on this form. compressFiles gathers the folder's
 * files through PathUtil, writes each as a zip entry through ZipWriter, and reports success,
 * failure or cancel on the form and in an alert. The compressing and canceled flags link the two:
 * Back leaves only while idle and otherwise sets canceled, which the file loop checks before each
 * file.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class CompressFolderForm extends Form implements CommandListener
{

    /**
     * Folder path as chosen in FileBrowser. It ends with "/", which the default name drops.
     */
    private String path;
    private TextField fileNameField;
    private Command okCommand = new Command("OK", Command.OK, 0);
    private Command backCommand = new Command("Back", Command.BACK, 1);
    /**
     * Once set, canceled stays true for the life of this form.
     */
    private boolean compressing = false;
    private boolean canceled = false;

    public CompressFolderForm(String title, String path)
    {
    	super(title);
        String name;
        this.path = path;
        String prefixes[] = PathUtil.split(path, "/");
        try {
        	// The default name is the part of path after prefixes[length - 2], without its last
        	// character, plus ".zip". If that prefix has length 3, "E:/music/" gives "music.zip".
        	// Any exception, such as too few prefixes, falls back to the whole path minus its last
        	// character.
        	String parentPath = prefixes[prefixes.length - 2];
        	name = (new StringBuffer()).append(path.substring(parentPath.length(), path.length() - 1)).append(".zip").toString();
        	fileNameField = new TextField("Created file name", name, 50, TextField.ANY);
        }
        catch (Exception e) {
        	name = (new StringBuffer()).append(path.substring(0, path.length() - 1)).append(".zip").toString();
        	fileNameField = new TextField("Created file name", name, 50, TextField.ANY);
        }
        append(fileNameField);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == okCommand)
        {
            // Removing OK keeps a second press from starting another thread.
            removeCommand(okCommand);
            System.out.println((new StringBuffer()).append(path.substring(0, 4)).append("--------").append(path.substring(4, path.length())).append("--------").append(fileNameField.getString().toString()).toString());
            // The progress text becomes item 0. compressFiles replaces it for each file with
            // delete(0) and clears it at the end.
            deleteAll();
            append("Compressing ");
            AppNavigator.getDisplay().setCurrent(this);
            (new CompressThread(this)).start();
        }
        else
        if(command == backCommand)
        {
        	// While compressing, Back only asks the loop to stop, and the form stays up to show
        	// the result.
        	if (!(compressing)) {
                AppNavigator.showFileBrowser();
        	}
        	if (compressing) {
        		canceled = true;
        	}
        }
    }

    /**
     * The target folder is directoryPath + parentPath + "new_" + the rest of sourcePath, and the
     * archive is archiveName inside it. If the prefix lookup throws, "new_" goes in front of the
     * whole sourcePath instead.
     */
    public final void compressFiles(String directoryPath, String sourcePath, String archiveName)
    {
        AppNavigator.browsing = false;
        compressing = true;
        PathUtil.collectFiles(directoryPath, sourcePath);
        String error = null;
        try {
        	FileConnection folderConnection;
        	FileConnection archiveConnection;
            String prefixes[] = PathUtil.split(sourcePath, "/");
            try
            {
            	String parentPath = prefixes[prefixes.length - 2];
            	folderConnection = (FileConnection)Connector.open((new StringBuffer()).append("file://").append(directoryPath).append(parentPath).append("new_").append(sourcePath.substring(parentPath.length(), sourcePath.length())).toString());
            	archiveConnection = (FileConnection)Connector.open((new StringBuffer()).append("file://").append(directoryPath).append(parentPath).append("new_").append(sourcePath.substring(parentPath.length(), sourcePath.length())).append(archiveName).toString());
                System.out.println((new StringBuffer()).append("file://").append(directoryPath).append(parentPath).append("new_").append(sourcePath.substring(parentPath.length(), sourcePath.length())).toString());
            }
            catch (Exception e)
            {
                folderConnection = (FileConnection)Connector.open((new StringBuffer()).append("file://").append(directoryPath).append("new_").append(sourcePath).toString());
                archiveConnection = (FileConnection)Connector.open((new StringBuffer()).append("file://").append(directoryPath).append("new_").append(sourcePath).append(archiveName).toString());
                System.out.println((new StringBuffer()).append("file://").append(directoryPath).append("new_").append(sourcePath).toString());
            }
            // The folder is made if absent, and any old archive of the same name is deleted so
            // that create starts an empty file.
            if(!folderConnection.exists())
                folderConnection.mkdir();
            folderConnection.close();
            if(archiveConnection.exists())
                archiveConnection.delete();
            archiveConnection.create();
            OutputStream os = archiveConnection.openOutputStream();
            ZipWriter zipWriter = new ZipWriter(os);
            int i = 0;
            while(i < PathUtil.getFiles().length) 
            {
            	// A cancel skips the remaining files but still runs finish and close, so the
            	// archive keeps the entries written before it.
            	if (!canceled){		
                System.out.println((new StringBuffer()).append("Writing file ").append(PathUtil.getFiles()[i].substring(sourcePath.length(), PathUtil.getFiles()[i].length())).toString());
                FileConnection fileConnection = (FileConnection)Connector.open((new StringBuffer()).append("file:///").append(directoryPath).append(PathUtil.getFiles()[i]).toString());
                InputStream inputStream = fileConnection.openInputStream();
                zipWriter.setLevel(5);
                // Entry names are relative to the folder. With sourcePath "music/", the file
                // "music/a/b.mp3" becomes entry "a/b.mp3".
                ZipEntry zipEntry = new ZipEntry(PathUtil.getFiles()[i].substring(sourcePath.length(), PathUtil.getFiles()[i].length()));
                zipWriter.putNextEntry(zipEntry);
                try
                {
                	System.out.println("cingform..........");
                	// Replaces the progress line. A failure here is only printed, and the file is
                	// still written.
                	delete(0);
                	append((new StringBuffer()).append("Compressing ").append(PathUtil.getFiles()[i].substring(sourcePath.length(), PathUtil.getFiles()[i].length())).append("\n").toString());
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                }
                // Uses a 50 KB buffer per file. The copy stops when read returns -1 or 0.
                byte buffer[] = new byte[51200];
                int j;
                while ((j = inputStream.read(buffer)) > 0)
                    zipWriter.write(buffer, 0, j);
                inputStream.close();
                fileConnection.close();
            	}
                i++;
            }
            zipWriter.finish();
            zipWriter.close();
            os.close();
            archiveConnection.close();
        }
        catch(IOException ioexception) {
            // An IOException is printed and reported below in place of completion or cancel.
            ioexception.printStackTrace();
            error = "Compression failed! " + ioexception.toString();
        }
        deleteAll();
        if (error != null) {
        	append(error);
        	AppNavigator.showAlert("Hints", error, AlertType.ERROR);
        }
        else if (!canceled) {
        	append("Compression completed");
        	AppNavigator.showAlert("Hints", "Compression completed", AlertType.INFO);
        }
        else {
        	append("Compression canceled");
        	AppNavigator.showAlert("Hints", "Compression canceled", AlertType.INFO);
        }
        // Cleared only after the result is shown, so Back goes to the browser again.
        compressing = false;
    }

	/**
	 * Static accessors give package code the form's path and name field.
	 */
	static String getPath(CompressFolderForm c) {
		return c.path;
	}

	static TextField getFileNameField(CompressFolderForm c) {
		return c.fileNameField;
	}

}
