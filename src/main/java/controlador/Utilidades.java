package controlador;

import java.util.ArrayList;
import java.util.Enumeration;

import modelo.Participante;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Helpers that read identifiers out of tree node text of the form "name (PRE-NNNN)", plus the
 * string lists held for the editing forms.
 */
public class Utilidades {
    
    
    
    /**
     * Returns the text between the last "(" and the last ")": a node's own identifier is its last
     * parenthesis. Example: "el actor Ana (ACT-0001) saluda (UCP-0001)" gives "UCP-0001". With no
     * "(" the start is 0; with no ")" the end is -1 and substring throws.
     */
    public String getIdentificadorNodo(MutableTreeNode nodoSeleccionado){
        //Obtiene el identificador (toda la cadena)
        String ident = "";
        
        ident=nodoSeleccionado.toString();

        //Buscará los últimos ()
        int inicio, fin;
        inicio = ident.lastIndexOf("(") + 1;
        fin = ident.lastIndexOf(")");
                
        ident =  ident.substring(inicio, fin);
        
        return ident;
    }

    /**
     * Returns the prefix of the node's own identifier, in its last parenthesis: the last ")"
     * position minus 5 skips the hyphen and four digits. Example: "Intro (SEC-0001)" gives "SEC".
     * A node text without "(" gives the empty string.
     */
    public String getPreIdentificadorNodo(MutableTreeNode nodoSeleccionado){
        //Obtiene el identificador (toda la cadena)
        String ident = "";
        
        ident=nodoSeleccionado.toString();
        
        int inicio, fin;
        inicio = ident.lastIndexOf("(") + 1;
        // Assumes exactly four digits after the hyphen; any other length gives a wrong cut or an
        // exception.
        fin = ident.lastIndexOf(")")-5;
        
        //si la seccion no es padre
        if(inicio!=0){
            ident =  ident.substring(inicio, fin);
        }
        else{
            ident="";
        }
        return ident;
    }

    /**
     * Same logic as the MutableTreeNode overload, for plain TreeNode children such as those from
     * children().
     */
    public String getPreIdentificadorNodo(TreeNode nodoSeleccionado){
        //Obtiene el identificador (toda la cadena)
        String ident = "";
        
        ident=nodoSeleccionado.toString();
        
        int inicio, fin;
        inicio = ident.lastIndexOf("(") + 1;
        fin = ident.lastIndexOf(")")-5;
        
        //si la seccion no es padre
        if(inicio!=0){
            ident =  ident.substring(inicio, fin);
        }
        else{
            ident="";
        }
        return ident;
    }    
    
    
    
    /**
     * Returns the four characters just before the last ")". Example: "Intro (SEC-0001)" gives
     * "0001". Text with fewer than four characters before ")" or with no ")" throws.
     */
    public String getIdentificadorNumericoNodo(MutableTreeNode nodoSeleccionado){
        //obtiene los 4 últimos caracteres
        //Obtiene el identificador (toda la cadena)
        String ident = "";
        
        ident=nodoSeleccionado.toString();

        //Buscará el último )
        int i;
        i = ident.lastIndexOf(")");

        //obtiene los 4 caracteres anteriores a )
        ident =  ident.substring(i-4, i);
        
        return ident;
        
        
        
    }
    
    /**
     * Returns everything after the first hyphen. Example: "SEC-0001" gives "0001". Without a
     * hyphen indexOf is -1 and the whole string is returned.
     */
    public String getIdentificadorNumerico(String identificador){
        //Obtiene el identificador (desde - hasta final de la cadena)
        int i;
        i = identificador.indexOf("-");

        String ident = identificador.substring(i+1, identificador.length());
        return ident;
    }    
    
//devuelve el numero de hijos de la seccion para poder definir el nuevo
    public int getHijosTipoSeccion(TreeNode nodo) {
        // Counts direct children whose prefix is "SEC" and adds one, giving the number for the
        // next section. Example: two section children return 3. getChildCount is never negative,
        // so the check always passes.
        TreeNode n;
        int contador=1;
        if (nodo.getChildCount() >= 0) {
            for (Enumeration e=nodo.children(); e.hasMoreElements(); ) {
                n = (TreeNode)e.nextElement();
                if (getPreIdentificadorNodo(n).equals("SEC")){
                    contador=contador+1;
                }
            }
        }
        
        return contador;
        
    }
    //devuelve el numero de hijos de la seccion para poder definir el nuevo
    public int getHijosTipoApendice(TreeNode nodo) {
        // Same as getHijosTipoSeccion but counts "APE" children; with no appendix children the
        // result is 1.
        TreeNode n;
        int contador=1;
        if (nodo.getChildCount() >= 0) {
            for (Enumeration e=nodo.children(); e.hasMoreElements(); ) {
                n = (TreeNode)e.nextElement();
                if (getPreIdentificadorNodo(n).equals("APE")){
                    contador=contador+1;
                }
            }
        }
        
        return contador;
        
    } 
    
