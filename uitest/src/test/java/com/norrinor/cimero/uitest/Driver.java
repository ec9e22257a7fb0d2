/*
 * Discovers the scenario classes in the plugin bundle and runs each of their methods by
 * reflection. All results collect in one list of lines and two counters, which the run updates in
 * order. A platform log listener adds warnings and errors to a synchronized list that is also
 * handed to each scenario object. The log lines are appended after the scenario results, and then
 * the summary line. Finally the file is written and the workbench close is queued on its display.
 */
package com.norrinor.cimero.uitest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;

/**
 * Runs every class com.norrinor.cimero.uitest.*Scenarios of this fragment (sorted by name; -Dcimero.uitest.only=A,B
 * keeps those simple names): each public no-argument method is one scenario (sorted by name), passing when it
 * returns, failing when it throws. Writes PASS/FAIL lines and a last line "N passed, N failed" to the results
 * file, then closes the workbench.
 */
public class Driver {
    final Path out;
    final List<String> lines = new ArrayList<>();
    /**
     * Synchronized because the log listener may be called from any thread while scenarios and the
     * driver read or extend it.
     */
    final List<String> logged = Collections.synchronizedList(new ArrayList<>());
    int passed, failed;

    Driver(String outFile) { out = Paths.get(outFile); }

    void run() {
        // Keeps only entries at WARNING severity or above, labelled ERROR for errors and WARNING
        // otherwise, and appends the exception text when there is one.
        Platform.addLogListener((status, plugin) -> {
            if (status.getSeverity() >= IStatus.WARNING) {
                Throwable ex = status.getException();
                logged.add((status.getSeverity() == IStatus.ERROR ? "ERROR " : "WARNING ") + status.getPlugin() + ": "
                        + status.getMessage() + (ex == null ? "" : " [" + ex + "]"));
            }
        });
        // A failure outside any scenario, such as a class that cannot be loaded or built, counts
        // as one failure and skips the remaining classes.
        try {
            for (Class<?> c : scenarioClasses()) runClass(c);
        } catch (Throwable e) {
            failed++; lines.add("FAIL driver: " + e);
            e.printStackTrace();
        }
        // Log entries go after all PASS/FAIL lines and before the summary, so the summary stays
        // the last line.
        for (String l : logged) lines.add("# log: " + l);
        lines.add(passed + " passed, " + failed + " failed");
        // A write failure is only printed; the console summary on the next line is still shown.
        try { Files.write(out, lines); } catch (Exception e) { e.printStackTrace(); }
        System.out.println("[uitest] " + passed + " passed, " + failed + " failed");
        // asyncExec runs the close later on the display thread.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PlatformUI.getWorkbench().close());
    }

    List<Class<?>> scenarioClasses() throws Exception {
        String only = System.getProperty("cimero.uitest.only", "");
        // The filter holds simple names split on commas and compared exactly, so
        // "EditorScenarios,OtherScenarios" keeps just those two classes; an empty value keeps all.
        List<String> keep = only.isEmpty() ? null : Arrays.asList(only.split(","));
        List<Class<?>> r = new ArrayList<>();
        // With recursion off, only classes directly in the uitest package are found; findEntries
        // can return null when nothing matches, hence the null check in the loop.
        Enumeration<URL> en = Platform.getBundle("com.norrinor.cimero.pluginEditor")
                .findEntries("com/norrinor/cimero/uitest", "*Scenarios.class", false);
        while (en != null && en.hasMoreElements()) {
            String p = en.nextElement().getPath();
            // Cuts the last path segment and its ".class" suffix:
            // ".../uitest/EditorScenarios.class" gives "EditorScenarios".
            String name = p.substring(p.lastIndexOf('/') + 1, p.length() - ".class".length());
            Class<?> c = Class.forName("com.norrinor.cimero.uitest." + name);
            // Abstract matches are skipped because they cannot be instantiated.
            if ((keep == null || keep.contains(name)) && !Modifier.isAbstract(c.getModifiers())) r.add(c);
        }
        r.sort(Comparator.comparing(Class::getName));
        return r;
    }

    void runClass(Class<?> c) throws Exception {
        // Each scenario class needs a no-argument constructor and must extend UiScenarios;
        // otherwise the exception escapes to run and counts as a driver failure.
        UiScenarios s = (UiScenarios) c.getDeclaredConstructor().newInstance();
        // Screenshots and other output go next to the results file, or to the current directory
        // when the path has no parent.
        s.init(logged, out.getParent() == null ? Paths.get(".") : out.getParent());
        List<Method> ms = new ArrayList<>();
        // Only methods declared in the class itself are run, so inherited helpers never count as
        // scenarios; name order is why scenario methods carry a_, b_, ... prefixes.
        for (Method m : c.getDeclaredMethods())
            if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0) ms.add(m);
        ms.sort(Comparator.comparing(Method::getName));
        for (Method m : ms) {
            String name = c.getSimpleName() + "." + m.getName();
            long t0 = System.currentTimeMillis();
            String line;
            try {
                // A non-null return value is shown after the PASS line as its detail.
                Object detail = m.invoke(s);
                passed++;
                line = "PASS " + name + " (" + (System.currentTimeMillis() - t0) + " ms)" + (detail == null ? "" : ": " + detail);
            } catch (Throwable e) {
                // Reflection wraps the scenario's own exception, so it is unwrapped to report the
                // real cause.
                Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
                StringWriter sw = new StringWriter(); t.printStackTrace(new PrintWriter(sw)); System.err.println(sw);
                failed++;
                line = "FAIL " + name + " (" + (System.currentTimeMillis() - t0) + " ms): " + t;
            }
            lines.add(line);
            System.out.println("[uitest] " + line);
            // Dialogs left open are closed after each scenario, whatever its outcome; a failure
            // here is printed but not counted.
            try { s.closeDialogs(); } catch (Throwable e) { e.printStackTrace(); }
        }
    }
}
