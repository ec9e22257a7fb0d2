/*
 * A ZoomManager with no viewport of its own that forwards every zoom query and command to a
 * swappable delegate, answering with fixed fallbacks while none is set. It listens to the delegate
 * and rebroadcasts each change to its own listeners, keeping the last zoom so that a newly set
 * delegate starts at that level.
 */
package com.norrinor.cimero.pluginEditor.utils.zoom;

import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.core.runtime.ListenerList;

public class DelegatingZoomManager extends ZoomManager implements ZoomListener {
	/**
	 * Current zoom manager is the manager of the active part (Diagram or 
	 * Component Diagram)
	 */
	private ZoomManager currentZoomManager;
	/**
	 * Identity mode compares listeners with ==, so adding the same instance twice keeps one entry.
	 */
	private ListenerList zoomListeners = new ListenerList(ListenerList.IDENTITY);

	public static final int NUMBEROFLISTENER = 3;
	public static final double DEFAULTZOOM = 0.75;
	public static final double ZOOM1 = 0.25; 
	public static final double ZOOM2 = 0.50;
	public static final double ZOOM3 = 1.00;
	public static final double ZOOM4 = 1.25;
	public static final double ZOOM5 = 1.50;

	/**
	 * Starts at 0.75, so the first delegate set is zoomed to 0.75.
	 */
	private double currentZoom = DEFAULTZOOM;

	/**
	 * Create the DelegatingZoomManager of active part.
	 */
	public DelegatingZoomManager() {
		// The null pane and viewport are never reached by the overridden methods below, which all
		// go to the delegate.
		super(null, null);
	}

	/** 
	 * This is called when the currentZoomManager zooms changed.
	 * Notifies all listeners.
	 * @param newZoom the new zoom
	 */
	public final void zoomChanged(double newZoom) {
		Object listeners[] = zoomListeners.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			((ZoomListener)listeners[i]).zoomChanged(newZoom);
		}
		// Read back through getZoom, so this is the delegate's level, or 1.0 when there is no
		// delegate.
		currentZoom = getZoom();
	}

	/**
	 * @see ZoomManager#addZoomListener(ZoomListener)
	 */
	public final void addZoomListener(ZoomListener listener) {
		zoomListeners.add(listener);
	}

	/**
	 * @see ZoomManager#removeZoomListener(ZoomListener)
	 */
	public final void removeZoomListener(ZoomListener listener) {
		zoomListeners.remove(listener);
	}

	/**
	 * Sets a delegate ZoomManager.
	 * @param zoomManager the delegate
	 */
	public final void setCurrentZoomManager(ZoomManager zoomManager) {
		if (currentZoomManager != null)
			currentZoomManager.removeZoomListener(this);
		currentZoomManager = zoomManager;
		// Called before this registers as a listener, so the delegate's own change event is not
		// echoed; the explicit zoomChanged call below notifies listeners once instead. Example:
		// the old delegate is at 1.5, so the new one is set to 1.5 and listeners get 1.5.
		setZoom(currentZoom);
		if (currentZoomManager != null) {
			currentZoomManager.addZoomListener(this);
			zoomChanged(currentZoomManager.getZoom());
		}
		// The levels run in ascending order, with the 0.75 default placed between 0.5 and 1.0;
		// with a null delegate, setZoomLevels does nothing.
		double[] tab = {ZOOM1, ZOOM2, DEFAULTZOOM, ZOOM3, ZOOM4, ZOOM5};
		setZoomLevels(tab);
	}

	/**
	 * @see ZoomManager#canZoomIn()
	 */
	public final boolean canZoomIn() {
		if (currentZoomManager == null)
			return false;
		return currentZoomManager.canZoomIn();
	}

	/**
	 * @see ZoomManager#canZoomOut()
	 */
	public final boolean canZoomOut() {
		if (currentZoomManager == null)
			return false;
		return currentZoomManager.canZoomOut();
	}

	/**
	 * @see ZoomManager#getZoom()
	 */
	public final double getZoom() {
		// This 1.0 fallback matches the " 100%" text returned below when there is no delegate.
		if (currentZoomManager == null)
			return 1.0;
		return currentZoomManager.getZoom();
	}

	/**
	 * @see ZoomManager#getZoomAsText()
	 */
	public final String getZoomAsText() {
		if (currentZoomManager == null)
			return " 100%";
		return currentZoomManager.getZoomAsText();
	}

	/**
	 * @see ZoomManager#getZoomLevelsAsText()
	 */
	public final String[] getZoomLevelsAsText() {
		if (currentZoomManager == null)
			return new String[]{" 100%"};
		return currentZoomManager.getZoomLevelsAsText();
	}

	/**
	 * @see ZoomManager#setZoom(double)
	 */
	public final void setZoom(double value) {
		if (currentZoomManager == null)
			return;
		currentZoomManager.setZoom(value);
	}

	/**
	 * @see ZoomManager#setZoomAsText(String)
	 */
	public final void setZoomAsText(String value) {
		if (currentZoomManager == null)
			return;
		currentZoomManager.setZoomAsText(value);
	}

	/**
	 * @see ZoomManager#setZoomLevels(double[])
	 */
	public final void setZoomLevels(double[] levels) {
		if (currentZoomManager == null)
			return;
		currentZoomManager.setZoomLevels(levels);
	}
}
