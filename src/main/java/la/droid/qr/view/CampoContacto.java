/*
 * Builds a labelled contact field that holds a list of FilaContacto rows of text values. The
 * constructor inflates campo_contacto and reads XML attributes for the label, editability and
 * input type. agregarFila fills rows from existing data, and a tap on the label or plus button
 * appends an empty row. Each row keeps a padre link back to this field, so its delete button calls
 * eliminarFila, which keeps filas and linearFila in step.
 */
package la.droid.qr.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import la.droid.qr.priva.R;

public class CampoContacto extends LinearLayout implements View.OnClickListener {

	/**
	 * Si las filas se pueden editar
	 */
	private boolean editable = true;

	/**
	 * Linear que contiene todos los campos hijos
	 */
	public LinearLayout linearFila;

	/**
	 * Nombre del campo
	 */
	private android.widget.TextView nombre;

	/**
	 * Boton de mas
	 */
	private ImageView boton;

	/**
	 * Lista de filas hijas
	 */
	public List<FilaContacto> filas = new ArrayList<FilaContacto>();

	/**
	 * InputType de los hijos
	 */
	public int tipoInput = 0;

	public CampoContacto(Context context) {
		this(context, null);
	}

	public CampoContacto(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.campo_contacto, this);

		linearFila = (LinearLayout) findViewById(R.id.linear_filas);

		nombre = (android.widget.TextView) findViewById(R.id.txt_nombre_campo);
		nombre.setClickable(true);
		nombre.setOnClickListener(this);

		boton = (ImageView) findViewById(R.id.btn_mas);
		boton.setFocusable(true);
		boton.setClickable(true);
		boton.setOnClickListener(this);

		// inicializar valores
		if (null != attrs) {
			// With XML attributes, init sets the label, editability and input type; without them,
			// as when built in code, the field fills its parent's width and tipoInput stays 0.
			init(attrs);
		} else {
			this.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Appends a row for an existing value; null or blank values such as "  " add nothing. The row
	 * uses the current editable flag, so rows added to a read-only field have no delete button.
	 */
	public void agregarFila(CharSequence valor) {
		if (valor != null && valor.toString().trim().length() != 0) {
			// A value equal to the string "|" passes the blank check but is shown as an empty row,
			// so it still produces a row.
			if ("|".equals(valor)) {
				valor = "";
			}

			FilaContacto fila = new FilaContacto(getContext(), editable);
			fila.padre = this;
			fila.valor.setText(valor);
			fila.valor.setInputType(tipoInput);
			filas.add(fila);
			linearFila.addView(fila);
		}
	}

	/**
	 * Attributes are matched by name alone. A non-numeric nombre or tipo makes Integer.valueOf
	 * throw NumberFormatException. Without tipo the input type is 1, plain text.
	 */
	private void init(AttributeSet attrs) {
		String nombreCampo = null;
		int inputType = 1;

		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			// nombre atributo
			String name = attrs.getAttributeName(i);
			// valor
			String value = attrs.getAttributeValue(i);

			if ("nombre".equals(name)) {
				nombreCampo = getResources().getString(obtenerIndiceRecursoNombre(Integer.valueOf(value)));
			} else if ("editable".equals(name)) {
				editable = "true".equals(value);
			} else if ("tipo".equals(name)) {
				inputType = Integer.valueOf(value);
			}
		}

		nombre.setText(nombreCampo);

		// A read-only field drops the add actions: the label stops handling taps and the plus
		// button leaves the layout.
		if (!editable) {
			nombre.setOnClickListener(null);
			nombre.setClickable(false);
			boton.setVisibility(View.GONE);
		}

		tipoInput = inputType;
	}

	/**
	 * Maps index 0 to 7 onto label strings; any other number, such as 9, falls back to the app
	 * name.
	 */
	private int obtenerIndiceRecursoNombre(int nombre) {
		switch (nombre) {
		case 0:
			nombre = R.string.furigana;
			break;
		case 1:
			nombre = R.string.contacto_nombre;
			break;
		case 2:
			nombre = R.string.contacto_compania;
			break;
		case 3:
			nombre = R.string.contacto_telefono;
			break;
		case 4:
			nombre = R.string.contacto_correo;
			break;
		case 5:
			nombre = R.string.contacto_direccion;
			break;
		case 6:
			nombre = R.string.contacto_web;
			break;
		case 7:
			nombre = R.string.contacto_nota;
			break;
		default:
			nombre = R.string.app_name;
			break;
		}

		return nombre;
	}

	public void setNombre(CharSequence nombre) {
		this.nombre.setText(nombre);
	}

	public CharSequence getNombre() {
		return nombre.getText();
	}

	public void eliminarFila(FilaContacto fila) {
		linearFila.removeView(fila);
		filas.remove(fila);
	}

	/**
	 * The label and the plus button share this handler, so a tap on either appends an empty row
	 * with the field's input type.
	 */
	@Override
	public void onClick(View view) {
		FilaContacto fila = new FilaContacto(getContext());
		fila.valor.setInputType(tipoInput);

		fila.padre = this;

		if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI) == tipoInput) {
			fila.valor.setText("http://");
		}

		filas.add(fila);
		linearFila.addView(fila);
	}

}
