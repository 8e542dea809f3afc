// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

import java.util.Arrays;

/** An ActionScript Array of a fixed length. */
public class FREArray extends FREObject {
    private final FREObject[] items;

    private FREArray(int length) {
        super(null, "Array", null);
        items = new FREObject[length];
    }

    public static FREArray newArray(int numElements) throws FREASErrorException,
            FREWrongThreadException, IllegalStateException {
        return new FREArray(numElements);
    }

    public long getLength() {
        return items.length;
    }

    public FREObject getObjectAt(long index) {
        return items[(int) index];
    }

    public void setObjectAt(long index, FREObject value) throws FREInvalidObjectException,
            FRETypeMismatchException, FREWrongThreadException, IllegalStateException {
        items[(int) index] = value;
    }

    @Override
    public String toString() {
        return Arrays.toString(items);
    }
}
