import javax.microedition.lcdui.Form;

/**
 * A program for the card: FileBrowserTest copies its class file there and opens it.
 */
public class CardProgram extends Form {
    public CardProgram() {
        super("Card program");
    }
}
