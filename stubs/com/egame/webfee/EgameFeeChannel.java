// Stand-in for the egame billing SDK (a billing service, not rebuilt here).
package com.egame.webfee;

/** How a fee was paid. */
public enum EgameFeeChannel {
    SMS, WEB
}
