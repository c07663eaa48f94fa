/*
 * Form for a non-functional requirement that reuses the whole jfReq_Funcional window and changes
 * only the title, the identifier prefix and the model object it stores. The constructor asks the
 * document for the next free identifier. inicializarModificacion loads an existing requirement and
 * switches to edit mode. guardarRequisito reads every widget back into a new RequisitoNoFuncional
 * and passes it to the document.
 */
package vista;

import modelo.RequisitoNoFuncional;

/**
 * Formulario de un requisito no funcional: el de jfReq_Funcional con el prefijo "NFR-" y
 * guardando un RequisitoNoFuncional.
 */
public class jfReq_NoFuncional extends jfReq_Funcional {

    public jfReq_NoFuncional(jfHome home){
        // The new identifier is asked of the document once, when the form is built, so it reflects
        // the non-functional requirements that exist at that moment.
        super(home, "Requisito no funcional", "NFR-", home.documentoRequisitos.getNuevoIdentificadorReqNoFuncional());
    }

    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyReqNoFuncional, que localiza el
     * requisito por su identificador.
     */
    public void inicializarModificacion(RequisitoNoFuncional requisito){
        modificado = true;
        jPanel_general.inicializarModificacion(requisito.getIdentificacion(), requisito.getNombre(), requisito.getVersion(),
                requisito.getFecha(), requisito.getAutores(), requisito.getFuentes());
        jTextArea_texto.setText(requisito.getTexto());
        jPanel_propiedades.inicializarModificacion(requisito.getImportancia(), requisito.getUrgencia(),
                requisito.getEstadoDesarrollo(), requisito.getEstabilidad());
        jTextArea_comentarios.setText(requisito.getComentario());
    }

    @Override
    protected void guardarRequisito(){
        // A fresh object is built even when editing, so modifyReqNoFuncional receives the form's
        // values in a new instance, not the stored one.
        RequisitoNoFuncional requisito = new RequisitoNoFuncional();
        requisito.setIdentificacion(jPanel_general.getIdentificacion());
        requisito.setNombre(jPanel_general.getNombre());
        requisito.setVersion(jPanel_general.getVersion());
        requisito.setFecha(jPanel_general.getFecha());
        requisito.setAutores(jPanel_general.getAutores());
        requisito.setFuentes(jPanel_general.getFuentes());
        requisito.setTexto(jTextArea_texto.getText());
        requisito.setImportancia(jPanel_propiedades.getImportancia());
        requisito.setUrgencia(jPanel_propiedades.getUrgencia());
        requisito.setEstadoDesarrollo(jPanel_propiedades.getEstadoDesarrollo());
        requisito.setEstabilidad(jPanel_propiedades.getEstabilidad());
        requisito.setComentario(jTextArea_comentarios.getText());
        // In this class modificado is set only by inicializarModificacion, so a form opened with
        // the constructor alone always adds.
        if(modificado){
            home.documentoRequisitos.modifyReqNoFuncional(requisito);
        }
        else{
            home.documentoRequisitos.addReqNoFuncional(requisito);
        }
    }
}