    /**
     * Returns the text before the first hyphen. Example: "SEC-0001" gives "SEC". Without a hyphen,
     * substring(0, -1) throws.
     */
    public String getPreIdentificador(String ident){
        //Obtiene el prefijo del identificador (hasta el '-')
        int inicio, fin;
        inicio = 0;
        fin = ident.indexOf("-");
        
        ident =  ident.substring(inicio, fin);
        return ident;
    }    
    
    // Arraylist para el combo tipos
    ArrayList<String> tipos = new ArrayList<String>();
    /**
     * Appends the combo entries each call, so calling it twice duplicates them.
     */
    public void inicializarTipos(){
        tipos.add ("Párrafo/Elemento de glosario");
        tipos.add ("Fichero gráfico");
        tipos.add ("Objetivo");
        tipos.add ("Requisito de información");
        tipos.add ("Requisito de restricción");
        tipos.add ("Caso de Uso");
        tipos.add ("Requisito funcional");
        tipos.add ("Requisito no funcional");
    }

    //devuelve el arraylist de tipos
    public ArrayList<String> getTipos(){
        // The live list is returned; changes by the caller alter this object's state.
        return tipos;
    }
    
    
    // Arraylist de autor
    ArrayList<String> arrayAutor = new ArrayList<String>();
    public ArrayList<String> getArrayAutor(){
        return arrayAutor;
    }
    /**
     * Keeps the given list itself, so later changes through either reference are shared.
     */
    public void setArrayAutor(ArrayList<String> val) {
        arrayAutor = val;
    }   
    public void addArrayAutor(String val) {
        getArrayAutor().add(val);
    }   
    /**
     * Removes only the first element equal to val; a missing value leaves the list unchanged. A
     * null val throws on equals only if the list is non-empty.
     */
    public void removeArrayAutor(String val) {
       //boolean encontrado establecido a false
       boolean encontrado = false;
       //recogemos el arrayAutor
       ArrayList<String> arrayAutores = getArrayAutor();
       //recorremos el arrayList
       for (int i=0; !encontrado && i < arrayAutores.size(); i++) { 
           //si lo encontramos...
           if (arrayAutores.get(i).equals(val)) {
               //eliminamos el elemento i
               getArrayAutor().remove(i);
               //establecemos como encontrado
               encontrado = true;
           }   
   }        
    }       
        
    
    // Arraylist de fuentes
    ArrayList<String> arrayFuente = new ArrayList<String>();
    public ArrayList<String> getArrayFuente(){
        return arrayFuente;
    }
    public void setArrayFuente(ArrayList<String> val) {
        arrayFuente = val;
    }   
    public void addArrayFuente(String val) {
        getArrayFuente().add(val);
    }   
    /**
     * Removes only the first equal entry; nothing happens when val is absent.
     */
    public void removeArrayFuente(String val) {
       //boolean encontrado establecido a false
       boolean encontrado = false;
       //recogemos el arrayFuente
       ArrayList<String> arrayFuentes = getArrayFuente();
       //recorremos el arrayList
       for (int i=0; !encontrado && i < arrayFuentes.size(); i++) { 
           //si lo encontramos...
           if (arrayFuentes.get(i).equals(val)) {
               //eliminamos el elemento i
               getArrayFuente().remove(i);
               //establecemos como encontrado
               encontrado = true;
           }   
   }        
    }     
        
    
    // arraylist de asistentes
    ArrayList<String> arrayAsistente = new ArrayList<String>();
    public ArrayList<String> getArrayAsistente(){
        return arrayAsistente;
    }
    public void setArrayAsistente(ArrayList<String> val) {
        arrayAsistente = val;
    }   
    public void addArrayAsistente(String val) {
        getArrayAsistente().add(val);
    }   
    /**
     * Removes only the first equal entry; nothing happens when val is absent.
     */
    public void removeArrayAsistente(String val) {
       //boolean encontrado establecido a false
       boolean encontrado = false;
       //recogemos el arrayAsistente
       ArrayList<String> arrayAsistentes = getArrayAsistente();
       //recorremos el arrayList
       for (int i=0; !encontrado && i < arrayAsistentes.size(); i++) { 
           //si lo encontramos...
           if (arrayAsistentes.get(i).equals(val)) {
               //eliminamos el elemento i
               getArrayAsistente().remove(i);
               //establecemos como encontrado
               encontrado = true;
           }   
   }        
    }       
    
