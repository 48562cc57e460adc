/*
 * Builds a labelled, vertical list of editable contact rows from an inflated layout, keeping the
 * shown rows in container and the same row objects in filas so the two stay in step. Rows come in
 * through addRow with preset text or through onClick with blank text, and each row calls back
 * removeRow through its parent field to leave both. XML attributes set the label text, whether
 * rows can be added and removed, and the input type given to every new row.
 */
package la.droid.lib.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.droid.lib.LayoutIds2;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;

/**
 * Labelled list of editable contact rows; tapping the label or the add button appends an empty row.
 */
public class CampoContacto extends LinearLayout implements View.OnClickListener
{
	public LinearLayout container;
	private android.widget.TextView label;
	private ImageView addButton;
	private boolean editable = true;
	/**
	 * Stays TYPE_NULL when built without attributes; with attributes it becomes TYPE_CLASS_TEXT
	 * unless a tipo value overrides it.
	 */
	public int inputType = InputType.TYPE_NULL;
	public List<FilaContacto> filas = new ArrayList<FilaContacto>();

	public CampoContacto( Context context )
	{
		this( context, null );
	}

	public CampoContacto( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		LayoutInflater.from( context ).inflate( LayoutIds2.campoContacto, this );

		container = ( LinearLayout )findViewById( ViewIds.contactFieldRows );
		label = ( android.widget.TextView )findViewById( ViewIds.contactFieldLabel );
		label.setClickable( true );
		label.setOnClickListener(this);

		addButton = ( ImageView )findViewById( ViewIds.contactFieldAdd );
		addButton.setFocusable( true );
		addButton.setClickable( true );
		addButton.setOnClickListener( this );

		if ( attrs != null )
		{
			readAttributes( attrs );
		}
		else
		{
			setLayoutParams( new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT ) );
		}
	}

	/**
	 * Adds a row holding the given text; blank text adds nothing and "|" adds an empty row.
	 */
	public void addRow(CharSequence actualizar)
	{
		// Null or whitespace-only text is dropped, so "|" serves as the marker for a row that
		// should start empty.
		if ( actualizar == null || actualizar.toString().trim().length() == 0 )
		{
			return;
		}
		CharSequence actualizar2 = actualizar;
		if ( "|".equals( actualizar ) )
		{
			actualizar2 = "";
		}

		// The editable flag doubles as the remove-button switch, so rows in a read-only field
		// cannot be deleted.
		FilaContacto row = new FilaContacto(getContext(), this.editable);
		row.parent = this;
		row.text.setText( actualizar2 );
		row.text.setInputType( inputType );
		filas.add(row);
		container.addView( row );
	}

	private void readAttributes(AttributeSet attrs)
	{
		String label = null;
		int i = InputType.TYPE_CLASS_TEXT;
		for ( int j = 0; j < attrs.getAttributeCount(); j++ )
		{
			String attr = attrs.getAttributeName( j );
			String value = attrs.getAttributeValue( j );

			if ("nombre".equals( attr ) )
			{
				// The nombre value is read as digits and picked from eight fixed labels; any
				// number outside 0 to 7 gets the generic other label.
				label = getResources().getString( typeToStringRes( CommonUtil.parseDigits( value ) ) );
			}
			else if ( "editable".equals( attr ) )
			{
				// Only the exact text true turns editing on; any other value, including True,
				// turns it off.
				this.editable = "true".equals( value );
			}
			else if ( "tipo".equals( attr ) )
			{
				// Integer.valueOf throws NumberFormatException when tipo is not a decimal number.
				i = Integer.valueOf( value );
			}
		}

		this.label.setText( label );
		if ( !editable )
		{
			this.label.setOnClickListener( null );
			this.label.setClickable( false );
			addButton.setVisibility( View.GONE );
		}

		inputType = i;
	}

	private int typeToStringRes(int i)
	{
		switch ( i )
		{
			case 0:
			{
				int k = StringIds2.contactLabelType0;
				return k;
			}

			case 1:
			{
				int j = StringIds2.contactLabelType1;
				return j;
			}

			case 2:
			{
				int l = StringIds2.contactLabelType2;
				return l;
			}

			case 3:
			{
				int i1 = StringIds2.contactLabelType3;
				return i1;
			}

			case 4:
			{
				int j1 = StringIds2.contactLabelType4;
				return j1;
			}

			case 5:
			{
				int k1 = StringIds2.contactLabelType5;
				return k1;
			}

			case 6:
			{
				int l1 = StringIds2.contactLabelType6;
				return l1;
			}

			case 7:
			{
				int i2 = StringIds2.contactLabelType7;
				return i2;
			}

			default:
			{
				int k2 = StringIds2.contactLabelOther;
				return k2;
			}
		}
	}

	public void removeRow( FilaContacto row )
	{
		this.container.removeView( row );
		this.filas.remove( row );
	}

	@Override
	public void onClick( View v )
	{
		FilaContacto row = new FilaContacto( getContext() );
		row.text.setInputType( inputType );
		row.parent = this;
		// Only a field whose input type is exactly text plus the URI variation gets the scheme
		// prefilled, so the user types just the rest of the address.
		if ( ( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI ) == inputType )
		{
			row.text.setText( "http://" );
		}

		filas.add(row);
		container.addView( row );
	}

}
