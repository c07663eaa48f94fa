package vista;

import controlador.Utilidades;

import javax.swing.JFrame;

/**
 * Selector de participantes de jfAddAutor que guarda la elección en la lista de
 * asistentes de la Utilidades del marco que lo abre.
 */
public class jfAddAsistente extends jfAddAutor {

    public jfAddAsistente(jfHome home, JFrame padre, Utilidades utilidades) {
        super(home, padre, utilidades);
    }

    /**
     * The string is added only if it is not already there, so picking the same participant twice
     * leaves one entry.
     */
    @Override
    protected void guardarEleccion(String cadena) {
        if (!utilidades.getArrayAsistente().contains(cadena)){
            utilidades.addArrayAsistente(cadena);
        }
    }
}
