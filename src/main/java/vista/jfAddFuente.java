package vista;

import controlador.Utilidades;

import javax.swing.JFrame;

/**
 * Selector de participantes de jfAddAutor que guarda la elección en la lista de
 * fuentes de la Utilidades del marco que lo abre.
 */
public class jfAddFuente extends jfAddAutor {

    public jfAddFuente(jfHome home, JFrame padre, Utilidades utilidades) {
        super(home, padre, utilidades);
    }

    /**
     * The string is added only if it is not already there, so picking the same participant twice
     * leaves one entry.
     */
    @Override
    protected void guardarEleccion(String cadena) {
        if (!utilidades.getArrayFuente().contains(cadena)){
            utilidades.addArrayFuente(cadena);
        }
    }
}
