/*
 * Checks plug-in startup and preference handling from a non-UI thread, reaching widgets and the
 * preference store only through the inherited ui(...) helper. One scenario checks that the three
 * configuration files are non-empty and that the platform log has no error entry from the editor
 * bundle. Another empties CustomComponents.xml, opens the Cimero preference page, presses Reload
 * and compares the file with the bundled copy. A third changes a preference and checks that the
 * plug-in replaced its metadb API and service registry objects.
 */
package com.norrinor.cimero.uitest;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import it.eng.cimero.plugin.preferences.CimeroPreferencePage;
import it.eng.cimero.plugin.preferences.PreferenceConstants;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;

import vallaNex.VallaNexPlugin;

/** Plug-in start (cfg files), the preference page and its Reload button, preference changes. */
public class PluginStartScenarios extends UiScenarios {

    public String a_cfgFilesExistAfterStart() throws Exception {
        String cfg = VallaNexPlugin.getDefault().getSpagicStudioConfigurationPath();
        // The names are appended with no separator, so the configuration path must end with one.
        // length() is 0 both for a missing file and for an empty one, so either case fails the
        // check.
        for (String f : new String[] { "CustomComponents.xml", "DataSources.xml", "hl7map.xml" })
            require(new File(cfg + f).length() > 0, "missing or empty " + cfg + f);
        File log = Platform.getLogFileLocation().toFile();
        // Severity 4 in an "!ENTRY" header is IStatus.ERROR, so only error entries from
        // com.norrinor.cimero.pluginEditor fail the check. Warnings (2) pass, and a missing log
        // file is skipped.
        if (log.exists())
            for (String l : Files.readAllLines(log.toPath()))
                require(!l.startsWith("!ENTRY com.norrinor.cimero.pluginEditor 4"), "plug-in error in " + log + ": " + l);
        return cfg;
    }

    public void b_preferencePageReloadRestoresCustomComponents() throws Exception {
        File cc = new File(VallaNexPlugin.getDefault().getSpagicStudioConfigurationPath() + "CustomComponents.xml");
        // The file is emptied first, so a match at the end can only come from the Reload button.
        Files.writeString(cc.toPath(), "<COMPONENTS/>\n");
        PreferenceDialog d = ui(() -> {
            PreferenceDialog pd = PreferencesUtil.createPreferenceDialogOn(window.getShell(),
                    "it.eng.cimero.plugin.preferences.CimeroPreferencePage", null, null);
            // A blocking open would keep syncExec from returning and hang the scenario thread.
            pd.setBlockOnOpen(false);
            pd.open();
            return pd;
        });
        try {
            require(ui(() -> d.getSelectedPage()) instanceof CimeroPreferencePage, "selected page: " + ui(() -> d.getSelectedPage()));
            press(d.getShell(), "Reload Custom Components");
            StringBuilder bundled = new StringBuilder();
            // Each line read is followed by '\n', so the check passes only if the restored file
            // uses '\n' line endings and ends with a newline.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    VallaNexPlugin.getDefault().getResourceURL("/ressources/CustomComponents.xml").openStream()))) {
                for (String l; (l = br.readLine()) != null; ) bundled.append(l).append('\n');
            }
            require(bundled.toString().equals(Files.readString(cc.toPath())), "cfg/CustomComponents.xml not restored");
        } finally {
            // The dialog is closed even when a check fails, so later scenarios do not start with
            // it open.
            ui(() -> d.close());
        }
    }

    public void c_preferenceChangeRebuildsMetadbAndRegistry() throws Exception {
        VallaNexPlugin p = VallaNexPlugin.getDefault();
        // These references are compared by identity after the change.
        Object metadb = p.getMetadbApi(), registry = p.getServiceRegistry();
        IPreferenceStore store = p.getPreferenceStore();
        String key = PreferenceConstants.P_SERVICE_REGISTRY_DEFAULT_ORG, old = store.getString(key);
        // Appending "-changed" always gives a value different from the old one, even when the old
        // value is "", so a change event is always fired. For example, "Engineering" becomes
        // "Engineering-changed".
        ui(() -> { store.setValue(key, old + "-changed"); return null; });
        try {
            // The check uses !=, so a new object passes even if it equals the old one.
            require(p.getMetadbApi() != metadb, "metadb API not rebuilt");
            require(p.getServiceRegistry() != registry, "service registry not rebuilt");
        } finally {
            // This restores the default, not the value read at the start, and it is itself another
            // preference change.
            ui(() -> { store.setToDefault(key); return null; });
        }
    }
}
