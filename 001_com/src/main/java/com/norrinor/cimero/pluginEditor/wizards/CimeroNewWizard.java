/*
 * Creates a new diagram file in a chosen workspace container and then opens it in an editor. The
 * workbench passes the current selection to init, addPages gives it to the single page, and
 * performFinish reads the container and file names back from that page. If the target file already
 * exists, the user must confirm, and any diagram editor registered under that file name is closed
 * first. The file is written by doFinish inside a forked operation that cannot be canceled, and
 * the editor is opened later on the UI thread. Private builders assemble sample diagrams from node
 * models, connections and router rules.
 */
package com.norrinor.cimero.pluginEditor.wizards;

import com.norrinor.cimero.pluginEditor.editors.CimeroRegistry;
import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.BindingComponentModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FTP;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.Mail;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.RSS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ScreenOutput;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ServiceWeb;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.Timer;
import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Routeur;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * This is a sample new wizard. Its role is to create a new file 
 * resource in the provided container. If the container resource
 * (a folder or a project) is selected in the workspace 
 * when the wizard is opened, it will accept it as the target
 * container. It also opens the editor to 
 * display the new file when the wizard is finished.
 */
public class CimeroNewWizard extends Wizard implements INewWizard 
{
    
    /** The new Cimero Wizard page */
		private CimeroNewWizardPage page;
		/**
		 * Holds the workbench selection received in init. It is read only when addPages builds the
		 * page, so init has to run first, and the workbench calls init on a new wizard before
		 * opening it.
		 */
		private ISelection selection;
		
		/**
		 * Constructor for CimeroNewWizard.
		 */
		public CimeroNewWizard() 
		{
		    // Set the progress monitor to the "new" wizard
			  super();
			  // performFinish runs its work through getContainer().run, which reports progress in
			  // this wizard's monitor area.
			  setNeedsProgressMonitor(true);
		}
		
		/**
		 * Adding the page to the wizard.
		 */
		@Override
    public final void addPages() 
		{
			// The page is kept in a field so performFinish can read back the container and file
			// names the user entered.
			this.page = new CimeroNewWizardPage(this.selection);
			addPage(this.page);
		}
		
		/**
		 * This method is called when 'Finish' button is pressed in
		 * the wizard. We will create an operation and run it
		 * using wizard as execution context.
		 */
		@Override
    public final boolean performFinish() 
		{
			// Get the container and for the current file
			final String containerName = this.page.getContainerName();
			// Both names are read here on the UI thread and captured as finals, because the forked
			// operation below must not touch the page's SWT widgets.
			final String fileName = this.page.getFileName();
			
			// Check if the file already exists
			if (fileAlreadyExist(fileName, containerName))
			{
			    // Yes is index 0 and is also the default button, so pressing Enter confirms the
			    // replacement.
			    MessageDialog msg = new MessageDialog(this.getShell(), "File exists", null,
                        "This file already exists, do you want to replace it ?", 
                        MessageDialog.QUESTION, new String[] {"Yes", "No"}, 0);
    	        // Only index 0, "Yes", replaces the file. "No", Escape or the close box return false,
    	        // which keeps the wizard open so the user can pick another name.
    	        if (msg.open() != 0)
    	        {
    	            return false;
    	        }
    	        else
    	        {
    	            // Get the diagram editor and close it
                    DiagramEditor diag = CimeroRegistry.getInstance().
                    getDiagramEditor(fileName);
                    
                    // The registry is searched by file name alone, without the container. When no
                    // editor is registered the result is null and the replacement goes ahead with
                    // nothing to close.
                    if (diag != null)
                    {
                        // The editor is closed before doFinish rewrites the file, so it is not
                        // left open on contents that are about to be replaced.
                        diag.closeEditor(false);                        
                    }
    	        }    	        
			}					

			// The work is wrapped so that doFinish's checked CoreException can leave run as an
			// InvocationTargetException. Apart from InterruptedException, that is the only checked
			// exception IRunnableWithProgress.run allows.
			IRunnableWithProgress op = new IRunnableWithProgress() 
			{
               public void run(IProgressMonitor monitor) throws InvocationTargetException 
               {
                    try 
                    {
                        doFinish(containerName, fileName, monitor);
                    }
                    catch (CoreException e) 
                    {
                        // The original CoreException is recovered in the catch below, and its
                        // message is shown to the user.
                        throw new InvocationTargetException(e);
                    } 
                    finally 
                    {
                        // This runs on success and on failure, so the monitor is ended even when
                        // doFinish throws.
                        monitor.done();
                    }
               }
			};

			try 
			{
				// With fork set to true, op runs on a background thread. With cancelable set to
				// false, the Cancel button is disabled, so the user cannot cancel the monitor
				// during the write.
				getContainer().run(true, false, op);
			} 
			catch (InterruptedException e) 
			{
				// Returning false keeps the wizard open instead of closing it.
				return false;
			}
			catch (InvocationTargetException e) 
			{
				// For example, a missing container yields the message Container "x" does not
				// exist., built by throwCoreException inside doFinish. The wizard stays open after
				// the dialog.
				MessageDialog.openError(getShell(), "Error", e.getTargetException().getMessage());
				return false;
			}
			// At this point the file has been written, but the editor opening is only queued and
			// runs later on the UI thread.
			return true;
		}
		
