/*
 * MIDlet entry point. The first startApp hands launching to ProgramLoader, and later calls, such
 * as resuming after pauseApp, show a new SplashCanvas. display and midlet are static so other
 * classes can reach them, and display is null until initDisplay runs.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MiniHalo extends MIDlet {
    public static Display display;
    public static MIDlet midlet;
    public static int launchCount = 0;

    protected void destroyApp(boolean unconditional) {}

    protected void pauseApp() {}

    protected void startApp() {
        if (launchCount == 0) {
            new ProgramLoader(this, 0, 0).launch();
            launchCount++;
        } else {
            showMainScreen();
        }
    }

    public void initDisplay() {
        display = Display.getDisplay(this);
        midlet = this;
    }

    public void showMainScreen() {
        display.setCurrent(new SplashCanvas());
    }

    public void reinitDisplay() {
        initDisplay();
    }

    public void reshowMainScreen() {
        showMainScreen();
    }
}
