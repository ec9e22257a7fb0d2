package com.norrinor.cimero.uitest;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Base of the scenario classes (name them *Scenarios, one per area of the plug-in). Scenarios run on a non-UI thread:
 * every widget access goes through ui(...); modal dialogs are opened with async(...) and handled by
 * polling for their shell (shell(title)).
 */
public abstract class UiScenarios {
    protected Display display;
    protected IWorkbench wb;
    protected IWorkbenchWindow window;
    /** warnings and errors logged by the platform since the driver started */
    protected List<String> logged;
    /** folder for the scenarios' own files (the results folder) */
    protected Path work;

    void init(List<String> logged, Path work) throws Exception {
        this.logged = logged;
        this.work = work;
        wb = PlatformUI.getWorkbench();
        display = wb.getDisplay();
        // Falls back to the first window when none is active, such as when the workbench shell
        // lacks focus.
        window = ui(() -> wb.getActiveWorkbenchWindow() != null ? wb.getActiveWorkbenchWindow() : wb.getWorkbenchWindows()[0]);
    }

    @SuppressWarnings("unchecked")
    protected <T> T ui(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        Throwable[] t = new Throwable[1];
        // Any Throwable is caught on the UI thread and rethrown on the scenario thread: Exceptions
        // as they are, Errors wrapped.
        display.syncExec(() -> { try { r[0] = c.call(); } catch (Throwable e) { t[0] = e; } });
        if (t[0] instanceof Exception) throw (Exception) t[0];
        if (t[0] != null) throw new RuntimeException(t[0]);
        // Unchecked cast: a wrong T only fails at the caller with a ClassCastException.
        return (T) r[0];
    }
    /** runs on the UI thread without waiting (for calls that open a modal dialog) */
    protected void async(Runnable r) { display.asyncExec(r); }
    protected boolean waitFor(Callable<Boolean> cond, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Evaluated on the UI thread; null counts as false. With ms of 0 or less, cond is
            // never evaluated and the wait returns false.
            if (Boolean.TRUE.equals(ui(cond))) return true;
            Thread.sleep(100);
        }
        return false;
    }
    protected static void require(boolean cond, String what) { if (!cond) throw new IllegalStateException(what); }

    /** the visible shell with this title, or null (UI thread) */
    protected Shell shell(String title) {
        // Exact title match; the first visible shell wins.
        for (Shell s : display.getShells()) if (!s.isDisposed() && s.isVisible() && title.equals(s.getText())) return s;
        return null;
    }
    /** waits for the shell with this title, returns it or fails */
    protected Shell waitShell(String title, long ms) throws Exception {
        require(waitFor(() -> shell(title) != null, ms), "no dialog '" + title + "' within " + ms + " ms");
        // Looked up again after the wait, so this can be null if the shell closed in between.
        return ui(() -> shell(title));
    }
    /** the texts of all labels in the shell (UI thread) */
    protected static List<String> texts(Composite c, List<String> acc) {
        for (Control k : c.getChildren()) {
            if (k instanceof Label) acc.add(((Label) k).getText());
            if (k instanceof Composite) texts((Composite) k, acc);
        }
        return acc;
    }
    protected static Button button(Composite c, String text) {
        for (Control k : c.getChildren()) {
            // Mnemonic '&' markers are removed, so "&OK" matches "OK".
            if (k instanceof Button && ((Button) k).getText().replace("&", "").equals(text)) return (Button) k;
            if (k instanceof Composite) { Button b = button((Composite) k, text); if (b != null) return b; }
        }
        return null;
    }
    /** presses the button with this text (mnemonics ignored) in the shell, through its selection listeners */
    protected void press(Shell s, String text) throws Exception {
        ui(() -> {
            Button b = button(s, text);
            require(b != null, "no button '" + text + "' in '" + s.getText() + "'");
            b.notifyListeners(SWT.Selection, new Event());
            return null;
        });
    }
    /** a menu item by its text (mnemonics ignored), searched in submenus too (UI thread) */
    protected static MenuItem findItem(Menu menu, String text) {
        // Firing SWT.Show runs the menu's about-to-show listeners, so dynamically contributed
        // items exist before the search.
        menu.notifyListeners(SWT.Show, new Event());
        for (MenuItem it : menu.getItems()) {
            // Prefix match, so labels with trailing accelerator text still match; the first match
            // in menu order wins.
            if (it.getText().replace("&", "").startsWith(text)) return it;
            if (it.getMenu() != null) { MenuItem f = findItem(it.getMenu(), text); if (f != null) return f; }
        }
        return null;
    }
    /** a palette entry by its label, searched in drawers too */
    protected static PaletteEntry entry(PaletteContainer c, String label) {
        for (Object o : c.getChildren()) {
            // Assumes every child of a palette container is a PaletteEntry.
            PaletteEntry e = (PaletteEntry) o;
            if (label.equals(e.getLabel())) return e;
            if (e instanceof PaletteContainer) { PaletteEntry f = entry((PaletteContainer) e, label); if (f != null) return f; }
        }
        return null;
    }
    /** waits for the message dialog with this title, returns the texts of its labels joined by " | " and presses OK */
    protected String message(String title, long ms) throws Exception {
        Shell s = waitShell(title, ms);
        String t = ui(() -> String.join(" | ", texts(s, new ArrayList<>())));
        press(s, "OK");
        return t;
    }
    /** called by the driver after each scenario: closes any dialog the scenario left open */
    void closeDialogs() throws Exception {
        ui(() -> {
            for (Shell s : display.getShells())
                if (!s.isDisposed() && s != window.getShell() && s.getParent() != null) s.close();
            return null;
        });
    }
}
