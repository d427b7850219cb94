/*
 * Keeps one integer shared by all instances in a static field, one per-instance integer, and an
 * Interface1 callback that CallI1 forwards its value to.
 */
package j1;

public class JF1 {
    private static int _y = 0;
    private Interface1 _i1;
    private int _x = 0;

    public static int getInt() {
        return 1;
    }

    public void SetI1(Interface1 _call) {
        this._i1 = _call;
    }

    public void CallI1(int value) {
        // SetI1 must have been called first, because the stored callback is used without a null
        // check.
        this._i1.CB1(value);
    }

    public int getInt2() {
        return 2;
    }

    public int getX() {
        return this._x;
    }

    public void setX(int _x) {
        this._x = _x;
    }

    public static int getY() {
        return _y;
    }

    public static void setY(int _y) {
        JF1._y = _y;
    }
}