		/**
		 * Tests if the file exists
		 * 
		 * @return true if the file exists
		 * 
		 */
		private boolean fileAlreadyExist(final String fileName, final String containerName)
		{
            IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
            // findMember returns null when nothing exists at that path, so the path is resolved
            // from the workspace root.
            IResource resource = root.findMember(new Path(containerName));
            
            // A plain file at the container path also fails this test. In every failing case the
            // method returns false, so performFinish continues to doFinish, where the same check
            // throws and the error is reported.
            if (resource == null || !resource.exists() || !(resource instanceof IContainer)) 
            {
                try
                {
                    // The exception is built only so it can be logged with its message; it never
                    // leaves this method.
                    throwCoreException("Container \"" + containerName + "\" does not exist.");
                }
                catch(CoreException e)
                {
                    CimeroLog.errorLog("Error when tested if the file exists", e);
                }
                // False here means the container is unusable, not that the file is absent.
                return false;
            }
            IContainer container = (IContainer) resource;
    	    // The file name is resolved relative to the container, so a name containing a slash
    	    // points into a subfolder.
    	    return container.getFile(new Path(fileName)).exists();
		}
		
		/**
		 * The worker method. It will find the container,
		 * create the file if missing or just replace its contents, 
		 * and open the editor on the newly created file.
		 * 
		 * @param containerName The name of the container
		 * @param fileName The name of the file
		 * @param monitor The progress monitor
		 * 
		 * @exception CoreException
		 */
		private void doFinish(String containerName, String fileName,
				IProgressMonitor monitor) throws CoreException 
				{
			// Create a resource
			monitor.beginTask("Creating " + fileName, 2);
			// The task is sized at two units, one for writing the file and one for queuing the
			// editor, matching the two worked(1) calls below.
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IResource resource = root.findMember(new Path(containerName));
			// The container is checked again on the worker thread because fileAlreadyExist only
			// logs this failure. Throwing here is what turns it into the error dialog in
			// performFinish.
			if (resource == null || !resource.exists() || !(resource instanceof IContainer)) 
			{
			    throwCoreException("Container \"" + containerName + "\" does not exist.");
			}
			IContainer container = (IContainer) resource;
			// getFile only creates a handle; nothing on disk changes until create or setContents
			// runs.
			final IFile file = container.getFile(new Path(fileName));
			
			try 
			{
				// The stream holds a fresh empty diagram named after the file, so replacing an
				// existing file discards its old diagram.
				InputStream stream = openContentStream(fileName);
				if (file.exists()) 
				{
					// The first true forces the write even if the workspace is out of sync with
					// the file system. The second true keeps the previous contents in local
					// history.
					file.setContents(stream, true, true, monitor);
				} 
				else 
				{
					// Passing true forces creation even when out of sync. Parent folders must
					// already exist, or create throws a CoreException that reaches performFinish.
					file.create(stream, true, monitor);
				}
				// close is reached only when the write returned normally.
				stream.close();
			} 
			catch (IOException e) 
			{
			    // An IOException, for instance from close, is only printed. Progress continues and
			    // the editor is still opened.
			    e.printStackTrace();
			}
			monitor.worked(1);
			monitor.setTaskName("Opening file for editing...");
			// doFinish runs on the forked thread, so the editor must be opened on the display
			// thread. asyncExec queues the request and returns immediately, so the wizard can
			// finish before the editor appears.
			getShell().getDisplay().asyncExec(new Runnable() 
			{
                public void run() 
                {
                    // The page is resolved when the runnable actually runs, from whichever
                    // workbench window is active at that time.
                    IWorkbenchPage page = null;
                    
                    // Open the page
                    page = PlatformUI.getWorkbench().
                    getActiveWorkbenchWindow().getActivePage();
                    
                    try 
                    {
                        // And open the editor
                        IDE.openEditor(page, file, true);
                    } 
                    catch (PartInitException e) 
                    {
                        // If the editor cannot be created, the PartInitException is only printed
                        // and the new file remains in place.
                        e.printStackTrace();
                    }
                }
			}
			);				
			// This second unit marks the editor request as queued, not as completed.
			monitor.worked(1);
		}
		
