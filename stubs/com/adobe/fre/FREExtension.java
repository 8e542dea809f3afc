// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

/** What the runtime loads: it calls initialize(), then createContext(key) per ExtensionContext. */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
