package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.figure.GeneriqueCimeroFigure;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * classe bidon permettant de factoriser le comportement I/O réferent au quatre types d'E/S
 * 
 *
 */
public abstract class SECimeroFigure extends GeneriqueCimeroFigure
{
	// taille par defaut de l'image de noeuds
	private static final int WIDTH_ICONE = 150;
	private static final int HEIGHT_ICONE = 10;
	// marge entre la position de l'image et la fin du carré violet
	private static final int RECTSIZE = 15;
	
	// nouvelle image de noeud
	private Image monImage;
	
	// inner class correspondante
	private ImageInnerClass monInnerClass;
	
	private ImageInnerClass monInnerClassError;
	

	/**
	 * Both images are loaded here, and a missing file throws a RuntimeException. Only the valid
	 * image becomes a child; the error image stays detached until setValideDraw(false).
	 */
	public SECimeroFigure(String figure, String errorFigure, String icon)
	{
		super();

		// version valide affichée initialement
		monInnerClass = new ImageInnerClass(figure);
		add(monInnerClass);
		
		// version grisée
		monInnerClassError = new ImageInnerClass(errorFigure);

        addDefaultInput();
        addDefaultOutput();
        
		setPathToFigure(figure);
		setPathToErrorFigure(errorFigure);
		setPathToIcon(icon);
	}
	
	/**
	 * Swaps which image is a child so that exactly one of them is shown. If removing the other
	 * image throws, the wanted image is still added.
	 */
	@Override
	final public void setValideDraw(boolean valide)
	{
		super.setValideDraw(valide);
		
		// en fonction de la validation : changer l'image sur le noeud bleu
		if (valide)
		{
			LayoutManager layout = getLayoutManager();
			try
			{
				layout.remove(monInnerClassError);
				remove(monInnerClassError);
			} catch (Exception e)
			{
				// récuperation sur errueur si le constraint n'a pas été mis
				// hack inutil si l'editor par defaut est non valide : erreur gerer par le figureCanvas
				add(monInnerClass);
			}
			add(monInnerClass);
			
		}
		else
		{
			LayoutManager layout = getLayoutManager();
			try
			{
				layout.remove(monInnerClass);
				remove(monInnerClass);
			} catch (Exception e)
			{
				// récuperation sur errueur si le constraint n'a pas été mis
				// hack inutil si l'editor par défaut est non valide : erreur gerer par le figureCanvas
				add(monInnerClassError);
			}
			add(monInnerClassError);
		}
	}
	
	@Override
	final public void validate()
	{
		LayoutManager layout = this.getLayoutManager();
		if (isValideDraw())
		{
			// The constraint is set on whichever image is currently shown, RECTSIZE pixels from
			// the left edge, before super.validate() lays out the children.
			layout.setConstraint(monInnerClass, new Rectangle(RECTSIZE, 0, -1, -1));
		}
		else
		{
			layout.setConstraint(monInnerClassError, new Rectangle(RECTSIZE, 0, -1, -1));
		}
		super.validate();
	}
	
	@Override
	public void disposeImages()
	{
		// Both images were created in the constructor, so both are disposed even though only one
		// is displayed.
		monInnerClass.image.dispose();
		monInnerClassError.image.dispose();
	}
	
	@Override
	final public Dimension getFigureDimension()
	{
		if (monImage != null)
		{
			// The width adds the RECTSIZE margin on both sides. For example, a 100x40 image gives
			// a 130x40 figure.
			return new Dimension(monImage.getBounds().width + 2 * RECTSIZE, monImage.getBounds().height);
		}
		else
		{
			// Used when no image was loaded.
			return new Dimension(WIDTH_ICONE, HEIGHT_ICONE);
		}
	}
	
	public class ImageInnerClass extends Figure
	{
		private String iconePath = "";
		private Image image;
		
		public ImageInnerClass(String iconepath)
		{
			this.setLayoutManager(new FlowLayout());
			
			iconePath = iconepath;
			try
			{
				// Every inner figure overwrites monImage, so after construction it holds the error
				// image, and getFigureDimension measures that one.
				monImage = image = VallaNexPlugin.getImageDescriptor(iconePath).createImage();
				// image
				add(new ImageFigure(monImage));
				
			} catch (Throwable t)
			{
				CimeroLog.errorLog("Not found image" + iconePath, t); //$NON-NLS-1$
				throw new RuntimeException(t);
			}
		}
	}
	
	// images
	private String pathToErrorFigure = ""; //$NON-NLS-1$
	// images
	private String pathToFigure = ""; //$NON-NLS-1$
	// image
	private String pathToIcon = ""; //$NON-NLS-1$

	@Override
	final public String getPathToErrorFigure()
	{
		return pathToErrorFigure;
	}

	@Override
	final public void setPathToErrorFigure(String pathToErrorFigureP)
	{
		this.pathToErrorFigure = pathToErrorFigureP;
	}

	@Override
	final public String getPathToFigure()
	{
		return pathToFigure;
	}

	@Override
	final public void setPathToFigure(String pathToFigureParam)
	{
		this.pathToFigure = pathToFigureParam;
	}

	@Override
	final public String getPathToIcon()
	{
		return pathToIcon;
	}

	@Override
	final public void setPathToIcon(String pathToIconParam)
	{
		this.pathToIcon = pathToIconParam;
	}
}
