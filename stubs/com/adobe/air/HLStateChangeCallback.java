// Stand-in for the extension's state-change listener type in Adobe's package (com.adobe.air),
// which the AIR runtime's AndroidActivityWrapper accepts; it ships beside the runtime's classes.
package com.adobe.air;

public interface HLStateChangeCallback extends AndroidActivityWrapper.StateChangeCallback {
}
