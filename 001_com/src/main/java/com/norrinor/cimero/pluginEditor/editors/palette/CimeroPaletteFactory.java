/*
 * Builds the editor's palette: a tool group with the selection, marquee and connection tools, a
 * drawer of fixed binding components and one of fixed service engines, each entry creating its
 * model class, and a drawer read from the CustomComponents.xml resource. Reading that file also
 * fills a shared table of image paths by component id. getCustomImages serves that table to the
 * figures and fills it on demand if no palette has been built yet.
 */
package com.norrinor.cimero.pluginEditor.editors.palette;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FTP;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FileBC;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.Mail;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.RSS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ScreenOutput;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ServiceWeb;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.Timer;
import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Aggregator;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.MessageFilter;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.People;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Pipeline;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecListAggregator;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecipientList;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Routeur;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Splitter;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import it.eng.components.cimero.CustomSimpleFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds the palette: the tools, the binding components, the service engines and the custom
 * components listed in the cfg copy of CustomComponents.xml.
 */
public final class CimeroPaletteFactory
{
	/**
	 * Prefix of every image path handed to VallaNexPlugin.getImageDescriptor.
	 */
	private static final String ICONS = "icons" + File.separator; //$NON-NLS-1$
	private static final String CUSTOMCOMPONENTS = "/ressources/CustomComponents.xml"; //$NON-NLS-1$

	/** image, error image and icon of each custom component id, as read from the cfg file */
	private static Map<String, String[]> customImages = null;

	private CimeroPaletteFactory()
	{
	}

	public static PaletteRoot createPalette()
	{
		PaletteRoot root = new PaletteRoot();

		PaletteGroup tools = new PaletteGroup("Tools");
		ToolEntry select = new SelectionToolEntry();
		tools.add(select);
		tools.add(new MarqueeToolEntry());
		// The connection tool's factory yields no object, only the type Connection.class, for
		// whatever handles the creation request.
		tools.add(new ConnectionCreationToolEntry("Connection", "Connect two elements", new CreationFactory()
		{
			public Object getNewObject()
			{
				return null;
			}

			public Object getObjectType()
			{
				return Connection.class;
			}
		}, null, null));
		root.add(tools);
		// Selection is the tool that is active when the palette opens.
		root.setDefaultEntry(select);

		PaletteDrawer bc = new PaletteDrawer("Binding components");
		bc.add(entry("File", FileBC.class, "ico_ftp.jpg"));
		bc.add(entry("JMS", JMS.class, "ico_jms.jpg"));
		bc.add(entry("Web service", ServiceWeb.class, "ico_ws.jpg"));
		bc.add(entry("FTP", FTP.class, "ico_ftp.jpg"));
		bc.add(entry("Mail", Mail.class, "ico_mail.jpg"));
		bc.add(entry("RSS", RSS.class, "ico_rss.jpg"));
		bc.add(entry("Screen output", ScreenOutput.class, "ico_screen.jpg"));
		bc.add(entry("Timer", Timer.class, "ico_timer.jpg"));
		root.add(bc);

		PaletteDrawer se = new PaletteDrawer("Service engines");
		se.add(entry("Router", Routeur.class, "ico_router.jpg"));
		se.add(entry("Recipient list", RecipientList.class, "ico_router.jpg"));
		se.add(entry("Splitter", Splitter.class, "ico_splitter.jpg"));
		se.add(entry("Aggregator", Aggregator.class, "ico_aggregator.jpg"));
		se.add(entry("Recipient list aggregator", RecListAggregator.class, "ico_aggregator.jpg"));
		se.add(entry("Message filter", MessageFilter.class, "ico_messageFilter.jpg"));
		se.add(entry("Enricher", Pipeline.class, "ico_enrichisseur.jpg"));
		se.add(entry("People", People.class, "ico_people.jpg"));
		root.add(se);

		root.add(createCustomDrawer());
		return root;
	}

	private static CombinedTemplateCreationEntry entry(String label, Class<?> model, String iconName)
	{
		ImageDescriptor img = icon(iconName);
		// SimpleFactory builds a new instance of the model class through its no-argument
		// constructor for each creation; the same image serves as both the small and the large
		// icon.
		return new CombinedTemplateCreationEntry(label, "Create a " + label, model, new SimpleFactory(model), img, img);
	}

