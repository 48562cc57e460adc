/*
 * One removable contact entry: an inflated layout with a text field and a remove button, which
 * asks the owning CampoContacto, through parent, to drop the row. The boolean constructor hides
 * the button, and text given in XML fills the field.
 */
package la.droid.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.droid.lib.LayoutIds2;
import app.droid.lib.StyleableAttrs;
import app.droid.lib.ViewIds;

public class FilaContacto extends LinearLayout implements View.OnClickListener
{
	public EditText text;
	public ImageView removeButton;
	/**
	 * Set by CampoContacto after it builds the row; while null, the remove button does nothing.
	 */
	public CampoContacto parent = null;
	public LinearLayout rowContainer;

	public FilaContacto( Context context )
	{
		this( context, null );
	}

	public FilaContacto( Context context, boolean deleteButton )
	{
		this( context, null );
		if ( ! deleteButton )
		{
			this.removeButton.setVisibility( View.GONE );
		}
	}

	public FilaContacto( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		LayoutInflater.from( context ).inflate( LayoutIds2.filaContacto, this );

		rowContainer = (LinearLayout)findViewById( ViewIds.contactRowContainer );
		text = ( EditText )findViewById( ViewIds.contactRowText );

		removeButton = ( ImageView )findViewById( ViewIds.contactRowRemove );
		removeButton.setFocusable( true );
		removeButton.setClickable( true );
		removeButton.setOnClickListener(this);

		if ( attrs != null )
		{
			readAttributes(attrs);
		}
		else
		{
			setLayoutParams( new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT ) );
		}
	}

	private void readAttributes(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.filaContacto);
		// Reads the first attribute of the filaContacto styleable as the initial text.
		String string = a.getString( 0 );
		text.setText( string );
	}

	@Override
	public void onClick( View v )
	{
		if ( this.parent != null )
		{
			this.parent.removeRow( this );
		}
	}

	@Override
	public String toString()
	{
		// Returns the typed text, so a row can be printed or joined directly as its value.
		return text.getText().toString();
	}
}
