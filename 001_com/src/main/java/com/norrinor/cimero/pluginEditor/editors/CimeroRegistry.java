/*
 * Keeps one shared registry of open diagram editors, each paired with a file name, plus a list of
 * drop target listeners. Editors are found by name through getDiagramEditor, replaced by name in
 * add and dropped by identity in remove. Listeners and editors are joined from both sides: add
 * hooks every stored listener onto the new editor, and addDropTargetListener hooks a new listener
 * onto every stored editor.
 */
package com.norrinor.cimero.pluginEditor.editors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class CimeroRegistry {

  /**
   * Created lazily on the first getInstance call and kept for the rest of the run.
   */
  private static CimeroRegistry currentInstance = null;

  /**
   * Every listener here is attached to each editor registered before or after it.
   */
  private List<DropTargetListener> dropTargetListenerList = new ArrayList<DropTargetListener>();

  public class Tuple {
    private DiagramEditor diagram;
    private String fileName;

    public Tuple(DiagramEditor diag, String name) {
      this.setDiagram(diag);
      this.setFileName(name);
    }

    /**
     * @return the diagram
     */
    public final DiagramEditor getDiagram() {
      return diagram;
    }

    /**
     * @param diagramParam the diagram to set
     */
    public final void setDiagram(DiagramEditor diagramParam) {
      this.diagram = diagramParam;
    }

    /**
     * @return the fileName
     */
    public final String getFileName() {
      return fileName;
    }

    /**
     * @param fileNameParam the fileName to set
     */
    public final void setFileName(String fileNameParam) {
      this.fileName = fileNameParam;
    }
  }

  /**
   * Holds the file name taken when the editor was added, so a later rename of the editor does not
   * change the stored name.
   */
  private List<Tuple> lstTuples = new ArrayList<Tuple>();

  /**
   * @return the active editor
   */
  public final DiagramEditor getActiveEditor() {
    DiagramEditor diag = null;

    // Any failure returns null, including a missing window or page and an active editor that is
    // not a DiagramEditor, which fails the cast.
    try {
      IWorkbenchPage page = PlatformUI.getWorkbench()
          .getActiveWorkbenchWindow().getActivePage();
      diag = (DiagramEditor) page.getActiveEditor();
    } catch (Exception e) {
      diag = null;
    }
    return diag;
  }
  
  public final DiagramEditor getDiagramEditor(String name){
    Iterator iterator = this.getLstTuples().iterator();
    while(iterator.hasNext()){
      Tuple elt = (Tuple)iterator.next();
      // Matches on the name stored in the tuple and returns the first hit, or null when no tuple
      // matches.
      if(elt.getFileName().compareTo(name) == 0){
        return elt.getDiagram();
      }
    }
    return null;
  }

  /**
   * @param diag the diag to add
   */
  public final void add(DiagramEditor diag) {
    Tuple tupleToDelete = null;
    Iterator iterator = this.getLstTuples().iterator();
    while (iterator.hasNext()) {
      Tuple elt = (Tuple) iterator.next();
      // Compares against the editor's current file name, not the stored one; if several tuples
      // match, the loop keeps going and only the last match is removed.
      String fileName = elt.getDiagram().getFileName();
      if (fileName.compareTo(diag.getFileName()) == 0) {
        tupleToDelete = elt;
      }
    }
    if (tupleToDelete != null) {
      this.getLstTuples().remove(tupleToDelete);
    }
    // The editor is stored under its current file name, so after this step a lookup by that name
    // finds this editor.
    this.getLstTuples().add(this.new Tuple(diag, diag.getFileName()));
    
    // Brings the new editor up to date with listeners registered before it.
    Iterator<DropTargetListener> i = dropTargetListenerList.iterator();
    DropTargetListener dropTargetListener ;
    while (i.hasNext())
    {
      dropTargetListener = i.next() ;
      
      diag.addDropTargetListener(dropTargetListener) ;
    }
    
  }

  public final void addDropTargetListener ( DropTargetListener dropTargetListener )
  {
    
    dropTargetListenerList.add(dropTargetListener) ;
    Iterator<Tuple> i = lstTuples.iterator();
    while (i.hasNext()) {
      Tuple t = i.next() ;
      // Each existing editor gets the listener at once, so the order of registration does not
      // matter.
      t.getDiagram().addDropTargetListener(dropTargetListener) ;
    }
  }
  
  final List<DropTargetListener> getDropTargetListenerList() {
    return dropTargetListenerList;
  }

  /**
   * @param diag The diag to remove
   */
  public final void remove(DiagramEditor diag) {
    Tuple tupleToRemove = null;
    Iterator iterator = this.getLstTuples().iterator();
    while (iterator.hasNext()) {
      Tuple elt = (Tuple) iterator.next();
      // Compares by reference and stops at the first match; an unknown editor leaves the list
      // unchanged.
      if (elt.getDiagram() == diag) {
        tupleToRemove = elt;
        break;
      }
    }
    if (tupleToRemove != null) {
      this.getLstTuples().remove(tupleToRemove);
    }
  }

  /**
   * @return the current instance
   */
  public static final CimeroRegistry getInstance() {
    if (currentInstance == null) {
      currentInstance = new CimeroRegistry();
    }
    return currentInstance;
  }

  /**
   * @return the lstTuples
   */
  public final List<Tuple> getLstTuples() {
    return lstTuples;
  }

  /**
   * @param lstTuplesParam the lstTuples to set
   */
  public final void setLstTuples(List<Tuple> lstTuplesParam) {
    // Swaps the list without attaching stored listeners to the editors in it.
    this.lstTuples = lstTuplesParam;
  }

}
