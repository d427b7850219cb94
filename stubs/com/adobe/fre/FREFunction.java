// Stand-in for Adobe AIR's FREFunction (com.adobe.fre, the AIR runtime's; no registry serves it):
// a function of a native extension that ActionScript calls by name.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