    /**
     * Convierte participantes en las cadenas "(STK-0001) Nombre" que muestran las listas de los
     * formularios.
     */
    public ArrayList<String> getCadenasParticipantes(ArrayList<Participante> participantes){
        ArrayList<String> cadenas = new ArrayList<String>();
        for (int j=0; j<participantes.size(); j++){
            cadenas.add("(" + participantes.get(j).getIdentificacion() + ") " + participantes.get(j).getNombre());
        }
        return cadenas;
    }

    /**
     * Devuelve los participantes del documento cuyas cadenas "(STK-0001) Nombre" están en la
     * lista, en el orden de la lista, leyendo el identificador de los caracteres 1 a 8.
     */
    public ArrayList<Participante> getParticipantes(ArrayList<String> lista, ArrayList<Participante> participantes){
        ArrayList<Participante> elegidos = new ArrayList<Participante>();
        for (int i=0; i<lista.size(); i++){
            for (int j=0; j<participantes.size(); j++){
                if(participantes.get(j).getIdentificacion().equals(lista.get(i).substring(1, 9))){
                    elegidos.add(participantes.get(j));
                    break;
                }
            }
        }
        return elegidos;
    }

    // arraylist de destino
    ArrayList<String> arrayDestino = new ArrayList<String>();
    public ArrayList<String> getArrayDestino(){
        return arrayDestino;
    }
    public void setArrayDestino(ArrayList<String> val) {
        arrayDestino = val;
    }   
    public void addArrayDestino(String val) {
        getArrayDestino().add(val);
    }   
    /**
     * Removes only the first equal entry; nothing happens when val is absent.
     */
    public void removeArrayDestino(String val) {
       //boolean encontrado establecido a false
       boolean encontrado = false;
       //recogemos el arrayDestino
       ArrayList<String> arrayDestinos = getArrayDestino();
       //recorremos el arrayList
       for (int i=0; !encontrado && i < arrayDestinos.size(); i++) { 
           //si lo encontramos...
           if (arrayDestinos.get(i).equals(val)) {
               //eliminamos el elemento i
               getArrayDestino().remove(i);
               //establecemos como encontrado
               encontrado = true;
           }   
   }        
    }         
    
    // arraylist de origen
    ArrayList<String> arrayOrigen = new ArrayList<String>();
    public ArrayList<String> getArrayOrigen(){
        return arrayOrigen;
    }
    public void setArrayOrigen(ArrayList<String> val) {
        arrayOrigen = val;
    }   
    public void addArrayOrigen(String val) {
        getArrayOrigen().add(val);
    }   
    /**
     * Removes only the first equal entry; nothing happens when val is absent.
     */
    public void removeArrayOrigen(String val) {
       //boolean encontrado establecido a false
       boolean encontrado = false;
       //recogemos el arrayOrigen
       ArrayList<String> arrayOrigenes = getArrayOrigen();
       //recorremos el arrayList
       for (int i=0; !encontrado && i < arrayOrigenes.size(); i++) { 
           //si lo encontramos...
           if (arrayOrigenes.get(i).equals(val)) {
               //eliminamos el elemento i
               getArrayOrigen().remove(i);
               //establecemos como encontrado
               encontrado = true;
           }   
   }        
    }         
}
