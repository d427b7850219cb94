package com.pridevio.game;

/**
 * The C# side's callback, implemented there with AndroidJavaProxy (which takes interfaces only).
 */
public interface CSharpProxy {
    /**
     * C# matches this by name and parameter types, so renaming or changing it breaks the callback.
     */
    void Proxy(String cbFunctionName, String jsonStr);
}
