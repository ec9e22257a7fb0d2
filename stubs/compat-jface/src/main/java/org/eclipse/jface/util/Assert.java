package org.eclipse.jface.util;

/**
 * Stub (not the platform's code): a small working stand-in for the JFace 3.x class
 * org.eclipse.jface.util.Assert, which the 4.x platform no longer has. GEF 3.2.100 calls
 * isNotNull/isTrue; without this class every GEF editor fails with NoClassDefFoundError.
 * Shipped as a fragment of org.eclipse.jface so that it lands in the host's package.
 */
public final class Assert {
    private static class AssertionFailedException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        AssertionFailedException(String detail) { super(detail); }
    }
    private Assert() {}
    public static boolean isLegal(boolean expression) { return isLegal(expression, ""); }
    public static boolean isLegal(boolean expression, String message) {
        if (!expression) throw new IllegalArgumentException(message);
        return expression;
    }
    public static void isNotNull(Object object) { isNotNull(object, ""); }
    public static void isNotNull(Object object, String message) {
        if (object == null) throw new AssertionFailedException("null argument:" + message);
    }
    public static boolean isTrue(boolean expression) { return isTrue(expression, ""); }
    public static boolean isTrue(boolean expression, String message) {
        if (!expression) throw new AssertionFailedException("assertion failed: " + message);
        return expression;
    }
}
