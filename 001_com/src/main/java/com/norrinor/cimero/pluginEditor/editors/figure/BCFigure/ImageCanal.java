/*
 * Shows one SWT image, loaded through VallaNexPlugin from either a normal or an error path, as an
 * ImageFigure child in a flow layout. setErrorImage and setNormalImage dispose the current image,
 * load the other one and replace the child figure. getPreferredSize reports the loaded image's
 * size.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import vallaNex.VallaNexPlugin;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;

public class ImageCanal extends Figure{
	private String iconePath;
	private String iconePathError;
	
	private Image monImage;
	private ImageFigure img;
	/**
	 * Fallback edge length, used by getPreferredSize only when no image is held.
	 */
	private static final int DEFAULT_SIZE_ICON = 50;
	
	/**
	 * Constructor
	 *
	 */

	public ImageCanal(String iconePathParam,String iconePathErrorParam){
		super();
		this.iconePath = "";
		this.iconePathError = "";
		this.monImage = null;
		setLayoutManager(new FlowLayout());
		this.iconePath = iconePathParam;
		iconePathError = iconePathErrorParam;
		// The normal image is loaded at construction, so the figure starts in the non-error state.
		monImage = VallaNexPlugin.getImageDescriptor(this.iconePath).createImage();
		img = new ImageFigure(monImage);
		this.add(img);
	}

	public final void setErrorImage(){
		remove(img);
		// Each switch creates a new SWT Image and disposes the one it replaces.
		monImage.dispose();
		monImage = VallaNexPlugin.getImageDescriptor(iconePathError).createImage();
		img = new ImageFigure(monImage);
		add(img);
	}
	
	public final void setNormalImage(){
		monImage.dispose();
		monImage = VallaNexPlugin.getImageDescriptor(this.iconePath).createImage();
		remove(img);
		img = new ImageFigure(monImage);
		add(img);
	}
	
	/**
	 * Releases the SWT image currently held; BCCimeroFigure.disposeImages calls this.
	 */
	public final void disposeImage(){
		monImage.dispose();
	}
	
	public final Dimension getPreferredSize(int wHint, int hHint){
		Dimension dim=null;
		// Dimension(Image) takes the image bounds, so the figure matches the loaded picture.
		if(monImage != null)
			dim = new Dimension(monImage);
		else
			dim = new Dimension(DEFAULT_SIZE_ICON,DEFAULT_SIZE_ICON);
		return dim;
	}
}
