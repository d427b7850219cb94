// Stand-in for Adobe AIR's FRETypeMismatchException (com.adobe.fre, the AIR runtime's; no registry serves it).
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException(String message) {
        super(message);
    }
}
