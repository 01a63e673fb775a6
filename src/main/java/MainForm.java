import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The settings menu: one entry for each of SettingsScreen's pages, and Back to the main screen.
 */
public final class MainForm implements CommandListener {
    /**
     * Static so the settings pages can come back to the menu.
     */
    public static List operationForm;
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private InfoScreens infoScreens = new SettingsScreen();

    public MainForm() {
        operationForm = new List("Settings", List.IMPLICIT);
        operationForm.append("Embedded screenshot", null);
        operationForm.append("Embedded backlight control", null);
        operationForm.addCommand(backCommand);
        operationForm.setCommandListener(this);
    }

    public void show() {
        AppNavigator.getDisplay().setCurrent(operationForm);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            AppNavigator.showMainMenu();
        } else if (operationForm.getSelectedIndex() == 0) {
            infoScreens.showScreenshotInfo();
        } else {
            infoScreens.showBacklightInfo();
        }
    }
}