	private static ImageDescriptor icon(String iconName)
	{
		return VallaNexPlugin.getImageDescriptor(ICONS + iconName);
	}

	/**
	 * One entry per COMPONENT of the cfg copy of CustomComponents.xml, created through
	 * CustomSimpleFactory. A component whose class cannot be loaded is logged and left out.
	 */
	private static PaletteDrawer createCustomDrawer()
	{
		PaletteDrawer drawer = new PaletteDrawer("Custom components");
		// The table is replaced on each call, so it holds only the components read this time.
		customImages = new HashMap<String, String[]>();
		try
		{
			NodeList nodes = readCustomComponents();
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element comp = (Element) nodes.item(i);
				String id = comp.getAttribute("id"); //$NON-NLS-1$
				// getAttribute returns an empty string for a missing attribute, so an absent or
				// empty label falls back to the id.
				String label = comp.getAttribute("label").length() > 0 ? comp.getAttribute("label") : id; //$NON-NLS-1$ //$NON-NLS-2$
				try
				{
					// A class that cannot be loaded throws here, before its images are recorded,
					// so that id later gets the default images.
					Class<?> model = Class.forName(comp.getAttribute("class")); //$NON-NLS-1$
					// Index 0 is the figure image, 1 the error image and 2 the palette icon, and
					// each defaults to a transformer image.
					String[] images = new String[] {
							attribute(comp, "image", ICONS + "transformeur.gif"), //$NON-NLS-1$ //$NON-NLS-2$
							attribute(comp, "imageError", ICONS + "transformeur_error.gif"), //$NON-NLS-1$ //$NON-NLS-2$
							attribute(comp, "icon", ICONS + "ico_transformer.jpg") }; //$NON-NLS-1$ //$NON-NLS-2$
					customImages.put(id, images);
					ImageDescriptor img = VallaNexPlugin.getImageDescriptor(images[2]);
					drawer.add(new CombinedTemplateCreationEntry(label, "Create a " + label, model,
							new CustomSimpleFactory(model, id), img, img));
				} catch (Throwable t)
				{
					CimeroLog.errorLog("Custom component " + id + " cannot be added to the palette", t);
				}
			}
		} catch (Throwable t)
		{
			// If the file cannot be read, the drawer and the table stay empty, but the palette is
			// still built.
			CimeroLog.errorLog("Cannot read the custom components file", t);
		}
		return drawer;
	}

	private static NodeList readCustomComponents()
	{
		String fullPath = VallaNexPlugin.getRessourcePath(CUSTOMCOMPONENTS);
		// A path given as a URL such as "file:/x/CustomComponents.xml" becomes
		// "/x/CustomComponents.xml" before Ressources reads it.
		if (fullPath.startsWith("file:")) //$NON-NLS-1$
		{
			fullPath = fullPath.substring("file:".length()); //$NON-NLS-1$
		}
		Ressources ressource = new Ressources();
		ressource.setDocument(fullPath);
		// Each COMPONENT child of the root COMPONENTS element becomes one palette entry.
		return ressource.getXPathNodeSet("/COMPONENTS/COMPONENT"); //$NON-NLS-1$
	}

	private static String attribute(Element comp, String name, String defaultValue)
	{
		String value = comp.getAttribute(name);
		return value.length() > 0 ? value : defaultValue;
	}

	/**
	 * Image, error image and icon of a custom component (by its id), for its figure.
	 */
	public static String[] getCustomImages(String id)
	{
		if (customImages == null)
		{
			// When no palette has been built yet, the file is read here only to fill the table,
			// and the drawer made along the way is thrown away.
			createCustomDrawer();
		}
		String[] images = customImages.get(id);
		// Unknown ids, including those whose class failed to load, get the three default
		// transformer images.
		if (images == null)
		{
			images = new String[] { ICONS + "transformeur.gif", ICONS + "transformeur_error.gif", //$NON-NLS-1$ //$NON-NLS-2$
					ICONS + "ico_transformer.jpg" }; //$NON-NLS-1$
		}
		return images;
	}
}
