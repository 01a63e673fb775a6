/*
 * Shared icon images, loaded once from /img resources when the class is first used. All loads
 * share one try block whose catch does nothing. So if one load fails, that icon and every one
 * after it stay null with nothing reported, and code that draws them must allow for null.
 */
import javax.microedition.lcdui.Image;

public final class FileIcons {
    public static Image archiveIcon;
    public static Image driveIcon;
    public static Image djIcon;
    public static Image fileIcon;
    public static Image folderIcon;
    public static Image imageIcon;
    public static Image javaIcon;
    public static Image movieIcon;
    public static Image musicIcon;
    public static Image netIcon;
    public static Image textIcon;
    public static Image thmIcon;
    public static Image libIcon;

    static {
        try {
            archiveIcon = Image.createImage("/img/archive.png");
            driveIcon = Image.createImage("/img/drve.png");
            djIcon = Image.createImage("/img/dj.png");
            fileIcon = Image.createImage("/img/file.png");
            folderIcon = Image.createImage("/img/folder.png");
            imageIcon = Image.createImage("/img/image.png");
            javaIcon = Image.createImage("/img/java.png");
            movieIcon = Image.createImage("/img/movie.png");
            musicIcon = Image.createImage("/img/music.png");
            netIcon = Image.createImage("/img/net.png");
            textIcon = Image.createImage("/img/text.png");
            thmIcon = Image.createImage("/img/thm.png");
            libIcon = Image.createImage("/img/lib.png");
        } catch (Exception e) {
        }
    }
}