		/**
		 * The Cimero editor is used to edit diagram files
		 * 
		 * @param diagramName The diagram name 
		 * 
		 * @return The input stream containing the diagram
		 */
		private InputStream openContentStream(final String diagramName) 
		{
			// Open a new stream telling that the diagram is empty
			Diagram cimeroDiagram = null;
			cimeroDiagram = new Diagram();
            // Every new file gets a fresh diagram whose name is the file name exactly as typed on
            // the page.
            cimeroDiagram.setCimeroDiagramName(diagramName);    
			
			InputStream istream = null;
			try
			{
			    // If serialization throws, the exception is printed and the method returns null.
			    istream = cimeroDiagram.getAsStream();
			}
			catch (Exception e)
			{
			    e.printStackTrace();
			}
			return istream;
		}
		
		private void throwCoreException(final String message) throws CoreException 
		{
			// This method always throws. The status has ERROR severity, the string as its plug-in
			// id and IStatus.OK as its code, and its message is the text the performFinish error
			// dialog displays.
			throw new CoreException(new Status(IStatus.ERROR, "VallaNex", 
					IStatus.OK, message, null));
		}
		
		/**
		 * We will accept the selection in the workbench to see if
		 * we can initialize from it.
		 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
		 */
		public final void init(final IWorkbench workbench, 
		        final IStructuredSelection selectionParam) 
		{
			// Only the selection is stored; the workbench argument is not kept.
			this.selection = selectionParam;
		}
		
