/*
 * Maps model objects to edit parts for the GEF viewer and chooses the figure for each node model.
 * GEF calls createEditPart once per model object: a Diagram gives the root DiagramEditPart, any
 * GeneriqueCimeroModel gives a CimeroNodeEditPart, and a Connection gives a
 * CimeroConnectionEditPart. The static createFigure is called from
 * CimeroNodeEditPart.createFigure, so every decision about how a node looks is made here. Its type
 * tests run in a fixed order, and the first match wins.
 */
package com.norrinor.cimero.pluginEditor.editors.parts;

import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.BCConcreteFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.FTPFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.JMSFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.MailFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.RSSFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.ScreenOutputFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.ServiceWebFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.TimerFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.GeneriqueCimeroFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.SEFigure.AggregatorFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.SEFigure.MessageFilterFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.SEFigure.PeopleFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.SEFigure.PipelineFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.SEFigure.RouteurFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.SEFigure.SEConcreteFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.SEFigure.SplitterFigure;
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
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.BindingComponentModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Aggregator;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.MessageFilter;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.People;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Pipeline;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecListAggregator;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Routeur;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Splitter;
import com.norrinor.cimero.pluginEditor.editors.palette.CimeroPaletteFactory;

import java.io.File;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Edit parts of the diagram, its nodes and connections, and the figure of each kind of node.
 */
public class CimeroEditPartFactory implements EditPartFactory {

  /**
   * Relative icon folder prefix: File.separator gives "icons/" or "icons\" depending on the
   * platform, and the image file names below are appended to it.
   */
  private static final String ICONS = "icons" + File.separator; //$NON-NLS-1$

  /**
   * Any model object that is not one of these three types yields null.
   */
  public EditPart createEditPart(EditPart context, Object model) {
    if (model instanceof Diagram) {
      return new DiagramEditPart((Diagram) model);
    }
    if (model instanceof GeneriqueCimeroModel) {
      return new CimeroNodeEditPart((GeneriqueCimeroModel) model);
    }
    if (model instanceof Connection) {
      return new CimeroConnectionEditPart((Connection) model);
    }
    return null;
  }

  /**
   * The figure of a node: its own figure, or BCConcreteFigure / SEConcreteFigure for the models
   * that have none (custom components take their images from CustomComponents.xml).
   */
  static GeneriqueCimeroFigure createFigure(GeneriqueCimeroModel model) {
    // Custom components are tested first, so they always get an SEConcreteFigure built from their
    // palette images, even if their class also matches one of the types below. The images array
    // must hold at least three entries, passed in order to the constructor.
    if (model.isCustomComponent()) {
      String[] images = CimeroPaletteFactory.getCustomImages(model.getCustomComponentId());
      return new SEConcreteFigure(images[0], images[1], images[2]);
    }
    // The named node types are tested before the general BindingComponentModel test. Any of them
    // that is also a BindingComponentModel therefore still gets its own figure rather than the
    // generic one.
    if (model instanceof JMS) return new JMSFigure();
    if (model instanceof ServiceWeb) return new ServiceWebFigure();
    if (model instanceof FTP) return new FTPFigure();
    if (model instanceof Mail) return new MailFigure();
    if (model instanceof RSS) return new RSSFigure();
    if (model instanceof ScreenOutput) return new ScreenOutputFigure();
    if (model instanceof Timer) return new TimerFigure();
    // Any other binding component gets a generic BCConcreteFigure built from the FTP channel
    // images.
    if (model instanceof BindingComponentModel) {
      return new BCConcreteFigure("my file", ICONS + "FTPCanal.gif", ICONS + "FTPCanal_error.jpg", ICONS + "ico_ftp.jpg");
    }
    if (model instanceof Routeur) return new RouteurFigure();
    if (model instanceof Splitter) return new SplitterFigure();
    // Aggregator and RecListAggregator share one figure.
    if (model instanceof Aggregator || model instanceof RecListAggregator) return new AggregatorFigure();
    if (model instanceof MessageFilter) return new MessageFilterFigure();
    if (model instanceof Pipeline) return new PipelineFigure();
    if (model instanceof People) return new PeopleFigure();
    // Fallback for every model that matched nothing above: an SEConcreteFigure drawn with the
    // router images.
    return new SEConcreteFigure(ICONS + "router.gif", ICONS + "router_error.gif", ICONS + "ico_router.jpg");
  }
}
