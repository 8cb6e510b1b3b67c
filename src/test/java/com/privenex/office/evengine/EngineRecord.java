package com.privenex.office.evengine;

/**
 * The window on the engine stand-in (stubs/engine): what it has recorded, as text.
 */
public final class EngineRecord {

    static {
        // Runs on the first use of the class, before either native method can be called.
        System.loadLibrary("evengine");
    }

    public static native String dump();

    // the slide show and the last marks answered (stubs/engine/evengine_show.c)
    public static native String show();
}