		/**
        * This create the Complex Sample diagram 
        * 
        * @return The diagram
        */
        private Diagram createComplexSampleDiagram()
        {
            // Builds a three-column layout. The three sources sit at x=100 on rows y=50, 250 and
            // 450, with one router per row at x=500. The two targets sit at x=850, at y=150 and
            // y=400.
            Diagram diagram = new Diagram();
            
            // The models are declared as GeneriqueCimeroModel, so type-specific setters need
            // casts, as used for mailModelOut and the routers below. serviceWebModelOut is
            // declared with its own type and needs no cast.
            GeneriqueCimeroModel ftpModel = new FTP();
            GeneriqueCimeroModel rssModel = new RSS();  
            
            GeneriqueCimeroModel mailModelIn = new Mail();
            
            GeneriqueCimeroModel routeurFtp = new Routeur();
    		GeneriqueCimeroModel routeurMail = new Routeur();
    		GeneriqueCimeroModel routeurRss = new Routeur();
    		
    		ServiceWeb serviceWebModelOut = new ServiceWeb();
            GeneriqueCimeroModel mailModelOut = new Mail();
            
            ftpModel.setLocation(new Point(100,50));
            rssModel.setLocation(new Point(100,250));
            mailModelIn.setLocation(new Point(100,450));
            
    		routeurFtp.setLocation(new Point(500,50));
    		routeurRss.setLocation(new Point(500,250));
    		routeurMail.setLocation(new Point(500,450));
    		
    		serviceWebModelOut.setLocation(new Point(850,150));
    		mailModelOut.setLocation(new Point(850,400));
            
    		// Both targets are flagged as input and not output, the same pairing the JMS samples
    		// use on the node their connection points to.
    		serviceWebModelOut.setInput(true);
    		serviceWebModelOut.setOutput(false);
    		((BindingComponentModel) mailModelOut).setInput(true);
            ((BindingComponentModel) mailModelOut).setOutput(false);
            
            // Each source is linked to the router on its own row; the Connection objects are not
            // stored in variables.
            new Connection(ftpModel, routeurFtp);
    		new Connection(rssModel, routeurRss);
    		new Connection(mailModelIn, routeurMail);
    		    		
    		mailModelIn.setName("My input mail");
    			mailModelIn.setPropertyValue("login", "my_login");
    			mailModelIn.setPropertyValue("password", "my_password");
    			// The inbox property is stored as an empty string rather than left unset.
    			mailModelIn.setPropertyValue("inbox", "");
    			mailModelIn.setPropertyValue("serveurName","pop.free.fr");
    			mailModelIn.setPropertyValue("portCommunication","25");
    			   			
    			rssModel.setName("My input RSS");
    			rssModel.setPropertyValue("polledfrequence", "5000");		
    			rssModel.setPropertyValue("urls", "http://www.lefigaro.fr/rss/figaro_une.xml");
    		
    			ftpModel.setName("My input FTP");		 
    			ftpModel.setPropertyValue("host adress","127.0.0.1");
    			ftpModel.setPropertyValue("login","my_login");
    			ftpModel.setPropertyValue("password","my_password");
    			ftpModel.setPropertyValue("path","sharedFolder/");
    			
    			mailModelOut.setName("My output mail");
    			mailModelOut.setPropertyValue("mailTo","receiver@gmail.fr");
    			mailModelOut.setPropertyValue("mailFrom","sender@gmail.fr");
    			mailModelOut.setPropertyValue("subject","message subject");
    			mailModelOut.setPropertyValue("mailBody","message body");
    			mailModelOut.setPropertyValue("attachement","");
    			mailModelOut.setPropertyValue("serveurName","smtp.free.fr");
    			mailModelOut.setPropertyValue("portCommunication","25");		
    		
    			serviceWebModelOut.setName("My output webService");
    		
    			serviceWebModelOut.setSoapRequest(true);
    		
    			serviceWebModelOut.setPropertyValue("serveurName","http://localhost:8080/axis/myJWS.jws?wsdl");
    			
    			routeurMail.setName("Mail router");
    			// The rule count is set to 2 before any rule is read. The rule keys that follow
    			// are prefixed 1 and 2 to match.
    			routeurMail.setPropertyValue("number of comparaison","2");
    			
    			routeurMail.setPropertyValue("1content / property","1");
    			routeurMail.setPropertyValue("1property name","2");
    			routeurMail.setPropertyValue("1property value","@hotmail.fr");
    			// After the first rule's four values are set, the rule at index 0 of getMaLstRule
    			// gets a new connection to the web service target. The rule at index 1 is used the
    			// same way below for the output mail.
    			routeurMail.setPropertyValue("1comparaison type","0");  			
    			((Routeur) routeurMail).createNewConnection(serviceWebModelOut, ((Routeur)routeurMail).getMaLstRule().get(0));
    			   		
    			routeurMail.setPropertyValue("2content / property","1");
    			routeurMail.setPropertyValue("2property name","2");
    			routeurMail.setPropertyValue("2property value","@hotmail.fr");
    			routeurMail.setPropertyValue("2comparaison type","1");  
    			((Routeur) routeurMail).createNewConnection(mailModelOut, ((Routeur)routeurMail).getMaLstRule().get(1));
    			
    			routeurFtp.setName("FTP router");
    			routeurFtp.setPropertyValue("number of comparaison","2");
    			
    			// The FTP and RSS routers set an XPath rule per rule number instead of the
    			// property name and value keys used by the mail router. Their two rules differ
    			// only in the compared value, 0 or 1.
    			routeurFtp.setPropertyValue("1content / property","0");
    			routeurFtp.setPropertyValue("1XPATH rule","/top[value='0']");
    			((Routeur) routeurFtp).createNewConnection(serviceWebModelOut, ((Routeur)routeurFtp).getMaLstRule().get(0));
    			   		
    			routeurFtp.setPropertyValue("2content / property","0");
    			routeurFtp.setPropertyValue("2XPATH rule","/top[value='1']");    			
    			((Routeur) routeurFtp).createNewConnection(mailModelOut, ((Routeur)routeurFtp).getMaLstRule().get(1));
                
    			routeurRss.setName("RSS router");
    			routeurRss.setPropertyValue("number of comparaison","2");
    			
    			routeurRss.setPropertyValue("1content / property","0");
    			// Same layout as the FTP router: rule index 0 leads to the web service target and
    			// rule index 1 to the output mail.
    			routeurRss.setPropertyValue("1XPATH rule","/top[value='0']");
    			((Routeur) routeurRss).createNewConnection(serviceWebModelOut, ((Routeur)routeurRss).getMaLstRule().get(0));
    			   		
    			routeurRss.setPropertyValue("2content / property","0");
    			routeurRss.setPropertyValue("2XPATH rule","/top[value='1']");    			
    			((Routeur) routeurRss).createNewConnection(mailModelOut, ((Routeur)routeurRss).getMaLstRule().get(1));        
                
                // Nodes are added only after all connections, properties and rules exist. If
                // addNode throws, the exception is printed and the diagram is still returned with
                // the nodes added before the failure.
                try
                {
                    diagram.addNode(ftpModel);
                    diagram.addNode(rssModel);
                    diagram.addNode(mailModelIn);
                    diagram.addNode(routeurFtp);
                    diagram.addNode(routeurMail);
                    diagram.addNode(routeurRss);
                    diagram.addNode(serviceWebModelOut);
                    diagram.addNode(mailModelOut);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                return diagram;
        }
        
        /**
        * This create the RSS Sample diagram
        * 
        * @return The diagram
        */
        private Diagram createRSSBindingSampleDiagram()
        {
            // Minimal sample: one RSS source at (100,250) linked directly to one screen output at
            // (750,150), with no router in between.
            Diagram diagram = new Diagram();
            
            GeneriqueCimeroModel rssModelIn = new RSS();        
            
     		GeneriqueCimeroModel screenOutputOut = new ScreenOutput();
            
            rssModelIn.setLocation(new Point(100,250));
            screenOutputOut.setLocation(new Point(750,150));
            
            new Connection(rssModelIn, screenOutputOut);
    		    		
    		rssModelIn.setName("My input RSS");
    		rssModelIn.setPropertyValue("polledfrequence", "5000");		
    		// Several feed addresses share the single urls value, separated by a semicolon.
    		rssModelIn.setPropertyValue("urls", "http://newsrss.bbc.co.uk/rss/newsonline_uk_edition/front_page/rss.xml;http://rss.cnn.com/rss/cnn_topstories.rss");
            
            try
            {
                diagram.addNode(rssModelIn);
                diagram.addNode(screenOutputOut);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            return diagram;
        }
        
        /**
        * This create the basic Sample diagram
        * 
        * @return The diagram
        */
        private Diagram createBasicSampleDiagram()
        {
            // Builds three independent pairs on rows y=150, 350 and 550, with sources at x=100 and
            // targets at x=650: timer to JMS, JMS to JMS, and JMS to screen output.
            Diagram diagram = new Diagram();
            
            GeneriqueCimeroModel timerIn1 = new Timer();        
            
            GeneriqueCimeroModel jmsOut1 = new JMS();
            GeneriqueCimeroModel jmsIn2 = new JMS();            
            GeneriqueCimeroModel jmsOut2 = new JMS();
            GeneriqueCimeroModel jmsIn3 = new JMS();  
            
     		GeneriqueCimeroModel screenOutput = new ScreenOutput();
            
            timerIn1.setLocation(new Point(100,150));
            jmsOut1.setLocation(new Point(650,150));            
            jmsIn2.setLocation(new Point(100,350));
            jmsOut2.setLocation(new Point(650,350));
            jmsIn3.setLocation(new Point(100,550));
            screenOutput.setLocation(new Point(650,550));   
            
    		((BindingComponentModel) jmsOut1).setInput(true);
    		((BindingComponentModel) jmsOut1).setOutput(false);
    		((BindingComponentModel) jmsOut2).setInput(true);
            ((BindingComponentModel) jmsOut2).setOutput(false);
            
            // No Connection joins the three pairs. The only link between them is that jmsOut1 and
            // jmsIn2 share one destination name, and jmsOut2 and jmsIn3 share another.
            new Connection(timerIn1, jmsOut1);
    		new Connection(jmsIn2, jmsOut2);
    		new Connection(jmsIn3, screenOutput);
    		    		
    		timerIn1.setName("My input timer");
    		timerIn1.setPropertyValue("message name", "My example job");		
    		timerIn1.setPropertyValue("message group", "ServiceMix");
    		
    		jmsOut1.setName("Input Sender");
    		jmsOut1.setPropertyValue("provider destination name", "demo.org.servicemix.source");
    		jmsOut1.setPropertyValue("jndi connection factory name", "connectionFactory");
    		// style is passed as an int, not a String like the other property values.
    		jmsOut1.setPropertyValue("style", 0);
    		
    		jmsIn2.setName("Input Receiver");
    		jmsIn2.setPropertyValue("provider destination name", "demo.org.servicemix.source");
    		jmsIn2.setPropertyValue("jndi connection factory name", "connectionFactory");
    		jmsIn2.setPropertyValue("style", 0);
    		
    		jmsOut2.setName("Output Sender");
    		jmsOut2.setPropertyValue("provider destination name", "demo.org.servicemix.result");
    		jmsOut2.setPropertyValue("jndi connection factory name", "connectionFactory");
    		jmsOut2.setPropertyValue("style", 0);
    		
    		jmsIn3.setName("JMS Trace");
    		jmsIn3.setPropertyValue("provider destination name", "demo.org.servicemix.result");
    		jmsIn3.setPropertyValue("jndi connection factory name", "connectionFactory");
    		jmsIn3.setPropertyValue("style", 0);
            
            try
            {
                diagram.addNode(timerIn1);
                diagram.addNode(jmsOut1);
                diagram.addNode(jmsIn2);
                diagram.addNode(jmsOut2);
                diagram.addNode(jmsIn3);
                diagram.addNode(screenOutput);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            return diagram;
        }
        
        /**
        * This create the JMS Sample diagram 
        * 
        * @return The diagram
        */
        private Diagram createJMSBindingSampleDiagram()
        {
            // Two JMS nodes, the source at (100,150) and the target at (650,150). The target is
            // flagged as input and not output before it is placed.
            Diagram diagram = new Diagram();
            
            GeneriqueCimeroModel jmsIn = new JMS();
            GeneriqueCimeroModel jmsOut = new JMS();
            
            ((BindingComponentModel) jmsOut).setInput(true);
    		((BindingComponentModel) jmsOut).setOutput(false);
    			
            jmsIn.setLocation(new Point(100,150));
            jmsOut.setLocation(new Point(650,150));
            
            new Connection(jmsIn, jmsOut);
            
            jmsIn.setName("MyConsumer");
            jmsIn.setPropertyValue("provider destination name", 
            "demo.org.servicemix.source");
            jmsIn.setPropertyValue("jndi connection factory name", 
            "connectionFactory");
            // Both nodes here use style 1, while the basic sample uses 0; the value is again
            // passed as an int.
            jmsIn.setPropertyValue("style", 1);
            
            jmsOut.setName("MyProvider");
            jmsOut.setPropertyValue("provider destination name", 
            "demo.org.servicemix.result");
            jmsOut.setPropertyValue("jndi connection factory name", 
            "connectionFactory");
            jmsOut.setPropertyValue("style", 1);
            
            try
            {
                diagram.addNode(jmsIn);
                diagram.addNode(jmsOut);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            return diagram;
        }
        
        /**
        * This create the Quartz Sample diagram 
        * 
        * @return The diagram
        */
        private Diagram createQuartzBindingSampleDiagram()
        {
            // Smallest sample: a timer at (100,150) connected directly to a screen output at
            // (650,150).
            Diagram diagram = new Diagram();
            
            GeneriqueCimeroModel timer = new Timer();
            GeneriqueCimeroModel screenOutput = new ScreenOutput();
            
            timer.setLocation(new Point(100,150));
            screenOutput.setLocation(new Point(650,150));
            
            new Connection(timer, screenOutput);    		
    		
            timer.setName("My input timer");
            timer.setPropertyValue("message name", "My example job");        
            timer.setPropertyValue("message group", "ServiceMix");
            
            try
            {
                diagram.addNode(timer);
                // As in the other builders, an exception from addNode is only printed and the
                // diagram is returned anyway.
                diagram.addNode(screenOutput);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            return diagram;
        }
}
