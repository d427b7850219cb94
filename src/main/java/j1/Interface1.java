package j1;

/**
 * JF1's callback, implemented on the C# side.
 */
public interface Interface1 {
    /**
     * A single int goes in and nothing comes back to the caller.
     */
    void CB1(int value);
}
