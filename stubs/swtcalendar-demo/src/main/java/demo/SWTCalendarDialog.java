/*
 * Stub: a small working replacement for demo.SWTCalendarDialog, the date-picker dialog of the
 * swtcalendar demo, which no registry serves. The code calls a variant that is opened at a given
 * location. Built on org.vafada.swtcalendar.SWTCalendar (Debian libswtcalendar-java).
 */
package demo;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.vafada.swtcalendar.SWTCalendar;
import org.vafada.swtcalendar.SWTCalendarListener;

/** A modal shell holding one SWTCalendar; every date the user picks is reported to the listeners. */
public class SWTCalendarDialog {
    private final Display display;
    private final Point location;
    private final Shell shell;
    private final SWTCalendar swtcal;

    public SWTCalendarDialog(Display display, Point location) {
        this.display = display;
        this.location = location;
        shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
        shell.setLayout(new FillLayout());
        swtcal = new SWTCalendar(shell);
    }

    /** Shows the calendar at the location and returns when the user closes it. */
    public void open() {
        shell.pack();
        shell.setLocation(location);
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) display.sleep();
        }
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        swtcal.setCalendar(calendar);
    }

    public void addDateChangedListener(SWTCalendarListener listener) {
        swtcal.addSWTCalendarListener(listener);
    }
}
