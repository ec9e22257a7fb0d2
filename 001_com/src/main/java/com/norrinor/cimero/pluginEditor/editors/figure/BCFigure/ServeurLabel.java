/*
 * Draws the server name in a box: a white, opaque figure with a 2-pixel border holding a centred
 * Label, whose text is wrapped by stringTransform. The preferred size is fixed at 100x80 whatever
 * the text, so long names are cut short instead of enlarging the box.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Dimension;

public class ServeurLabel extends Figure {
	private Label label;
	private static final int DEFAULTWIDTH  = 100;
	private static final int DEFAULTHEIGHT  = 80;
	/**
	 * Chunk length in characters, and the number of line breaks allowed before the text is cut
	 * with "...".
	 */
	private static final int MAXWIDTH = 7;
	private static final int MAXHEIGHT = 2;
	/**
	 * Constructor
	 *
	 */
	
	public ServeurLabel(String s){
		super();
		label = new Label(stringTransform(s));
		add(label);
		setOpaque(true);      
		setBackgroundColor(ColorConstants.white);
		setBorder(new LineBorder(2));
		FlowLayout layout = new FlowLayout();
		layout.setMajorAlignment(FlowLayout.ALIGN_CENTER);
		setLayoutManager(layout);
	}
	
	public final Dimension getPreferredSize(int wHint, int hHint){
		return new Dimension(DEFAULTWIDTH,DEFAULTHEIGHT);
	}
	
	public final void setText(String text){
		label.setText(stringTransform(text));
	}
	
	
	/**
	 * Cuts the text into 7-character chunks, breaking at the chunk's last space when there is one
	 * and ending each line with " \n". Once three breaks are made and characters remain, it
	 * appends "..." and stops. Example: "my ftp server" fills "my ftp " at 7 characters, breaks at
	 * the space to give "my ftp \n", then ends with "server". A space at chunk position 0 counts
	 * as no break point. Any exception, as from a null input, returns the input unchanged.
	 */
	private String stringTransform(String s){ 
		String txt = ""; //$NON-NLS-1$
		try{
			String tmp = ""; //$NON-NLS-1$
			int cpt = 0;
			int posOfLastSpace = 0;
			int nbEnter = 0;
			boolean bStop = false;
			
			while(!bStop)
			{
				
				if(cpt < s.length())
				{
					if(nbEnter > MAXHEIGHT)
					{
						bStop = true;
						txt += "..."; //$NON-NLS-1$
					}
					else
					{
						if(s.charAt(cpt)== ' ') posOfLastSpace = tmp.length();
						tmp += s.charAt(cpt++);
						if(tmp.length() == MAXWIDTH)
						{
							if(posOfLastSpace == 0)
							{
								txt+= tmp;
								txt += " \n"; //$NON-NLS-1$
								nbEnter++;
								tmp = ""; //$NON-NLS-1$
							}
							else
							{
								txt+= tmp.substring(0,posOfLastSpace);
								txt += " \n"; //$NON-NLS-1$
								nbEnter++;
								tmp = tmp.substring(posOfLastSpace+1,tmp.length());
							}					
							posOfLastSpace = 0;
						}
					}
				}
				else 
				{
					bStop = true;
					if(posOfLastSpace == 0)
					{
						txt+= tmp;
					}
					else
					{
						txt+= tmp.substring(0,posOfLastSpace);
						txt += " \n"; //$NON-NLS-1$
						txt+= tmp.substring(posOfLastSpace+1,tmp.length());
					}
				}
			}
		}catch(Exception e){
			txt = s;
		}
		return txt;
	}
}
