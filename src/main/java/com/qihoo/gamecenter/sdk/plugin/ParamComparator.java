/*
 * String.compareTo orders by UTF-16 code units, so uppercase names sort before lowercase ones.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Comparator;

/** Orders "name=value" parameters for signing: by their text. */
final class ParamComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
