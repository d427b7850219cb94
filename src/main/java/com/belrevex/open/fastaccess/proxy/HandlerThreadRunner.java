package com.belrevex.open.fastaccess.proxy;

/**
 * Runs the SDK's callbacks on the host's gl thread; a native host hands one to setGLRunner.
 */
public interface HandlerThreadRunner {
    /**
     * Each runnable carries one SDK result to the game, so each should run exactly once.
     */
    void runOnThread(Runnable runnable);
}
