import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * What the file browser offers: its commands, and reloading the current folder.
 */
public interface FileActionHandler {
    void handleCommand(Command command, Displayable displayable);

    void refresh();
}
