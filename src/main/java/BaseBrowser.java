import java.io.IOException;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Lists the folder at currentPath. At "/" the card's roots are listed.
 */
public abstract class BaseBrowser implements CommandListener, FileActionHandler {
    /**
     * Static so a new browser opens where the last one was. The root is always the literal "/",
     * which subclasses compare by identity.
     */
    public static String currentPath = "/";
    /**
     * The extensions of each kind, matched by the icon at the same index in KIND_ICONS.
     */
    private static final String[] KINDS = {" zip rar 7z gz ", " jar jad class ", " txt ini log ", " png jpg jpeg gif bmp ",
        " mp3 wav amr mid midi aac ", " 3gp mp4 avi ", " thm nth ", " lib ", " htm html url "};
    private static final Image[] KIND_ICONS = {FileIcons.archiveIcon, FileIcons.javaIcon, FileIcons.textIcon, FileIcons.imageIcon,
        FileIcons.musicIcon, FileIcons.movieIcon, FileIcons.thmIcon, FileIcons.libIcon, FileIcons.netIcon};
    protected Display display;
    protected List fileList;
    protected String selectedName;
    protected Command openCommand = new Command("Open", Command.OK, 0);
    protected Command backCommand = new Command("Back", Command.BACK, 1);
    protected Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    public BaseBrowser(Display display) {
        this.display = display;
        fileList = new List(currentPath, List.IMPLICIT);
        fileList.addCommand(openCommand);
        fileList.addCommand(backCommand);
        fileList.addCommand(cancelCommand);
        fileList.setCommandListener(this);
    }

    public void openDirectory(String path) {
        currentPath = path;
        refresh();
    }

    /**
     * Going up from a root, such as "/E:/", comes back to "/".
     */
    public void goUp() {
        int i = currentPath.lastIndexOf('/', currentPath.length() - 2);
        currentPath = i <= 0 ? "/" : currentPath.substring(0, i + 1);
        refresh();
    }

    /**
     * Fills fileList, folders first, and shows it.
     */
    public void reload() throws IOException {
        String[] names = currentPath == "/" ? ArchiveListing.toArray(FileSystemRegistry.listRoots()) : ArchiveListing.listDirectoriesFirst(currentPath);
        fileList.deleteAll();
        fileList.setTitle(currentPath);
        for (int i = 0; i < names.length; i++)
            fileList.append(names[i], currentPath == "/" ? FileIcons.driveIcon : iconOf(names[i]));
        display.setCurrent(fileList);
    }

    private static Image iconOf(String name) {
        if (name.endsWith("/"))
            return FileIcons.folderIcon;
        String extension = new StringBuffer().append(" ").append(name.substring(name.lastIndexOf('.') + 1).toLowerCase()).append(" ").toString();
        for (int i = 0; i < KINDS.length; i++)
            if (KINDS[i].indexOf(extension) >= 0)
                return KIND_ICONS[i];
        return FileIcons.fileIcon;
    }
}
