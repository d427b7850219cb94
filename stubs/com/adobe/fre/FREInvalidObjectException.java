// Stand-in for Adobe AIR's FREInvalidObjectException (com.adobe.fre, the AIR runtime's; no registry serves it).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException(String message) {
        super(message);
    }
}
