/*
 * Shows a black full-screen canvas with the program's name centred and three commands, which lead
 * to the file browser, the settings or exit.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The main screen: the program's name, with the main menu as its commands.
 */
public final class SplashCanvas extends Canvas implements CommandListener {
    private Command browserCommand = new Command("File Browser", Command.SCREEN, 1);
    private Command settingsCommand = new Command("Settings", Command.SCREEN, 2);
    private Command exitCommand = new Command("Exit", Command.EXIT, 3);

    public SplashCanvas() {
        addCommand(browserCommand);
        addCommand(settingsCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    /**
     * A new canvas is built each time and set on MiniHalo's shared display.
     */
    public static void showMainScreen() {
        MiniHalo.display.setCurrent(new SplashCanvas());
    }

    protected final void paint(Graphics g) {
        // Clears the screen to black before drawing the name in white; the baseline and
        // horizontal-centre anchor puts it at the middle.
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString("MiniHalo", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Commands are matched by identity with the fields above.
        if (command == browserCommand) {
            AppNavigator.showFileBrowser();
        } else if (command == settingsCommand) {
            AppNavigator.showSettings();
        } else if (command == exitCommand) {
            // notifyDestroyed tells the platform that the MIDlet has ended.
            MiniHalo.midlet.notifyDestroyed();
        }
    }
}
