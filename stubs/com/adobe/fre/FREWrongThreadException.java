// Stand-in for Adobe AIR's FREWrongThreadException (com.adobe.fre, the AIR runtime's; no registry serves it).
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
    public FREWrongThreadException(String message) {
        super(message);
    }
}
