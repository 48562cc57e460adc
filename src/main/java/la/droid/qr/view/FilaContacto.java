/*
 * A single contact value row: an EditText plus a minus button that asks its owning CampoContacto
 * to remove the row. The owner sets padre after construction; until then the button does nothing.
 */
package la.droid.qr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import la.droid.qr.priva.R;

/**
 * Fila de un campo de contacto, con su valor y un boton para eliminarla
 *
 */
public class FilaContacto extends LinearLayout implements View.OnClickListener {

	/**
	 * Linear de la fila
	 */
	public LinearLayout linearPadre;
	
	/**
	 * Valor del hijo
	 */
	public EditText valor;

	/**
	 * Icono de eliminar
	 */
	public ImageView boton;

	/**
	 * Padre que lo contiene
	 */
	public CampoContacto padre = null;

	public FilaContacto(Context context) {
		this(context, null);
	}

	/**
	 * Read-only rows hide the delete button, so padre is never asked to remove them.
	 */
	public FilaContacto(Context context, boolean paraEditar) {
		this(context, null);
		
		if (!paraEditar) {
			boton.setVisibility(View.GONE);
		}
	}

	public FilaContacto(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.inflate(R.layout.fila_contacto, this);

	    linearPadre = (LinearLayout) findViewById(R.id.linear_fila);
	    valor = (EditText) findViewById(R.id.txt_valor_campo);

	    boton = (ImageView) findViewById(R.id.btn_menos);
	    boton.setFocusable(true);
	    boton.setClickable(true);
	    boton.setOnClickListener(this);

	    if (null != attrs) {
			init(attrs);
		} else {
			// When built in code, the row fills its parent's width.
			this.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The first FilaContacto styleable attribute, when set in XML, becomes the initial text.
	 */
	private void init(AttributeSet attrs) {
		TypedArray a = getContext()
				.obtainStyledAttributes(attrs, R.styleable.FilaContacto);

		String nombre = a.getString(0);
		valor.setText(nombre);
	}

	@Override
	public void onClick(View view) {
		if (null != padre) {
			padre.eliminarFila(this);
		}
	}

	/**
	 * Returns the typed text, so a row turns straight into its value when a list of rows is joined
	 * or printed.
	 */
	@Override
	public String toString() {
		return this.valor.getText().toString();
	}
}
