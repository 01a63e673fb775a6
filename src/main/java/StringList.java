import java.util.Vector;

/**
 * A Vector of strings.
 */
public final class StringList extends Vector {
    public String getString(int index) {
        return (String) elementAt(index);
    }
}
