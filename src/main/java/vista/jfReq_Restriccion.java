package vista;

import javax.swing.JTextArea;

import modelo.RequisitoRestriccion;

/**
 * Formulario de un requisito de restricción: el de jfReq_Funcional con el prefijo "CRQ-" y
 * guardando un RequisitoRestriccion, que en lugar de texto tiene una descripción.
 */
public class jfReq_Restriccion extends jfReq_Funcional {

    // El área de la pestaña Descripción, que aquí lleva la descripción de la restricción.
    private final JTextArea jTextArea_descripcion = jTextArea_texto;

    /**
     * The jTextArea_descripcion alias is assigned only after this super call returns, so it is
     * still null in anything the superclass constructor runs.
     */
    public jfReq_Restriccion(jfHome home){
        super(home, "Requisito de restricci\u00f3n", "CRQ-", home.documentoRequisitos.getNuevoIdentificadorReqRestriccion());
    }

    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyReqRestriccion, que localiza el
     * requisito por su identificador.
     */
    public void inicializarModificacion(RequisitoRestriccion requisito){
        // guardarRequisito reads this flag to call modifyReqRestriccion instead of
        // addReqRestriccion.
        modificado = true;
        jPanel_general.inicializarModificacion(requisito.getIdentificacion(), requisito.getNombre(), requisito.getVersion(),
                requisito.getFecha(), requisito.getAutores(), requisito.getFuentes());
        jTextArea_descripcion.setText(requisito.getDescripcion());
        jPanel_propiedades.inicializarModificacion(requisito.getImportancia(), requisito.getUrgencia(),
                requisito.getEstadoDesarrollo(), requisito.getEstabilidad());
        jTextArea_comentarios.setText(requisito.getComentario());
    }

    @Override
    protected void guardarRequisito(){
        RequisitoRestriccion requisito = new RequisitoRestriccion();
        requisito.setIdentificacion(jPanel_general.getIdentificacion());
        requisito.setNombre(jPanel_general.getNombre());
        requisito.setVersion(jPanel_general.getVersion());
        requisito.setFecha(jPanel_general.getFecha());
        requisito.setAutores(jPanel_general.getAutores());
        requisito.setFuentes(jPanel_general.getFuentes());
        // This goes through the alias, so the text typed in the inherited Descripción tab is
        // stored as the description.
        requisito.setDescripcion(jTextArea_descripcion.getText());
        requisito.setImportancia(jPanel_propiedades.getImportancia());
        requisito.setUrgencia(jPanel_propiedades.getUrgencia());
        requisito.setEstadoDesarrollo(jPanel_propiedades.getEstadoDesarrollo());
        requisito.setEstabilidad(jPanel_propiedades.getEstabilidad());
        requisito.setComentario(jTextArea_comentarios.getText());
        // A new object is built on every save in both modes; only the document method that
        // receives it differs.
        if(modificado){
            home.documentoRequisitos.modifyReqRestriccion(requisito);
        }
        else{
            home.documentoRequisitos.addReqRestriccion(requisito);
        }
    }
}
