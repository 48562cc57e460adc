/*
 * Shows an alert dialog for choosing a color, with a hue slider, a saturation and value box, and
 * three text fields for the red, green and blue parts. The color is kept only in hsv; touch
 * listeners, the field watchers and updateFromField write into it, and getColor rebuilds the
 * packed color from it for the preview. The suppressUpdates flag is true when field edits should
 * be read back; updateFields and updateFromField clear it while they write the fields themselves,
 * so the watchers skip their own changes. Markers can only be placed after layout, which
 * LayoutPositionListener triggers once.
 */
package la.droid.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.droid.lib.LayoutIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;

public class ColorPickerDialog
{
	/**
	 * Hue in degrees from 0 to 360, then saturation and value from 0 to 1, as used by
	 * Color.colorToHSV and Color.HSVToColor.
	 */
	final float[] hsv = new float[3];
	final ColorPickerListener listener;

	// view components
	final ImageView boxMarker;
	final ImageView hueMarker;
	final View oldColorView;
	final View newColorView;
	final Button actionButton;
	final ViewGroup markerContainer;
	final View hueSlider;
	final AlertDialog dialog;
	final EditText redField;
	final EditText greenField;
	final EditText blueField;
	final android.widget.TextView labelView;
	final AmbilWarnaKotak colorBox;
	/**
	 * Decides both how components are written, hex or decimal, and which characters and lengths
	 * the fields accept.
	 */
	boolean hexMode = true;
	private boolean suppressUpdates = true;

