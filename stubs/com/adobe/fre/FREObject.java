// Stand-in for Adobe AIR's FREObject (com.adobe.fre, the AIR runtime's; no registry serves it): an
// ActionScript value handed to or returned from an extension function. It holds a Java value; a
// value that is not a string is refused by getAsString, as the runtime refuses it.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException, IllegalStateException {
        if (value != null && !(value instanceof String)) {
            throw new FRETypeMismatchException("not a String: " + value);
        }
        return (String) value;
    }
}
