<?xml version="1.0" encoding="UTF-8"?>
<!-- Hoja de estilo: convierte el xml de DocumentoRequisitos.toXML en una página HTML para el
     panel de vista previa (JTextPane) y resultado.html. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="html" encoding="UTF-8"/>

    <xsl:template match="/">
        <html>
            <body>
                <xsl:apply-templates select="xml/Documento/Objeto"/>
            </body>
        </html>
    </xsl:template>

    <!-- Secciones y apéndices: encabezados -->
    <xsl:template match="Objeto[tipo='Seccion']">
        <h2><xsl:value-of select="numeracion"/>&#160;<xsl:value-of select="nombre"/></h2>
    </xsl:template>

    <xsl:template match="Objeto[tipo='Apendice']">
        <h2>Apéndice <xsl:value-of select="numeracion"/>&#160;<xsl:value-of select="nombre"/></h2>
    </xsl:template>

    <!-- Párrafos: su texto; elementos de glosario: término y texto -->
    <xsl:template match="Objeto[tipo='Parrafo']">
        <p><xsl:value-of select="texto"/></p>
    </xsl:template>

    <xsl:template match="Objeto[tipo='ElementoGlosario']">
        <p><b><xsl:value-of select="nombre"/></b>: <xsl:value-of select="texto"/></p>
    </xsl:template>

    <!-- Cualquier otro elemento: tipo, identificador y nombre, y después sus campos -->
    <xsl:template match="Objeto">
        <table border="1" cellpadding="3" width="100%">
            <tr>
                <th colspan="2" align="left">
                    <xsl:call-template name="etiqueta"><xsl:with-param name="n" select="tipo"/></xsl:call-template>
                    <xsl:text> </xsl:text><xsl:value-of select="identificacion"/>: <xsl:value-of select="nombre"/>
                </th>
            </tr>
            <xsl:apply-templates select="*[name()!='tipo' and name()!='identificacion' and name()!='nombre']" mode="campo"/>
        </table>
        <br/>
    </xsl:template>

    <xsl:template match="*" mode="campo">
        <tr>
            <td valign="top"><b><xsl:call-template name="etiqueta"><xsl:with-param name="n" select="name()"/></xsl:call-template></b></td>
            <td>
                <xsl:choose>
                    <!-- Autor, Fuente, Asistentes: solo su nombre -->
                    <xsl:when test="count(*)=1"><xsl:value-of select="*"/></xsl:when>
                    <xsl:when test="*">
                        <table border="1" cellpadding="2" width="100%">
                            <xsl:apply-templates select="*" mode="campo"/>
                        </table>
                    </xsl:when>
                    <xsl:when test=".='true'">Sí</xsl:when>
                    <xsl:when test=".='false'">No</xsl:when>
                    <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
                </xsl:choose>
            </td>
        </tr>
    </xsl:template>

    <!-- Etiquetas en español de los tipos y de los campos -->
    <xsl:template name="etiqueta">
        <xsl:param name="n"/>
        <xsl:choose>
            <xsl:when test="$n='Imagen'">Fichero gráfico</xsl:when>
            <xsl:when test="$n='Organizacion'">Organización</xsl:when>
            <xsl:when test="$n='Reunion'">Reunión</xsl:when>
            <xsl:when test="$n='ReqInformacion'">Requisito de información</xsl:when>
            <xsl:when test="$n='ReqRestriccion'">Requisito de restricción</xsl:when>
            <xsl:when test="$n='ReqFuncional'">Requisito funcional</xsl:when>
            <xsl:when test="$n='ReqNoFuncional'">Requisito no funcional</xsl:when>
            <xsl:when test="$n='MatrizRastreabilidad'">Matriz de rastreabilidad</xsl:when>
            <xsl:when test="$n='CasoUso'">Caso de uso</xsl:when>
            <xsl:when test="$n='SubObjetivo' or $n='SubObjetivo_n2'">Subobjetivo</xsl:when>
            <xsl:when test="$n='DatoEspecifico'">Dato específico</xsl:when>
            <xsl:when test="$n='Excepcion'">Excepción</xsl:when>
            <xsl:when test="$n='identificacion' or $n='idenOrg'">Identificador</xsl:when>
            <xsl:when test="$n='nombre' or $n='nombreOrg'">Nombre</xsl:when>
            <xsl:when test="$n='version'">Versión</xsl:when>
            <xsl:when test="$n='fecha'">Fecha</xsl:when>
            <xsl:when test="$n='Autor' or $n='autores'">Autores</xsl:when>
            <xsl:when test="$n='Fuente' or $n='fuentes'">Fuentes</xsl:when>
            <xsl:when test="$n='Asistentes'">Asistentes</xsl:when>
            <xsl:when test="$n='comentario'">Comentarios</xsl:when>
            <xsl:when test="$n='texto' or $n='descripcion'">Descripción</xsl:when>
            <xsl:when test="$n='importancia'">Importancia</xsl:when>
            <xsl:when test="$n='urgencia'">Urgencia</xsl:when>
            <xsl:when test="$n='estadoDesarrollo'">Estado de desarrollo</xsl:when>
            <xsl:when test="$n='estabilidad'">Estabilidad</xsl:when>
            <xsl:when test="$n='origen'">Trazas de origen</xsl:when>
            <xsl:when test="$n='destino'">Trazas de destino</xsl:when>
            <xsl:when test="$n='rutaImagen'">Fichero</xsl:when>
            <xsl:when test="$n='direccion'">Dirección</xsl:when>
            <xsl:when test="$n='telefono'">Teléfono</xsl:when>
            <xsl:when test="$n='fax'">Fax</xsl:when>
            <xsl:when test="$n='rol'">Rol</xsl:when>
            <xsl:when test="$n='esCliente'">Es cliente</xsl:when>
            <xsl:when test="$n='esDesarrollador'">Es desarrollador</xsl:when>
            <xsl:when test="$n='esUsuario'">Es usuario</xsl:when>
            <xsl:when test="$n='lugar'">Lugar</xsl:when>
            <xsl:when test="$n='fechaReunion'">Fecha de la reunión</xsl:when>
            <xsl:when test="$n='horaReunion'">Hora</xsl:when>
            <xsl:when test="$n='resultados'">Resultados</xsl:when>
            <xsl:when test="$n='conceptoRelevante'">Concepto relevante</xsl:when>
            <xsl:when test="$n='valorMaxVida'">Tiempo de vida máximo</xsl:when>
            <xsl:when test="$n='unidadTiempoMaxVida'">Unidad del tiempo de vida máximo</xsl:when>
            <xsl:when test="$n='valorMedioVida'">Tiempo de vida medio</xsl:when>
            <xsl:when test="$n='unidadTiempoMedioVida'">Unidad del tiempo de vida medio</xsl:when>
            <xsl:when test="$n='ocurrenciasMaxima'">Ocurrencias máximas</xsl:when>
            <xsl:when test="$n='ocurrenciasMedia'">Ocurrencias medias</xsl:when>
            <xsl:when test="$n='esAbstracto'">Es abstracto</xsl:when>
            <xsl:when test="$n='eventoActivacion'">Evento de activación</xsl:when>
            <xsl:when test="$n='veces'">Frecuencia</xsl:when>
            <xsl:when test="$n='unidad'">Unidad de frecuencia</xsl:when>
            <xsl:when test="$n='precondicion'">Precondición</xsl:when>
            <xsl:when test="$n='postcondicion'">Postcondición</xsl:when>
            <xsl:when test="$n='esCondicional'">Es condicional</xsl:when>
            <xsl:when test="$n='condicion'">Condición</xsl:when>
            <xsl:when test="$n='accionSistema'">Acción del sistema</xsl:when>
            <xsl:when test="$n='accionActor'">Acción de un actor</xsl:when>
            <xsl:when test="$n='inclusionExtension'">Inclusión de un caso de uso</xsl:when>
            <xsl:when test="$n='accion'">Acción</xsl:when>
            <xsl:when test="$n='valorRendimiento'">Rendimiento</xsl:when>
            <xsl:when test="$n='unidadRendimiento'">Unidad de rendimiento</xsl:when>
            <xsl:otherwise><xsl:value-of select="$n"/></xsl:otherwise>
        </xsl:choose>
    </xsl:template>
</xsl:stylesheet>
