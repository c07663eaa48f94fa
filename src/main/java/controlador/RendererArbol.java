/*
 * Chooses the icon for each node of a JTree from the text of its user object. The inherited
 * renderer supplies the label text, colors and default icons. Swing calls
 * getTreeCellRendererComponent for every visible cell and paints the single renderer it returns,
 * so each call must reset the icon. The superclass call does that reset, then a series of
 * independent substring tests may replace the icon. The last matching test wins, and the root test
 * is applied last.
 */
package controlador;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

//Creamos un renderizador que herede de DefaultTReeCellRenderer
public class RendererArbol extends DefaultTreeCellRenderer {      //sobreescribimos el método para obtener el cmp

    /**
     * Expects every node to be a DefaultMutableTreeNode with a non-null user object; any other
     * node type fails the cast, and a null user object fails on toString. Each matching branch
     * loads its image from the classpath again on every call. A missing resource path makes
     * getResource return null, which the ImageIcon constructor rejects.
     */
    @Override
    public Component getTreeCellRendererComponent
        (JTree tree,
           Object value,
           boolean selected,
           boolean expandido,
           boolean esHoja,
           int fila,
           boolean tieneElFoco) {

        //llamamos al metodo de la superclase y que nos devuelva el componente
       
        super.getTreeCellRendererComponent(tree, value, selected,
                expandido, esHoja, fila, tieneElFoco);
        //hacemos un casting para convertir en un nodo defaultmutabletreenode
        DefaultMutableTreeNode nodo = (DefaultMutableTreeNode)value;
        
        
        //según el prefijo del identificador del nodo le asignamos un icono u otro


         if (nodo.getUserObject().toString().contains("SEC-")) {
            // The tests use contains, not startsWith, so a prefix anywhere in the text matches. A
            // node whose text holds several identifiers gets the icon of whichever matching test
            // comes last in this sequence.
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Seccion.png"));
            this.setIcon(icono);
           
        } 

        if (nodo.getUserObject().toString().contains("APE-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Apendice.png"));
            this.setIcon(icono);
        }  
                    
        if (nodo.getUserObject().toString().contains("PRG-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Parrafo.png"));
            this.setIcon(icono);
        }  
        
        if (nodo.getUserObject().toString().contains("GRF-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Imagen.png"));
            this.setIcon(icono);
        }  
        
        if (nodo.getUserObject().toString().contains("ORG-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Organizacion.png"));
            this.setIcon(icono);
        }              
        
        if (nodo.getUserObject().toString().contains("STK-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Participante.png"));
            this.setIcon(icono);
        }        
        
        if (nodo.getUserObject().toString().contains("MET-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Reunion.png"));
            this.setIcon(icono);
        }      
        
        if (nodo.getUserObject().toString().contains("OBJ-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Objetivo.png"));
            this.setIcon(icono);
        }         
        
        if (nodo.getUserObject().toString().contains("ACT-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Actor.png"));
            this.setIcon(icono);
        }        
        
        if (nodo.getUserObject().toString().contains("IRQ-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/ReqInformacion.png"));
            this.setIcon(icono);
        }         
        
        if (nodo.getUserObject().toString().contains("CRQ-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/ReqRestriccion.png"));
            this.setIcon(icono);
        }        
        
        // Any text holding "UCP-" or "UCE-" also holds "UC-", so this test matches steps and
        // exceptions too, and the two tests below must stay after it to override it. Example:
        // "(UCP-0003)" sets CasoUso.png here, then Paso.png below.
        if (nodo.getUserObject().toString().contains("UC-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/CasoUso.png"));
            this.setIcon(icono);
        }   
        
        if (nodo.getUserObject().toString().contains("UCP-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Paso.png"));
            this.setIcon(icono);
        }         
        
        if (nodo.getUserObject().toString().contains("UCE-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Excepcion.png"));
            this.setIcon(icono);
        }           
        
        if (nodo.getUserObject().toString().contains("FRQ-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/ReqFuncional.png"));
            this.setIcon(icono);
        }          
       
        if (nodo.getUserObject().toString().contains("NFR-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/ReqNoFuncional.png"));
            this.setIcon(icono);
        } 
                
        
        if (nodo.getUserObject().toString().contains("TRM-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/MatrizRastreabilidad.png"));
            this.setIcon(icono);
        } 
        
        if (nodo.getUserObject().toString().contains("DTE-")) {
            ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/DatoEspecifico.png"));
            this.setIcon(icono);
        }        
        
        // Checked last so the root shows the section icon whatever its text contains.
        if (nodo.isRoot()) {
	    ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/Seccion.png"));
	    this.setIcon(icono);
	} 
            
        // Returns the renderer itself, a label now carrying this cell's text and icon; the same
        // object is reused for the next cell.
        return this;
    }
}
