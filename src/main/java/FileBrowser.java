/*
 * File list screen built on BaseBrowser. It opens folders, hands .class files to ProgramLoader,
 * and offers extract, compress, delete and rename for the selected row. commandAction handles Back
 * and passes every other command to handleCommand, which first reads the selected row into
 * selectedName and then acts on the command. Delete goes through a Yes/No alert and rename through
 * a text box. Both send their commands back here, where they are told apart by displayable and
 * command priority. After a change, the list reloads through refresh.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class FileBrowser extends BaseBrowser implements FileActionHandler {
    private Command extractCommand = new Command("Extract ZIP", Command.OK, 1);
    private Command compressCommand = new Command("Compress Folder", Command.OK, 2);
    private Command deleteCommand = new Command("Delete", Command.OK, 6);
    private Command renameCommand = new Command("Rename", Command.OK, 7);
    /**
     * The confirm alert and the rename box are built once and reused. Their commands are told
     * apart by priority.
     */
    private Alert confirmAlert;
    private TextBox renameBox;
    
    public FileBrowser(Display display) {
        super(display);
        AppNavigator.browsing = false;
        fileList.addCommand(extractCommand);
        fileList.addCommand(compressCommand);
        fileList.addCommand(deleteCommand);
        fileList.addCommand(renameCommand);
        // Both alert commands come back through this listener, so Yes and No reach handleCommand
        // with confirmAlert as the displayable.
        confirmAlert = new Alert("Confirm", "Are you sure to delete this file", null, AlertType.WARNING);
        confirmAlert.addCommand(new Command("Yes", Command.SCREEN, 1));
        confirmAlert.addCommand(new Command("No", Command.SCREEN, 2));
        confirmAlert.setCommandListener(this);
        renameBox = new TextBox("Rename", "", 50, TextField.ANY);
        renameBox.addCommand(new Command("OK", Command.SCREEN, 1));
        renameBox.addCommand(new Command("Cancel", Command.SCREEN, 2));
        renameBox.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Back climbs one level through goUp. At "/" it returns to the main menu.
        if (command == backCommand) {
            if (BaseBrowser.currentPath != "/") {
                System.out.println("UP");
                goUp();
            } else {
                AppNavigator.showMainMenu();
            }
        } else {
            handleCommand(command, displayable);
        }
    }

    public final void handleCommand(Command command, Displayable displayable) {
        // Read again on every command, including those from the confirm alert and the rename box,
        // which leave the list's selection as it was.
        selectedName = fileList.getString(fileList.getSelectedIndex());
        // List.SELECT_COMMAND is what the list sends for the select key, so it opens the row just
        // like openCommand.
        if (command == openCommand || command == List.SELECT_COMMAND) {
                System.out.println("OPEN");
                if (selectedName.endsWith("/")) {
                    openDirectory(new StringBuffer().append(BaseBrowser.currentPath).append(selectedName).toString());
                } else {
                	// A .class file is handed to ProgramLoader with its full path. A .lib file
                	// only shows a hint.
                	if (selectedName.endsWith(".class")) {
                		 new ProgramLoader(new StringBuffer().append(BaseBrowser.currentPath).append(selectedName).toString(), display).load();
                	} else if (selectedName.endsWith(".lib")) {
               		 AppNavigator.showAlert("Hints", "This is the software plug-in files that can be used Zip decompression!", AlertType.INFO);
               	} else if (!(selectedName.endsWith(".txt") || selectedName.endsWith(".zip") || selectedName.endsWith("jar") || selectedName.endsWith(".nth") || selectedName.endsWith(".thm"))) {
               		AppNavigator.showAlert("Hints", "Can not open this format! ", AlertType.INFO);
               	}
                }
        } else if (command == cancelCommand) {
            System.out.println("CANCEL");
            AppNavigator.showMainMenu();
        }

        // The file actions run only when currentPath is not the "/" string.
        if (BaseBrowser.currentPath != "/") { if (command == extractCommand) {
        	if(selectedName.endsWith("/")){
                AppNavigator.showAlert("Hints", "This is a folder, \n not able to unpack!", AlertType.WARNING);
        	}
        	else{
        		System.out.println(new StringBuffer().append(BaseBrowser.currentPath).append(selectedName).toString());
                // ExtractThread gets this browser. getSelectedName below gives package code the
                // chosen name.
                ExtractThread extractThread = new ExtractThread(this);
                extractThread.start();
        	}
        } else if (command == compressCommand) {
        	if (selectedName.endsWith("/")) {
        		System.out.println(new StringBuffer().append(BaseBrowser.currentPath).append(selectedName).toString());
                // The folder path keeps its trailing "/", which CompressFolderForm trims when it
                // builds the default name.
                CompressFolderForm compressForm = new CompressFolderForm("Compress Folder", new StringBuffer().append(BaseBrowser.currentPath).append(selectedName).toString());
                display.setCurrent(compressForm);
        	}
            else {
                AppNavigator.showAlert("Hints", "Compression only can be used to compress the folder!", AlertType.WARNING);
            }
        } else if (command == deleteCommand) {
        	// Only shows the alert. The delete runs when Yes comes back here.
        	display.setCurrent(confirmAlert);
        } else if (command == renameCommand) {
        	// Folders can't be renamed. The box opens with the current name.
        	if (!(selectedName.endsWith("/"))) {
        		renameBox.setString(selectedName);
        		display.setCurrent(renameBox);
        	}
        }}

        // Priority 1 is Yes and deletes. Priority 2 is No. Both end with a refresh, and a failed
        // delete shows a hint over the refreshed list.
        if (displayable == confirmAlert) {
            switch (command.getPriority())
            {
            case 1:
                try {
                	String path = new StringBuffer().append(BaseBrowser.currentPath).append(selectedName).toString();
                    ArchiveFile archiveFile = null;
                    try
                    {
                        // The entry is deleted only if it exists. Close errors are ignored.
                        if ((archiveFile = ArchiveOpener.open(path)).exists())
                            archiveFile.delete();
                    }
                    finally
                    {
                        try
                        {
                            if (archiveFile != null)
                                archiveFile.close();
                        } catch (Exception e) {
                        }
                    }
                    // If the deleted entry was the only row, goUp leaves the folder. The refresh
                    // after the switch then reloads once more.
                    if (fileList.size() == 1) {
                    	goUp();
                    } else refresh();
                } catch (IOException ioexception) {
                	refresh();
                	AppNavigator.showAlert("Hints", "Can not delete this file! " + ioexception.toString(), AlertType.WARNING);
                	return;
                }
                break;
            case 2:
                break;
            default:
                // Any other command leaves the list as it is
                return;
            }
            refresh();
        }
        
        if (displayable == renameBox) {
        	// Priority 1 is OK. An empty name shows a hint, which goes back to the rename box, so the
        	// refresh below is skipped. A failed rename shows a hint over the refreshed list. Any
        	// other command just refreshes.
        	switch (command.getPriority())
        	{
        	case 1:
        		try {
        			if (renameBox.getString().equals("")) {
        				AppNavigator.showAlert("Hints", "Please enter new name", AlertType.WARNING);
        				return;
        			} else {
        				String sourcePath = new StringBuffer().append(BaseBrowser.currentPath).append(selectedName).toString();
        				// The new name is passed exactly as typed.
        				String newName = renameBox.getString();
        				ArchiveFile archiveFile = null;
        				try
        				{
        					(archiveFile = ArchiveOpener.open(sourcePath)).rename(newName);
        				}
        				finally
        				{
        					try
        					{
        						if (archiveFile != null)
        							archiveFile.close();
        					} catch (Exception e) {
        					}
        				}
        			refresh();
        			}
        		} catch (IOException e) {
                	refresh();
                	AppNavigator.showAlert("Hints", "Can not rename this file! " + e.toString(), AlertType.WARNING);
                	return;
                }
        		break;
        	}
        	refresh();
        }

    }

	/**
	 * Any reload error is printed and dropped, so callers never see it.
	 */
	public final void refresh() {
        try {
            reload();
        } catch (Exception exception) {
        	System.out.println(exception.toString());
        }
    }

	/**
	 * Static accessor for selectedName, the row last read in handleCommand.
	 */
	static String getSelectedName(FileBrowser f) {
		return f.selectedName;
	}

}
