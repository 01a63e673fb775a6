import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Starts MiniHalo, and runs the ".class" programs that the file browser opens.
 */
public final class ProgramLoader {
    private MiniHalo midlet;
    private String path;
    private Display display;

    /**
     * The start. The two numbers are taken as MiniHalo passes them; nothing reads them.
     */
    public ProgramLoader(MiniHalo midlet, int x, int y) {
        this.midlet = midlet;
    }

    public ProgramLoader(String path, Display display) {
        this.path = path;
        this.display = display;
    }

    public void launch() {
        midlet.initDisplay();
        midlet.showMainScreen();
    }

    /**
     * Loads the class whose name is the file's name less ".class" from the file, and shows it when
     * it is a screen. Anything else shows a hint.
     */
    public void load() {
        try {
            byte[] data = ArchiveOpener.read(path);
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".class".length());
            Object program = new ClassFileLoader().define(name, data).newInstance();
            if (program instanceof Displayable) {
                display.setCurrent((Displayable) program);
            } else {
                AppNavigator.showAlert("Hints", "This program is not a screen! ", AlertType.INFO);
            }
        } catch (Throwable t) {
            AppNavigator.showAlert("Hints", "Can not load this program! " + t.toString(), AlertType.INFO);
        }
    }

    /**
     * CLDC has no class loader that a program can use. This one comes from the emulator's Java and
     * is the only place where MiniHalo's own code goes past CLDC.
     */
    private static final class ClassFileLoader extends ClassLoader {
        ClassFileLoader() {
            super(ProgramLoader.class.getClassLoader());
        }

        Class define(String name, byte[] data) {
            return defineClass(name, data, 0, data.length);
        }
    }
}
