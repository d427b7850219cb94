// Stand-in for Adobe AIR's FREExtension (com.adobe.fre, the AIR runtime's; no registry serves it):
// the initializer of a native extension, which the runtime asks for its contexts.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
