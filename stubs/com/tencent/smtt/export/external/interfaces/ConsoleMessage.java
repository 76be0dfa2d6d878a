package com.tencent.smtt.export.external.interfaces;

// Stand-in for the X5 web engine's console message (X5 is a renderer, not rebuilt).
public interface ConsoleMessage {
    String message();
}
