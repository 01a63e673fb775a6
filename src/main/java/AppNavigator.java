/*
 * Static helpers that switch MiniHalo.display to the splash main screen, a new settings form, a
 * new file browser or an alert. The public flags are state that other screens share.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public final class AppNavigator {
    private static Alert currentAlert;
    public static boolean promptsEnabled = true;
    public static boolean browsing = false;
    public static boolean busy = false;
    public static boolean dirty = false;

    public static void showMainMenu() {
    	SplashCanvas.showMainScreen();
    }

    public static void showSettings() {
        (new MainForm()).show();
    }

    public static void showFileBrowser() {
        (new FileBrowser(MiniHalo.display)).refresh();
    }

    /**
     * Only the latest alert is kept. MIDP goes back to the screen shown before it once the alert
     * is dismissed.
     */
    public static void showAlert(String title, String text, AlertType type) {
        currentAlert = new Alert(title, text, null, type);
        MiniHalo.display.setCurrent(currentAlert);
    }

    public static Display getDisplay() {
        return MiniHalo.display;
    }
}
