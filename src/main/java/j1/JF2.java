/*
 * Lazily creates one shared instance that holds an integer; the static getXS and setXS helpers
 * read and write the integer of whichever instance is passed in.
 */
package j1;

public class JF2 {
    private static JF2 _instance;
    private int _x = 0;

    public static JF2 getInstance() {
        if (_instance == null) {
            _instance = new JF2();
        }
        return _instance;
    }

    public static int getXS(JF2 jf) {
        return jf.getX();
    }

    public static void setXS(JF2 jf, int value) {
        jf.setX(value);
    }

    public int getX() {
        return this._x;
    }

    public void setX(int _x) {
        this._x = _x;
    }
}
