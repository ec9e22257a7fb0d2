/*
 * Draws a channel node as a server label box, the channel image and one arrow between them, at a
 * fixed preferred size. The constructor builds the label and the ImageCanal once and stores the
 * three image paths in the INOUTFigure base. validate places both children from the isInput flag
 * and keeps only the arrow whose direction matches that flag. setValideDraw swaps the channel
 * image between its normal and error versions. disposeImages releases the SWT image held by the
 * ImageCanal.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * 
 * Figure d'un canal : un libellé de serveur, l'image du canal et une flèche
 * dont le sens dépend de l'entrée ou de la sortie.
 */
public abstract class BCCimeroFigure extends INOUTFigure{

	/**
	 * Initial width and height given to each arrow connection before its anchors are set.
	 */
	private static final int SIZEARROW = 2;
	
	/**
	 * Preferred size, computed once by getFixedSize from the font in use at that first call and
	 * reused afterwards.
	 */
	private Dimension size;


	private ServeurLabel serveurLabel = null;
	private ImageCanal imageCanal = null;
	/**
	 * At most one of the two arrows is a child at a time; validate removes the other and nulls its
	 * field so it is rebuilt on next use.
	 */
	private Figure arrowInput = null;
	private Figure arrowOutput = null;
	
	/**
	 * Constructor
	 *
	 */

	public BCCimeroFigure(String nameServeur,String figure,String errorFigure, String icon){
		super();
		// The label is added before the image, and both must exist before any arrow is built,
		// because createArrow anchors on them.
		add(getServeurLabel(nameServeur));
		add(getImageCanal(figure,errorFigure));
		setPathToFigure(figure);
		setPathToErrorFigure(errorFigure);
		setPathToIcon(icon);
		
		
	}
	
	private ImageCanal getImageCanal(String imagePath,String imagePathError){
		if(imageCanal == null)
			imageCanal = new ImageCanal(imagePath,imagePathError);
		return imageCanal;
	}
	
	private ImageCanal getImageCanal(boolean bErrors){
		
		if ( bErrors )
		{
			imageCanal.setErrorImage();
		}
		else
		{
			imageCanal.setNormalImage();
		}
		return imageCanal;
	}
	
	private IFigure getServeurLabel(String nameServeur){
		if(serveurLabel == null)
			serveurLabel = new ServeurLabel(nameServeur);
		return serveurLabel;
	}
	


	/**
	 * When sens is true the arrow runs from the server label to the image (output arrow); when
	 * false it runs from the image to the label (input arrow). The same polygon template is set as
	 * both source and target decoration, so each end carries a head.
	 */
	private Figure createArrow(boolean sens){
		PolylineConnection arrow = new PolylineConnection();
		arrow.setSize(SIZEARROW,SIZEARROW);
		ChopboxAnchor sourceAnchor = null;
		ChopboxAnchor targetAnchor = null;
		if(sens){
			sourceAnchor = new ChopboxAnchor(serveurLabel);
			targetAnchor =  new ChopboxAnchor(imageCanal);
		}else{
			sourceAnchor = new ChopboxAnchor(imageCanal);
			targetAnchor = new ChopboxAnchor(serveurLabel);
		}

		arrow.setSourceAnchor(sourceAnchor);
		arrow.setTargetAnchor(targetAnchor);
		PolygonDecoration decoration = new PolygonDecoration();
		PointList decorationPointList = new PointList();
		decorationPointList.addPoint(0, 0);
		decorationPointList.addPoint(-2, 2);
		decorationPointList.addPoint(-2, 0);
		decorationPointList.addPoint(-2, -2);
		decoration.setTemplate(decorationPointList);
		arrow.setSourceDecoration(decoration);
		arrow.setTargetDecoration(decoration);
		return arrow;
	}
	
	public final void setName(String name){
		serveurLabel.setText(name);
	}
	
	private Dimension getFixedSize(){
		if (size == null) {
			// Width is ten times the width of "W" in the current font plus 31, and height is fixed
			// at 59; with a 7-pixel "W" this gives 7*10+30+1 = 101 by 59.
			size = FigureUtilities.getStringExtents("W", getFont());
			size.height =  59;
			size.width *= 10;
			size.width += 30;
			size.width++;
		}
		return size;

	}
	
	/**
	 * The hints are ignored, so the figure never grows or shrinks with its content or container.
	 */
	public final Dimension getPreferredSize(int wHint, int hHint) {
		return getFixedSize();
	}

	public final void validate() {
		final LayoutManager layout = getLayoutManager();

		// Assumes a layout manager is already set, since setConstraint is called on it directly.
		// Input mode puts the label on the right and the image at (15,13), and output mode mirrors
		// this. Example: a 48-wide image and the 100-wide label give a figure width of 228, so the
		// input label starts at x = 228-100-15 = 113.
		if(isInput()){
			layout.setConstraint(serveurLabel, 
					new Rectangle(new Point(getFigureDimension().width - serveurLabel.getPreferredSize().width - 15,0), 
							serveurLabel.getPreferredSize()));
			layout.setConstraint(imageCanal,new Rectangle(new Point(15,13),imageCanal.getPreferredSize()));
		}
		else{
			layout.setConstraint(serveurLabel,new Rectangle(new Point(15,0),serveurLabel.getPreferredSize()));
			layout.setConstraint(imageCanal, 
					new Rectangle(new Point(getFigureDimension().width - imageCanal.getPreferredSize().width - 15, 13), 
							imageCanal.getPreferredSize()));
		}
		
		
		// With neither port set, isInput is false, so the output arrow is shown; the null checks
		// keep an arrow from being added twice over repeated validations.
		if(isInput()){
			if(arrowOutput != null)remove(arrowOutput);
			arrowOutput = null;
			if(arrowInput == null)add(getArrowInput());
		}
		else
		{
			if(arrowInput != null)remove(arrowInput);
			arrowInput = null;
			if(arrowOutput == null)add(getArrowOutput());
		}
		super.validate();
	}
	
	
	/**
	 * Width is image width plus label width plus 80, and height is the taller of the two; a 48x48
	 * image and the 100x80 label give 228x80. validate uses this width to right-align the child on
	 * that side.
	 */
	public final Dimension getFigureDimension(){
		int width = imageCanal.getPreferredSize().width;
		int height = imageCanal.getPreferredSize().height;

		width += serveurLabel.getPreferredSize().width;
		if(serveurLabel.getPreferredSize().height > height)
			height = serveurLabel.getPreferredSize().height;
		width += 30;
		width += 50;
		
		return new Dimension(width,height);
	}
	
	public final Figure getArrowInput() {
		if(arrowInput == null) arrowInput = createArrow(false);
		return arrowInput;
	}
	
	public final Figure getArrowOutput() {
		if(arrowOutput == null) arrowOutput = createArrow(true);
		return arrowOutput;
	}
	
	public final void disposeImages()
	{
		imageCanal.disposeImage();
	}
	
	public final void setValideDraw(boolean valide)
	{
		super.setValideDraw(valide);
		// The error image is shown when the drawing is not valid; getImageCanal returns the same
		// instance after swapping its picture.
		imageCanal = getImageCanal(!isValideDraw());
	}
}
