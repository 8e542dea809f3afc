// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ActionScript value: a String, int, Number or Boolean, null, or an object of a named class
 * with its constructor arguments and properties.
 */
public class FREObject {
    private final Object value;
    private final String className;
    private final FREObject[] constructorArgs;
    private final Map<String, FREObject> properties = new LinkedHashMap<String, FREObject>();

    FREObject(Object value, String className, FREObject[] constructorArgs) {
        this.value = value;
        this.className = className;
        this.constructorArgs = constructorArgs;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value, null, null);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value, null, null);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value, null, null);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value, null, null);
    }

    public static FREObject newObject(String className, FREObject[] constructorArgs)
            throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException,
            FRENoSuchNameException, FREWrongThreadException, IllegalStateException {
        // This stub accepts any class name and runs no constructor, so it never throws
        // FRENoSuchNameException; AIR throws it for a class it cannot find.
        return new FREObject(null, className, constructorArgs);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException, IllegalStateException {
        return as(String.class);
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException, IllegalStateException {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).intValue();
        }
        return as(Integer.class);
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException, IllegalStateException {
        return as(Boolean.class);
    }

    private <T> T as(Class<T> type) throws FRETypeMismatchException, FREInvalidObjectException {
        if (className != null) {
            throw new FREInvalidObjectException(this + " is an object, not a " + type.getSimpleName());
        }
        if (value != null && !type.isInstance(value)) {
            throw new FRETypeMismatchException(this + " is not a " + type.getSimpleName());
        }
        if (value == null && type != String.class) {
            throw new FRETypeMismatchException("null is not a " + type.getSimpleName());
        }
        return type.cast(value);
    }

    /** A property never set reads as null (ActionScript's undefined). */
    public FREObject getProperty(String name) throws FRETypeMismatchException,
            FREInvalidObjectException, FREASErrorException, FRENoSuchNameException,
            FREWrongThreadException, IllegalStateException {
        checkObject(name);
        return properties.get(name);
    }

    public void setProperty(String name, FREObject value) throws FRETypeMismatchException,
            FREInvalidObjectException, FREASErrorException, FRENoSuchNameException,
            FREReadOnlyException, FREWrongThreadException, IllegalStateException {
        checkObject(name);
        // This stub stores any name on any object, while AIR throws FRENoSuchNameException or
        // FREReadOnlyException for a property that a sealed class lacks or that cannot be written.
        properties.put(name, value);
    }

    private void checkObject(String name) throws FREInvalidObjectException {
        if (className == null) {
            throw new FREInvalidObjectException(this + " has no property " + name);
        }
    }

    /** How ActionScript's trace would show it, with the class and every property. */
    @Override
    public String toString() {
        if (className == null) {
            return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
        }
        StringBuilder text = new StringBuilder(className);
        if (constructorArgs != null) {
            String args = Arrays.toString(constructorArgs);
            text.append('(').append(args, 1, args.length() - 1).append(')');
        }
        return text.append(properties).toString();
    }
}
