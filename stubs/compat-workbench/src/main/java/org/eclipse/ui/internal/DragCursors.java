package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/**
 * Stub (not the platform's code): a small working stand-in for the Eclipse 3.2 internal class
 * org.eclipse.ui.internal.DragCursors, which the 4.x workbench no longer has. GEF 3.2's
 * FlyoutPaletteComposite calls getCursor(int) while the palette title is dragged to the other
 * side of the editor. Shipped as a fragment of org.eclipse.ui.workbench.
 */
public final class DragCursors {
    public static final int INVALID = 0, LEFT = 1, RIGHT = 2, TOP = 3, BOTTOM = 4, CENTER = 5, OFFSCREEN = 6, FASTVIEW = 7;
    private DragCursors() {}
    public static int positionToDragCursor(int swtPosition) {
        switch (swtPosition) {
            case SWT.LEFT: return LEFT;
            case SWT.RIGHT: return RIGHT;
            case SWT.TOP: return TOP;
            case SWT.BOTTOM: return BOTTOM;
            case SWT.CENTER: return CENTER;
            default: return INVALID;
        }
    }
    /**
     * Returns the display's shared system cursors, which callers must not dispose. The workbench
     * class built and cached image cursors instead.
     */
    public static Cursor getCursor(int dragCursorId) {
        int swt;
        switch (dragCursorId) {
            case LEFT: swt = SWT.CURSOR_SIZEW; break;
            case RIGHT: swt = SWT.CURSOR_SIZEE; break;
            case TOP: swt = SWT.CURSOR_SIZEN; break;
            case BOTTOM: swt = SWT.CURSOR_SIZES; break;
            case CENTER: swt = SWT.CURSOR_SIZEALL; break;
            case INVALID: swt = SWT.CURSOR_NO; break;
            default: swt = SWT.CURSOR_ARROW;
        }
        Display d = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
        return d.getSystemCursor(swt);
    }
    /**
     * Empty, since system cursors belong to the display; the workbench class disposed its cached
     * cursors here.
     */
    public static void dispose() {}
}
