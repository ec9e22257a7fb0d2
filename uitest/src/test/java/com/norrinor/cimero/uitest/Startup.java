package com.norrinor.cimero.uitest;

import org.eclipse.ui.IStartup;

/** org.eclipse.ui.startup hook: runs the scenarios on their own thread when -Dcimero.uitest=RESULTS is set. */
public class Startup implements IStartup {
    public void earlyStartup() {
        String out = System.getProperty("cimero.uitest");
        if (out == null || out.isEmpty()) return;
        // Own thread so earlyStartup returns at once; a daemon thread never keeps the JVM alive
        // after the workbench closes.
        Thread t = new Thread(() -> new Driver(out).run(), "cimero.uitest");
        t.setDaemon(true);
        t.start();
    }
}
