/*
 * Composite that shows a workspace tree rooted at a given container. Folders always appear, but
 * files appear only when their name matches one of the glob patterns. The selection listener
 * records the first selected resource and then notifies the caller's listener with an empty Event,
 * and the caller reads the choice through getSelectedResource.
 */
package it.eng.cimero.plugin.dialogs;

import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The file counterpart of a container selection group: a message above a tree of the folders and
 * files under a root container, files shown only when their name matches one of the patterns
 * (e.g. "*.xml", several separated by ',' or ';'). The listener is told of every selection change.
 */
public class FileSelectionGroup extends Composite {
	private IResource selectedResource = null;

	public FileSelectionGroup(Composite parent, IContainer rootElement, final Listener listener, String message, String patterns) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout());
		setLayoutData(new GridData(GridData.FILL_BOTH));
		if (message != null) new Label(this, SWT.WRAP).setText(message);

		final List<PathMatcher> matchers = new ArrayList<PathMatcher>();
		// "*.xml; *.xsd" splits into "*.xml" and " *.xsd", and each piece is trimmed and compiled
		// as a glob. Blank pieces, as in "*.xml,,", are skipped, and a null or all-blank string
		// leaves no matchers.
		if (patterns != null)
			for (String p : patterns.split("[,;]"))
				if (p.trim().length() > 0) matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + p.trim()));

		TreeViewer treeViewer = new TreeViewer(this, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 320;
		data.heightHint = 300;
		treeViewer.getTree().setLayoutData(data);
		treeViewer.setContentProvider(new WorkbenchContentProvider());
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
		treeViewer.setComparator(new ViewerComparator());
		treeViewer.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Containers always pass so the tree stays navigable, and with no matchers every
				// file is shown.
				if (element instanceof IContainer || matchers.isEmpty()) return true;
				for (PathMatcher m : matchers)
					if (m.matches(Paths.get(((IResource) element).getName()))) return true;
				return false;
			}
		});
		treeViewer.addSelectionChangedListener(event -> {
			// getFirstElement yields null when the selection is cleared, so selectedResource can
			// return to null.
			selectedResource = (IResource) ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (listener != null) listener.handleEvent(new Event());
		});
		// The input is set last, once the providers and the filter are in place, so the tree is
		// filled already filtered.
		treeViewer.setInput(rootElement);
	}

	public IResource getSelectedResource() {
		return selectedResource;
	}
}