	public ColorPickerDialog( Context context, int initialColor, ColorPickerListener listener)
	{
		this.listener = listener;
		Color.colorToHSV( initialColor, this.hsv );

		LayoutInflater inflater = LayoutInflater.from( context );
		View rootLayout = inflater.inflate( LayoutIds2.colorPicker, null );
		this.hueSlider = rootLayout.findViewById( ViewIds.colorPickerHue );
		this.colorBox = ( AmbilWarnaKotak ) rootLayout.findViewById( ViewIds.colorPickerBox );
		this.hueMarker = (ImageView) rootLayout.findViewById( ViewIds.colorPickerHueMarker );
		this.oldColorView = rootLayout.findViewById( ViewIds.colorPickerOldColor );
		this.newColorView = rootLayout.findViewById( ViewIds.colorPickerNewColor );
		this.boxMarker = (ImageView) rootLayout.findViewById( ViewIds.colorPickerBoxMarker );
		this.markerContainer = (ViewGroup) rootLayout.findViewById( ViewIds.colorPickerMarkers );
		this.actionButton = (Button) rootLayout.findViewById( ViewIds.colorPickerButton );
		this.redField = (EditText) rootLayout.findViewById( ViewIds.colorPickerRed );
		this.greenField = (EditText) rootLayout.findViewById( ViewIds.colorPickerGreen );
		this.blueField = (EditText) rootLayout.findViewById( ViewIds.colorPickerBlue );
		this.labelView = (android.widget.TextView) rootLayout.findViewById( ViewIds.colorPickerLabel );
		this.redField.addTextChangedListener(new HexFieldWatcher(this) );
		this.greenField.addTextChangedListener(new GreenFieldWatcher(this) );
		this.blueField.addTextChangedListener(new BlueFieldWatcher(this) );

		// The flag is cleared while the fields are filled here, so this first fill does not run
		// updateFromField.
		updateFields(initialColor);

		this.actionButton.setOnClickListener(
			new ButtonClickListener(this) );

		this.colorBox.setHue( getHue() );
		this.oldColorView.setBackgroundColor( initialColor );
		this.newColorView.setBackgroundColor( initialColor );
		this.hueSlider.setOnTouchListener( new HueTouchListener(this) );
		this.colorBox.setOnTouchListener( new BoxTouchListener(this) );

		AlertDialog.Builder builder = CommonUtil.createAlertBuilder( context )
				.setPositiveButton( android.R.string.ok, new OkClickListener(this) )
				.setNegativeButton( android.R.string.cancel, new CancelClickListener(this) )
				.setOnCancelListener( new DismissListener(this) );

		dialog = builder.create();
		dialog.setView( rootLayout, 0, 0, 0, 0 );
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutPositionListener( this, rootLayout )  );
	}

	final void updateFromField(EditText editText, String inputText)
	{
		if (this.suppressUpdates)
		{
			// Maximum characters kept per field: two in hex mode, three in decimal.
			int radix = this.hexMode ? 2 : 3;
			StringBuilder builder = new StringBuilder("");
			// Keeps valid characters in order until the limit is reached; in hex mode 1g2f becomes
			// 12, since g is dropped and the loop stops after two characters.
			for (int i = 0; i < inputText.length(); i++)
			{
				if (isValidChar(inputText.substring(i, i + 1)))
				{
					builder.append(inputText.substring(i, i + 1));
				}
				if (builder.length() == radix)
				{
					break;
				}
			}
			String newValue = builder.toString();
			// Decimal values above 255 are replaced by 255, so 300 is shown as 255.
			if ((!this.hexMode) && newValue.length() > 0 && CommonUtil.parseDigits(newValue) > 255)
			{
				newValue = Integer.toString(255);
			}
			if (!inputText.equals(newValue))
			{
				// Writing the cleaned text back fires the watcher again; clearing the flag first
				// makes that nested call do nothing, and the cursor is then moved to the end.
				this.suppressUpdates = false;
				editText.setText(newValue);
				editText.setSelection(newValue.length());
				this.suppressUpdates = true;
			}

			String red;
			String green;
			String blue;
			int color;
			if (this.hexMode)
			{
				red = this.redField.getText().toString();
				// Each hex part is left-padded to two digits, so a single a from
				// Integer.toHexString(10) becomes 0a, an empty field becomes 00, and the string
				// always has six digits.
				while (red.length() < 2)
				{
					red = "0" + red;
				}
				green = this.greenField.getText().toString();
				while (green.length() < 2)
				{
					green = "0" + green;
				}
				blue = this.blueField.getText().toString();
				while (blue.length() < 2)
				{
					blue = "0" + blue;
				}

				// valid hex value
				color = Color.BLACK;
				try
				{
					String col = "#" + red + green + blue;
					col = col.replace("\n", "");
					col = col.replace("\r", "");
					// If parsing fails the color stays black.
					color = Color.parseColor(col);
				}
				catch (Exception ignored)
				{
					// not bothered
				}
			}
			else
			{
				// not hex mode
				int r = 0;
				// Empty decimal fields count as 0.
				if (this.redField.getText().toString().trim().length() != 0)
				{
					try
					{
						r = CommonUtil.parseDigits(this.redField.getText().toString().trim());
					}
					catch (Exception ignored)
					{
						// not bothered
					}
				}
				int g = 0;
				if (this.greenField.getText().toString().trim().length() != 0)
				{
					try
					{
						g = CommonUtil.parseDigits(this.greenField.getText().toString().trim());
					}
					catch (Exception ignored)
					{
						// not bothered
					}
				}
				int b = 0;
				if (this.blueField.getText().toString().trim().length() != 0)
				{
					try
					{
						b = CommonUtil.parseDigits(this.blueField.getText().toString().trim());
					}
					catch (Exception ignored)
					{
						// not bothered
					}
				}
				color = Color.argb(255, r, g, b);
			}

			// The typed color replaces all three HSV parts of the shared state.
			Color.colorToHSV(color, this.hsv);
			this.colorBox.setHue(getHue());
			positionHueMarker();
			this.newColorView.setBackgroundColor(getColor());
		}
	}

	private boolean isValidChar(String value)
	{
		return this.hexMode ? CommonUtil.isHex(value) : CommonUtil.isDigits(value);
	}

	void updateFields(int col)
	{
		this.suppressUpdates = false;
		this.redField.setText(formatComponent(Color.red(col)));
		this.greenField.setText(formatComponent(Color.green(col)));
		this.blueField.setText(formatComponent(Color.blue(col)));
		this.suppressUpdates = true;
	}

	private String formatComponent(int i)
	{
		// Hex output has no padding, so 10 gives a and 255 gives ff; updateFromField pads it when
		// building the color.
		return this.hexMode ? Integer.toHexString(i) : String.valueOf(i);
	}
	/**
	 * Set marker on hue slider to correct height.
	 */
	protected void positionHueMarker()
	{
		// determine position of hue marker
		float y = (hueSlider.getMeasuredHeight() - (getHue() * hueSlider.getMeasuredHeight() / 360));
		// Hue runs bottom to top: hue 0 would sit at the very bottom, y equal to the slider
		// height, so it is moved to the top, where hue 360 also lands; with a 200 pixel slider hue
		// 180 gives y 100.
		if ( y == hueSlider.getMeasuredHeight() ) y = 0.f;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueMarker.getLayoutParams();
		// The margins are measured inside markerContainer, so its padding is subtracted, and half
		// the marker size is subtracted so the marker's centre lands on the computed point.
		layoutParams.leftMargin =
				(int) (hueSlider.getLeft() - Math.floor(hueMarker.getMeasuredWidth()
						/ 2) - markerContainer.getPaddingLeft());
		layoutParams.topMargin =
				(int) (y + hueSlider.getTop() - Math.floor(hueMarker.getMeasuredHeight()
						/ 2) - markerContainer.getPaddingTop());

		hueMarker.setLayoutParams(layoutParams);
	}

	/**
	 * Set marker on box to correct position.
	 */
	protected void positionBoxMarker()
	{
		// determine position of box marker
		float x = getSaturation() * colorBox.getMeasuredWidth();
		// Saturation grows left to right and value grows bottom to top: saturation 0.5 in a 100
		// pixel wide box gives x 50, and value 1 gives y 0.
		float y = (1 - getValue()) * colorBox.getMeasuredHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boxMarker.getLayoutParams();
		layoutParams.leftMargin = (int) (x + colorBox.getLeft() - Math.floor(boxMarker.getMeasuredWidth()
						/ 2) - markerContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (y + colorBox.getTop() - Math.floor(boxMarker.getMeasuredHeight()
						/ 2) - markerContainer.getPaddingTop());

		boxMarker.setLayoutParams(layoutParams);
	}

	final int getColor()
	{
		// Always opaque, since HSVToColor without an alpha argument uses full alpha.
		return Color.HSVToColor( hsv );
	}

	final float getHue()
	{
		return hsv[0];
	}

	private float getSaturation()
	{
		return hsv[1];
	}

	private float getValue()
	{
		return hsv[2];
	}

	void setHue(float hue)
	{
		hsv[0] = hue;
	}

	void setSaturation(float sat)
	{
		hsv[1] = sat;
	}

	final void setValue(float value)
	{
		hsv[2] = value;
	}

	public void show()
	{
		dialog.show();
	}
}
